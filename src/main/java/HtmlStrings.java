/**
 * HTML character references in text.
 */
public final class HtmlStrings {
    private static final String[] NAMES = {"amp", "lt", "gt", "quot", "apos", "nbsp", "copy"};
    private static final char[] CHARS = {'&', '<', '>', '"', '\'', ' ', '\u00a9'};

    /** Replaces named (&amp;amp; ...), decimal (&amp;#65;) and hex (&amp;#x41;) references; an unknown or unfinished one stays as written. */
    public static String parse(String text) {
        // With no '&' the same string is returned without copying.
        int amp = text.indexOf('&');
        if (amp < 0) return text;
        StringBuffer out = new StringBuffer(text.length());
        int start = 0;
        while (amp >= 0) {
            out.append(text.substring(start, amp));
            int semi = text.indexOf(';', amp);
            int ch = -1;
            // The name needs 1 to 9 chars between '&' and ';': "&amp;" has semi - amp = 4.
            if (semi > amp + 1 && semi - amp <= 10) {
                String name = text.substring(amp + 1, semi);
                try {
                    if (name.startsWith("#x") || name.startsWith("#X")) {
                        ch = Integer.parseInt(name.substring(2), 16);
                    } else if (name.startsWith("#")) {
                        ch = Integer.parseInt(name.substring(1));
                    }
                } catch (NumberFormatException e) {
                    // A bad number leaves ch at -1, so the reference stays as written.
                    ch = -1;
                }
                // Names match exactly and case-sensitively, and a match overrides any numeric
                // result.
                for (int i = 0; i < NAMES.length; i++) {
                    if (NAMES[i].equals(name)) ch = CHARS[i];
                }
            }
            // Only values that fit a char are replaced; "&#70000;" stays as written.
            if (ch >= 0 && ch <= 0xFFFF) {
                out.append((char) ch);
                start = semi + 1;
            } else {
                out.append('&');
                // Resumes just after the '&', so the rest of an unknown reference is copied as
                // plain text.
                start = amp + 1;
            }
            amp = text.indexOf('&', start);
        }
        out.append(text.substring(start));
        return out.toString();
    }
}
