import java.util.Hashtable;

/**
 * HTML tokenizer, standing on one token at a time: nextType moves to the next and says its kind
 * (2 start tag, 3 end tag, 4 text, 1 the end). A start tag gives its name and attributes;
 * comments, doctype and processing instructions are skipped; the content of script and style is
 * one text token.
 */
public final class HtmlTokenizer {
    private final String src;
    private int pos;
    private String name;
    private String text;
    private Hashtable attributes = new Hashtable();
    private boolean empty;
    /** after a script or style start tag, the end tag its raw content runs to */
    private String rawEnd;

    public HtmlTokenizer(String src) {
        this.src = src;
    }

    public final int nextType() {
        int length = src.length();
        if (rawEnd != null) {
            int end = src.toLowerCase().indexOf(rawEnd, pos);
            if (end < 0) end = length;
            text = src.substring(pos, end);
            pos = end;
            rawEnd = null;
            return 4;
        }
        while (pos < length) {
            if (src.startsWith("<!--", pos)) {
                int end = src.indexOf("-->", pos + 4);
                pos = end < 0 ? length : end + 3;
            } else if (src.startsWith("<!", pos) || src.startsWith("<?", pos)) {
                int end = src.indexOf('>', pos);
                pos = end < 0 ? length : end + 1;
            } else if (src.startsWith("</", pos)) {
                int end = src.indexOf('>', pos);
                if (end < 0) end = length;
                name = src.substring(pos + 2, end).trim();
                pos = Math.min(end + 1, length);
                return 3;
            } else if (src.charAt(pos) == '<' && pos + 1 < length && Character.isLetter(src.charAt(pos + 1))) {
                readStartTag();
                String lower = name.toLowerCase();
                if (!empty && (lower.equals("script") || lower.equals("style"))) {
                    rawEnd = "</" + lower;
                }
                return 2;
            } else {
                int end = src.indexOf('<', pos + 1);
                if (end < 0) end = length;
                text = src.substring(pos, end);
                pos = end;
                return 4;
            }
        }
        return 1;
    }

    private void readStartTag() {
        int length = src.length();
        int start = ++pos;
        while (pos < length && " \t\r\n/>".indexOf(src.charAt(pos)) < 0) pos++;
        name = src.substring(start, pos);
        attributes = new Hashtable();
        empty = false;
        while (pos < length) {
            char c = src.charAt(pos);
            if (c == '>') {
                pos++;
                return;
            }
            if (c == '/' || c <= ' ') {
                empty = c == '/';
                pos++;
                continue;
            }
            start = pos;
            while (pos < length && " \t\r\n/>=".indexOf(src.charAt(pos)) < 0) pos++;
            String key = src.substring(start, pos).toLowerCase();
            String value = "";
            while (pos < length && src.charAt(pos) <= ' ') pos++;
            if (pos < length && src.charAt(pos) == '=') {
                pos++;
                while (pos < length && src.charAt(pos) <= ' ') pos++;
                char quote = pos < length ? src.charAt(pos) : ' ';
                if (quote == '"' || quote == '\'') {
                    int end = src.indexOf(quote, pos + 1);
                    if (end < 0) end = length;
                    value = src.substring(pos + 1, end);
                    pos = Math.min(end + 1, length);
                } else {
                    start = pos;
                    while (pos < length && " \t\r\n>".indexOf(src.charAt(pos)) < 0) pos++;
                    value = src.substring(start, pos);
                }
            }
            attributes.put(key, HtmlStrings.parse(value));
        }
    }

    public final String getName() {
        return name;
    }

    /** The attribute's value (names are not case sensitive; there are no namespaces), or null. */
    public final String getAttribute(String namespace, String name) {
        return (String) attributes.get(name.toLowerCase());
    }

    /** The start tag ended with "/>". */
    public final boolean isEmptyElement() {
        return empty;
    }

    /** The text of the current text token. */
    public final String getText() {
        return text;
    }
}
