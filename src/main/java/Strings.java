/*
 * Loads a line-based string table from a classpath resource on the first lookup and caches it in a
 * static array. load reads the whole stream, decodes it as UTF-8, takes the first line as the
 * language number, and stores each later line's text under the number before its first space. get
 * returns an empty string for an index that is out of range or was never filled.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The string table: the resource's first line is the language code (0 Vietnamese, 1 English),
 * each further line "index text", read once as UTF-8.
 */
public final class Strings {
    public static int language;
    private static String[] table;

    public static String get(int index) {
        if (table == null) {
            // The table is set even if loading fails partway, so a failed load is never retried.
            // For example, a missing resource leaves every entry null.
            table = load("/strings.txt", 525);
        }
        return index >= 0 && index < table.length && table[index] != null ? table[index] : "";
    }

    static String[] load(String path, int size) {
        String[] lines = new String[size];
        try {
            InputStream in = Strings.class.getResourceAsStream(path);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // read returns -1 at the end of the stream, which ends the copy loop.
            for (int n; (n = in.read(chunk)) > 0; ) {
                data.write(chunk, 0, n);
            }
            in.close();
            String text = new String(data.toByteArray(), "UTF-8");
            int start = 0;
            boolean first = true;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                start = end + 1;
                int space = line.indexOf(' ');
                if (first) {
                    first = false;
                    language = Integer.parseInt(line.trim());
                } else if (space > 0) {
                    lines[Integer.parseInt(line.substring(0, space))] = line.substring(space + 1);
                }
            }
        } catch (Exception e) {
        }
        return lines;
    }
}
