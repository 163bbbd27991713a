/*
 * Widget that draws a trimmed text as wrapped lines, the first shortened by an indent, in a font
 * style from the browser's shared StyleParser. The constructor and layout wrap the text, and the
 * constructor sizes the element from the wrap width and line count. paintContent places each line
 * by the alignment bits in flags, adds the padding above the last line, and colours it from the
 * element's own colours or, when focused, from the shared active link colours; containsPoint
 * narrows hits to the area the lines cover.
 */
import java.util.Vector;

/**
 * A text element in the document hierarchy.
 * Renders wrapped text with alignment and highlight options.
 */
public final class TextElement extends Widget {
  /** Text content */
  private String text;

  /** Highlight mode: 1 fills behind the text, 2 fills the whole row */
  private byte highlightMode;

  /** Wrapped text lines */
  private Vector lines;

  /** Wrap width */
  private int wrapWidth;

  /** X offset of the first line */
  private int indent;

  /** Extra space above the last line */
  private int padding;

  /** X offset of the last line, or -1 to center it */
  public int selectionStart;

  /** Font, colours and alignment (Graphics anchor bits) given by the element it belongs to */
  public BitmapFont style;
  /**
   * Text colour while unfocused.
   */
  public int fgColor;
  /**
   * -16777216 means no fill; any other value is filled behind lines while unfocused.
   */
  public int bgColor = -16777216;
  /**
   * With the default 20, horizontal is 20 & 13 = 4 and vertical is 20 & 50 = 16, so lines start at
   * the top and at the left, the first after the indent.
   */
  public int flags = 20;

  /**
   * First-line width is wrapWidth - indent and later lines use wrapWidth. With no size set, the
   * size becomes wrapWidth by line height times line count plus padding: 3 lines of 12 px give 36.
   * A null text leaves lines null and the size 0.
   */
  public TextElement(String text, int wrapWidth, int indent) {
    this.highlightMode = 1;
    this.selectionStart = -1;
    this.padding = 0;
    this.focusable = false; // Text elements are not focusable
    this.wrapWidth = wrapWidth;
    this.indent = indent;
    if (this.style == null) {
      this.style = BrowserScreen.getStyleCache().getStyle("font");
    }
    if (text != null) {
      this.text = text.trim();
      this.lines = TextWrapper.wrapLines(this.text, this.style, this.wrapWidth - this.indent, this.wrapWidth);
      if (this.width == 0 && this.height == 0) {
        int[] size;
        if ((size = this.getPreferredSize()) == null) {
          size = this.getSize();
        }
        this.width = size[0];
        this.height = size[1];
      }
    }
  }

  /**
   * Wraps the text again to the wrap width, the first line after the indent.
   */
  public final void layout() {
    // Lines are rewrapped only here and in the constructor; setSelectionStart changes the indent
    // without rewrapping.
    this.lines = TextWrapper.wrapLines(this.text, this.style, this.wrapWidth - this.indent, this.wrapWidth);
  }

  public final int getHorizontalAlign() { return this.flags & 13; }

  public final int getVerticalAlign() { return this.flags & 50; }

  /**
   * The size set on the element, or null while none is.
   */
  public final int[] getPreferredSize() {
    return this.width == 0 && this.height == 0 ? null : new int[] {this.width, this.height};
  }

  public final int getLineCount() { return this.lines == null ? 0 : this.lines.size(); }

  /**
   * A one-line text's only line is also its last, so selectionStart takes the same offset, which
   * centred text uses.
   */
  public final void setSelectionStart(int start) {
    if (this.lines.size() == 1) {
      this.selectionStart = start;
    }
    this.indent = start;
  }

  public final void paintContent() {
    Display2.graphics.setFont(this.style.font);
    int lineHeight = this.style.getLineHeight();
    int lineCount = this.lines.size();
    // Padding counts once in the block height and moves only the last line down.
    int totalHeight = lineHeight * lineCount + this.padding;
    for (int i = 0; i < lineCount; ++i) {
      String line = (String) this.lines.elementAt(i);
      int xOffset = 0;
      int yOffset = 0;
      switch (this.getVerticalAlign()) {
        case 2:
          // Height 50 with three 12 px lines gives y = 25 - 18 + 12 * i, so 7, 19 and 31.
          yOffset = this.height / 2 - totalHeight / 2 + lineHeight * i;
          break;
        case 16:
          yOffset = lineHeight * i;
          break;
        case 32:
          yOffset = this.height - totalHeight + lineHeight * i;
          break;
      }
      if (i == lineCount - 1) {
        yOffset += this.padding;
      }
      switch (this.getHorizontalAlign()) {
        case 1:
          // A single line is both first and last, so this branch decides it: selectionStart when
          // set, else centred.
          if (i == this.lines.size() - 1) {
            xOffset = this.selectionStart >= 0 ? this.selectionStart : this.width - this.style.stringWidth(line) >> 1;
          } else if (i == 0) {
            xOffset = this.indent > 0 ? this.indent : this.width - this.style.stringWidth(line) >> 1;
          } else {
            xOffset = this.width - this.style.stringWidth(line) >> 1;
          }
          break;
        case 4:
          if (i == 0) {
            xOffset = this.indent;
          } else {
            xOffset = 0;
          }
          break;
        case 8:
          xOffset = this.width - this.style.stringWidth(line);
          break;
      }
      // Unfocused, mode 2 fills the full element width from the line's x, any other mode only
      // behind the text.
      if (!this.focused) {
        if (this.bgColor != -16777216) {
          if (this.highlightMode != 2) {
            Display2.graphics.setColor(this.bgColor);
            Display2.graphics.fillRect(xOffset, yOffset, this.style.stringWidth(line), lineHeight);
          } else {
            Display2.graphics.setColor(this.bgColor);
            Display2.graphics.fillRect(xOffset, yOffset, this.width, lineHeight);
          }
        }
        Display2.graphics.setColor(this.fgColor);
      } else {
        int activeBgColor;
        // Focused, the shared active link colours apply; mode 1 fills behind the text and mode 2
        // the whole row from x 0.
        if ((activeBgColor = BrowserScreen.getStyleCache().getIntProperty("link.active.bg.color")) != -16777216) {
          if (this.highlightMode == 1) {
            Display2.graphics.setColor(activeBgColor);
            Display2.graphics.fillRect(xOffset, yOffset, this.style.stringWidth(line), lineHeight);
          } else if (this.highlightMode == 2) {
            Display2.graphics.setColor(activeBgColor);
            Display2.graphics.fillRect(0, yOffset, this.width, lineHeight);
          }
        }
        Display2.graphics.setColor(BrowserScreen.getStyleCache().getIntProperty("link.active.fg.color"));
      }
      // The alignment acts only through the offsets computed above, not through the anchor passed
      // here.
      Display2.graphics.drawString(line, xOffset, yOffset, 20);
    }
  }

  public final void paintBorder() {
    // A one-pixel outline in the shared border colour is drawn whenever borderWidth is above 0.
    if (this.borderWidth > 0) {
      Display2.graphics.setColor(BrowserScreen.getStyleCache().getIntProperty("border.color"));
      Display2.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
    }
  }

  public final boolean containsPoint(int x, int y) {
    if (super.containsPoint(x, y)) {
      // Multi-line text rejects the first row left of the indent and the last row right of the
      // last line.
      if (this.lines.size() != 1) {
        if (x < this.indent && y < this.style.getLineHeight()) {
          return false;
        } else if (x > this.getLastLineWidth() && y > this.getTextHeight() - this.getLineHeight()) {
          return false;
        } else {
          return true;
        }
      } else {
        int xOffset = 0;
        int lastWidth = this.getLastLineWidth();
        switch (this.getHorizontalAlign()) {
          case 1:
            xOffset = this.width / 2 - lastWidth / 2;
            break;
          case 4:
            xOffset = 0;
            break;
          case 8:
            xOffset = this.width - this.indent - lastWidth;
            break;
        }
        // Only x strictly inside the span hits: width 100, a 40 px line, centred, indent 0 gives
        // 30 < x < 70.
        if (x > xOffset + this.indent && x < xOffset + this.indent + lastWidth) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Width is always the wrap width; with no lines the height is one line.
   */
  public final int[] getSize() {
    return new int[] {
        this.wrapWidth,
        this.lines != null
            ? this.style.getLineHeight() * this.lines.size() + this.padding
            : this.style.getLineHeight()
    };
  }

  public final Vector getLines() { return this.lines; }

  public final int getTextHeight() {
    return this.style.getLineHeight() * this.lines.size() + this.padding;
  }

  public final int getFirstLineWidth() {
    if (this.lines.isEmpty()) return 0;
    String firstLine = (String) this.lines.firstElement();
    return this.style.stringWidth(firstLine);
  }

  public final int getLastLineWidth() {
    if (this.lines.isEmpty()) return 0;
    String lastLine = (String) this.lines.lastElement();
    return this.style.stringWidth(lastLine);
  }

  public final int getLineHeight() {
    // Includes the padding, and is 0 when there are no lines.
    if (this.lines.isEmpty()) return 0;
    return this.style.getLineHeight() + this.padding;
  }

  public final int getPadding() { return this.padding; }

  public final void setPadding(int padding) { this.padding = padding; }
}
