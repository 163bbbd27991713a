import java.util.Vector;

/**
 * Reads a string piece by piece up to delimiter characters (style declarations and values).
 */
public final class Tokenizer {
    private final String text;
    private int pos;
    /** where the last piece ended: reset comes back here */
    private int mark;

    public Tokenizer(String text) {
        this.text = text;
    }

    /** The non-empty pieces between the delimiters. */
    public static Vector split(String text, String delimiters) {
        Vector pieces = new Vector();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || delimiters.indexOf(text.charAt(i)) >= 0) {
                if (text.substring(start, i).trim().length() > 0) {
                    pieces.addElement(text.substring(start, i));
                }
                start = i + 1;
            }
        }
        return pieces;
    }

    /** The text up to the delimiter (or the end), moving past it; null at the end. */
    public final String nextUntil(char delimiter) {
        if (pos >= text.length()) return null;
        int end = text.indexOf(delimiter, pos);
        if (end < 0) end = text.length();
        String piece = text.substring(pos, end);
        pos = mark = Math.min(end + 1, text.length());
        return piece;
    }

    /** Back to where the last piece ended, past any spaces. */
    public final void reset() {
        pos = mark;
        while (pos < text.length() && text.charAt(pos) == ' ') pos++;
    }

    public final char peekChar() {
        return text.charAt(pos);
    }

    /** The rest of the text, trimmed. */
    public final String rest() {
        String rest = text.substring(pos).trim();
        pos = text.length();
        return rest;
    }
}
