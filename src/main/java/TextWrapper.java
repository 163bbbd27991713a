import java.util.Vector;

/**
 * Text wrapping for the page's text elements.
 */
public final class TextWrapper {
    /**
     * Breaks the text into lines at spaces, the first no wider than firstWidth and the others no
     * wider than width; a word wider than a whole line is cut. When the first word does not fit
     * the first line, that line stays empty and the text starts on the next.
     */
    public static Vector wrapLines(String text, BitmapFont font, int firstWidth, int width) {
        Vector lines = new Vector();
        int limit = firstWidth;
        int start = 0;
        int length = text.length();
        while (start < length) {
            int end = start;
            int lastSpace = -1;
            int lineWidth = 0;
            while (end < length && lineWidth + font.charWidth(text.charAt(end)) <= limit) {
                lineWidth += font.charWidth(text.charAt(end));
                if (text.charAt(end) == ' ') lastSpace = end;
                end++;
            }
            if (end < length && text.charAt(end) != ' ') {
                if (lastSpace > start) {
                    end = lastSpace;
                } else if (limit < width) {
                    end = start;
                } else if (end == start) {
                    end = start + 1;
                }
            }
            lines.addElement(text.substring(start, end).trim());
            start = end;
            while (start < length && text.charAt(start) == ' ') start++;
            limit = width;
        }
        return lines;
    }
}
