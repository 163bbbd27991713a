/**
 * An element of a page being laid out: its look (font, colours, alignment flags, border), the
 * handler of the block it stands in (parent), and for a block the rows it has filled: the
 * bottom Y of its current row, that row's height (padding), the x offset reached on it, and
 * the left indent of nested blocks (baseline). A link carries its command.
 */
public class HtmlElement {
    public HtmlTagHandler parent;
    public BitmapFont font;
    public int color;
    public int bgColor = -16777216;
    /** Graphics anchor bits: 1 centre, 4 left, 8 right; 16 top, 2 middle, 32 bottom */
    public int flags = 20;
    public int border;
    public int offset;
    public String tagName;
    /** the link's command (its data is the target URL), or null */
    public MenuItem command;
    /** the layout this element's content goes into, once it opens one */
    LayoutPanel rootLayout;
    private int y;
    private int padding;
    private int baseline;

    public HtmlElement() {
        this.font = BrowserScreen.getStyleCache().getStyle("font");
        this.color = BrowserScreen.getStyleCache().getIntProperty("fg.color");
    }

    /** Takes the look of the enclosing element. */
    public final void setParentLayout(HtmlElement element) {
        font = element.font;
        color = element.color;
        bgColor = element.bgColor;
        flags = element.flags;
    }

    /** Applies the tag's style attribute (colour, background, border, font weight and size). */
    public final void applyStyle(HtmlTokenizer tag) {
        String value = tag.getAttribute(null, "style");
        if (value == null) return;
        Style style = new Style();
        style.color = color;
        style.background = bgColor;
        style.border = border;
        style.font = font;
        StyleParser.parseStyleAttributes(style, value);
        color = style.color;
        bgColor = style.background;
        border = style.border;
        font = style.font;
    }

    /** Applies a block's align and valign; a border attribute draws its text framed and indents nested blocks. */
    public final void applyBlockStyle(HtmlTokenizer tag) {
        String value;
        if ((value = tag.getAttribute(null, "align")) != null) {
            flags = flags & ~13 | StyleParser.parseAlign(value);
        }
        if ((value = tag.getAttribute(null, "valign")) != null) {
            flags = flags & ~50 | StyleParser.parseVAlign(value);
        }
        int width = StyleParser.parseLength(tag.getAttribute(null, "border"), 0);
        if (width > 0) {
            border = width;
        }
        baseline = border << 1;
    }

    /**
     * Starts a new row of the given height below the current one: always when forced, else only
     * when the current row holds something.
     */
    public final void addSpacing(int height, boolean force) {
        if (force || offset > 0) {
            y += height;
            padding = height;
            offset = 0;
        }
    }

    /** Gives an element of this one's content this element's look and, in a link, its command. */
    public final void appendElement(Widget element) {
        if (element instanceof TextElement) {
            TextElement text = (TextElement) element;
            text.style = font;
            text.fgColor = color;
            text.bgColor = bgColor;
            text.flags = flags;
        }
        element.borderWidth = border;
        if (command != null) {
            element.focusable = true;
            element.centerCommand = command;
        }
    }

    public final void setRootLayout(LayoutPanel layout) {
        rootLayout = layout;
    }

    public final String getTagName() {
        return tagName;
    }

    /** Bottom of the current row. */
    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    /** Height of the current row. */
    public final int getPadding() {
        return padding;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    /** Moves the row down past a closed block: by its height less what the row held of it. */
    public final void setIndent(int height) {
        y += height;
    }

    public final int getBaseline() {
        return baseline;
    }
}
