/**
 * The browser's and item list's own small table of labels (close, reload, page, back).
 */
public final class Labels {
    private static String[] table;

    public static String get(int index) {
        if (table == null) {
            table = Strings.load("/labels.txt", 20);
        }
        return table[index] != null ? table[index] : "";
    }
}
