/*
 * Parses a page in one pass: parse takes tokens until the end token, sending start tags to
 * startTag, end tags to endTag and text to addText, then closes what is still open. The stack
 * holds block handlers and inline elements (a, b, strong), the innermost on top; block() finds the
 * handler that receives text and widgets for whichever is on top. Each pushed handler gets
 * closeTag when popped. A handler gets processTag before it is pushed or closed. The space flag
 * carries a pending space from one text token to the next. A base tag changes the location that
 * later links, images and forms resolve against.
 */
import java.util.Stack;

/**
 * Builds a page from the tokens of an HtmlTokenizer. Block tags (html, body, p, div, form,
 * table, tr, h1-h6, hr) and title and meta go to an HtmlTagHandler (processTag, then closeTag
 * at their end); the text, links, bold text, images, line breaks, cells and form fields in a
 * block are placed by its handler. Keeps the open elements (the current one on top) and the
 * default target of the page's base tag.
 */
public final class HtmlParser {
    /**
     * Padded with spaces so indexOf(" " + name + " ") matches whole names only: "h" or "tab" find
     * no match.
     */
    private static final String BLOCKS = " html body p div form table tr h1 h2 h3 h4 h5 h6 hr title meta ";

    /**
     * Overwritten by each base tag, with null when it has no target attribute.
     */
    public String defaultTarget;
    /** the browser the page's links and forms go to */
    public final Object owner;
    private final HtmlTokenizer tokens;
    private final PageLoader page;
    /**
     * Replaced by a base tag with an href; URLs resolved before that keep the old base.
     */
    private Location base;
    /**
     * Holds handlers and inline elements alike; getCurrentElement reads either as an HtmlElement.
     */
    private final Stack elements = new Stack();
    /** a space ran before the next text on the row */
    private boolean space;

    public HtmlParser(HtmlTokenizer tokens, PageLoader page, Location base, Object owner) {
        this.tokens = tokens;
        this.page = page;
        this.base = base;
        this.owner = owner;
        // Starts the page's image list empty; startTag adds one pair of ImageElement and absolute
        // src URL per img.
        page.pendingImages = new java.util.Vector();
    }

    public final HtmlElement getCurrentElement() {
        return elements.isEmpty() ? null : (HtmlElement) elements.peek();
    }

    /** The href as an absolute URL against the page's location. */
    public final String resolve(String href) {
        return base.resolve(href);
    }

    public final void parse() {
        int type;
        // Types other than 2, 3 and 4 are skipped.
        while ((type = tokens.nextType()) != 1) {
            if (type == 2) {
                // Lowercased so "P" and "p" both match BLOCKS and the tag tests below.
                startTag(tokens.getName().toLowerCase());
            } else if (type == 3) {
                endTag(tokens.getName().toLowerCase());
            } else if (type == 4) {
                addText(tokens.getText());
            }
        }
        // Elements left open by missing end tags are closed innermost first, so every pushed
        // handler still gets closeTag.
        while (!elements.isEmpty()) {
            close();
        }
    }

    private void startTag(String name) {
        HtmlElement current = getCurrentElement();
        if (BLOCKS.indexOf(" " + name + " ") >= 0) {
            HtmlTagHandler handler = new HtmlTagHandler();
            handler.processTag(this, page, tokens);
            // && binds before ||: hr always closes at once, and a "/>" block closes at once only
            // if it built a rootLayout. A handler without a rootLayout is neither pushed nor
            // closed.
            if (name.equals("hr") || tokens.isEmptyElement() && handler.rootLayout != null) {
                handler.closeTag(page);
            } else if (handler.rootLayout != null) {
                elements.push(handler);
            }
            // A new block starts with no pending space.
            space = false;
            return;
        }
        if (name.equals("script") || name.equals("style")) {
            if (!tokens.isEmptyElement()) {
                // The tokenizer gives a script or style body as one text token followed by its end
                // tag; these two calls drop both, so neither reaches addText or endTag.
                tokens.nextType();
                tokens.nextType();
            }
            return;
        }
        if (name.equals("base")) {
            // Set even when null, so a base tag without target clears an earlier one.
            defaultTarget = tokens.getAttribute(null, "target");
            if (tokens.getAttribute(null, "href") != null) {
                // The new base href is itself resolved against the current base, so a relative
                // base works.
                base = new Location(resolve(tokens.getAttribute(null, "href")));
            }
            return;
        }
        HtmlTagHandler block = block(current);
        // Inline content before any block is open is dropped.
        if (block == null) return;
        if (name.equals("a") || name.equals("b") || name.equals("strong")) {
            HtmlElement element = new HtmlElement();
            element.setParentLayout(current);
            // The parent is the enclosing block, so text inside the link or bold run still reaches
            // that block's handler through block().
            element.parent = block;
            element.tagName = name;
            if (name.equals("a")) {
                String href = tokens.getAttribute(null, "href");
                element.font = BrowserScreen.getStyleCache().getStyle("link.font");
                element.color = BrowserScreen.getStyleCache().getIntProperty("link.fg.color");
                if (href != null) {
                    element.command = new MenuItem(0, href, resolve(href), null);
                    // Casts owner to Callback; any owner that is not a Callback fails here once a
                    // link has an href.
                    element.command.listener = (Callback) owner;
                }
            } else {
                element.font = BitmapFont.create(current.font.getFontFace(), current.font.getFontStyle() | 1, current.font.getFontSize());
            }
            // A "/>" form has no end tag to wait for, so it is not pushed.
            if (!tokens.isEmptyElement()) elements.push(element);
        } else if (name.equals("br")) {
            block.addSpacing(current.font.getLineHeight(), true);
            space = false;
        } else if (name.equals("td") || name.equals("th")) {
            // Cells are spaced by two space widths, but only when the row already has content:
            // with a 4-pixel space an offset of 30 becomes 38, while 0 stays 0.
            if (block.offset > 0) block.offset += current.font.charWidth(' ') << 1;
            space = false;
        } else if (name.equals("img")) {
            String alt = tokens.getAttribute(null, "alt");
            // Width may be relative to the block's available width; a missing or zero size falls
            // back to 16 by 16.
            int width = StyleParser.parseLength(tokens.getAttribute(null, "width"), block.getAvailWidth());
            int height = StyleParser.parseLength(tokens.getAttribute(null, "height"), 0);
            ImageElement image = new ImageElement(null, width > 0 ? width : 16, height > 0 ? height : 16, current.font, alt == null ? "" : alt);
            current.appendElement(image);
            block.addElement(current, image);
            // A missing src resolves to the page's own URL, since Location.resolve returns its url
            // for null.
            page.pendingImages.addElement(new Object[] {image, resolve(tokens.getAttribute(null, "src"))});
        } else if (name.equals("input") && page.getPageState() instanceof HtmlForm) {
            addInput(current, block, (HtmlForm) page.getPageState());
        }
    }

    /** A text or password field, a hidden value or a submit button of the open form. */
    private void addInput(HtmlElement current, HtmlTagHandler block, HtmlForm form) {
        String type = tokens.getAttribute(null, "type");
        // A missing type counts as text; the type is matched case-insensitively.
        type = type == null ? "text" : type.toLowerCase();
        String name = tokens.getAttribute(null, "name");
        String value = tokens.getAttribute(null, "value");
        Widget widget;
        if (type.equals("hidden")) {
            // A hidden value is sent only when it has a name, and takes no room on the page.
            if (name != null) form.add(name, value == null ? "" : value);
            return;
        } else if (type.equals("submit")) {
            // The form is the button's callback, so pressing the button submits the form.
            MenuItem submit = new MenuItem(0, value == null ? "Submit" : value, form);
            Cell button = new Cell(submit);
            widget = button;
            // Sized to its label plus 8 pixels wide and a line plus 4 high.
            widget.setSize(Fonts.defaultFont.stringWidth(submit.text) + 8, Fonts.defaultFont.getLineHeight() + 4);
        } else if (type.equals("text") || type.equals("password")) {
            // At most 120 wide; with 100 available it is 96.
            TextField field = new TextField(0, 0, Math.min(120, block.getAvailWidth() - 4), Fonts.defaultFont.getLineHeight() + 4);
            field.inputMode = type.equals("password") ? 2 : 3;
            field.setText(value);
            // The fire key inside the field submits the form.
            field.centerCommand = form.submitCommand;
            // An unnamed field is shown but not added to the form.
            if (name != null) form.add(name, field);
            widget = field;
        } else {
            return;
        }
        WidgetElement element = new WidgetElement(widget);
        block.addElement(current, element);
        // Leaves a 4-pixel gap after each widget.
        block.offset += 4;
        space = false;
    }

    private void endTag(String name) {
        // Finds the nearest open element with this name and closes it with everything above: with
        // body, p, b open, "</p>" closes b, then p. An end tag with no open match is ignored.
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (name.equals(((HtmlElement) elements.elementAt(i)).getTagName())) {
                while (elements.size() > i) {
                    close();
                }
                return;
            }
        }
    }

    private void close() {
        // Inline elements are just popped; only handlers have closeTag.
        Object element = elements.pop();
        if (element instanceof HtmlTagHandler) {
            ((HtmlTagHandler) element).closeTag(page);
        }
        space = false;
    }

    /** The handler of the block the element stands in. */
    private static HtmlTagHandler block(HtmlElement element) {
        // Null when nothing is open; a handler is its own block.
        return element == null || element instanceof HtmlTagHandler ? (HtmlTagHandler) element : element.parent;
    }

    /** Text with its runs of white space made one space; a space between two runs of text on a row keeps its width. */
    private void addText(String raw) {
        HtmlElement current = getCurrentElement();
        HtmlTagHandler block = block(current);
        if (block == null) return;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // Every char at or below ' ' (space, tab, line breaks, control chars) counts as white
            // space, and each run becomes one space.
            if (c > ' ') {
                text.append(c);
            } else if (text.length() == 0 || text.charAt(text.length() - 1) != ' ') {
                text.append(' ');
            }
        }
        String words = text.toString().trim();
        if (words.length() == 0) {
            // A white-space-only token, as between "</b> <b>", only leaves a pending space.
            space |= text.length() > 0;
            return;
        }
        // The space is added only when the row already has content, so no row starts with a gap.
        if ((space || text.charAt(0) == ' ') && block.offset > 0) {
            block.offset += current.font.charWidth(' ');
        }
        block.addText(current, words);
        // A trailing space is carried to the next text token.
        space = text.charAt(text.length() - 1) == ' ';
    }
}
