import java.util.Vector;

/**
 * A short text in a small box over the screen. setText shows it (it joins active) for lifetime
 * ticks; setOffset sets the text's distance from the box's edges. Effects also runs one as a
 * floating text.
 */
public final class PopupMessage extends FloatingWidget {
    /** the popups shown; the screen showing them ticks, animates and paints them */
    public static Vector active = new Vector();
    public String text = "";
    public int lifetime;
    private int offsetX, offsetY;

    public final void setText(String text) {
        this.text = text;
        visible = true;
        setOffset(offsetX, offsetY);
        if (!active.contains(this)) {
            active.addElement(this);
        }
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        width = Fonts.labelFont.measureWidth(text) + (x << 1) + 4;
        height = Fonts.labelFont.getLineHeight() + (y << 1) + 4;
    }

    /** Counts the lifetime down; at 0 the popup hides and leaves active. */
    public void tick() {
        if (--lifetime <= 0) {
            visible = false;
            active.removeElement(this);
        }
    }

    /** As an effect it lives by the same count. */
    public void update() {
        tick();
    }

    public void paintBackground() {
        Display2.graphics.setColor(UiPainter.colorMid);
        Display2.graphics.fillRoundRect(0, 0, width - 1, height - 1, 6, 6);
        Display2.graphics.setColor(UiPainter.colorBorder);
        Display2.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
    }

    public void paintContent() {
        Display2.graphics.setColor(UiPainter.colorWhite);
        Fonts.labelFont.drawText(Display2.graphics, text, offsetX + 2, offsetY + 2, 20);
    }
}
