/**
 * A label that can be focused and pressed: a button, a menu row or a header. Firing it (the fire
 * key, or a tap) notifies its command.
 */
public class Cell extends ScrollingLabel {
    public MenuItem command;
    public MenuItem focusTarget;
    /** a disabled cell does not fire its command */
    public boolean enabled = true;
    public int style;
    public boolean selected;
    /** flags something new behind this cell (a tab with unread lines) */
    public boolean hasNew;
    public boolean checked;
    public int fillColor = -1;
    public int textColor = UiPainter.colorWhite;
    public int highlightColor;
    public int backgroundColor;
    public int borderColor;

    public Cell(String text) {
        super(text);
    }

    /** Style 1 is a check box: fire ticks and unticks it (checked), its target is the middle key. */
    public Cell(int style) {
        super("");
        this.style = style;
    }

    public Cell(MenuItem command) {
        super(command.text);
        this.command = command;
        this.padding = 1;
    }

    public void paintBackground() {
        UiPainter.drawButtonBackground(this);
        if (style == 1) {
            selected = checked;
            UiPainter.drawItemIcon(this);
            Display2.graphics.setColor(focused ? UiPainter.colorWhite : UiPainter.colorBorder);
            Display2.graphics.drawRect(width - height + 3, 3, height - 7, height - 7);
            if (checked) {
                Display2.graphics.fillRect(width - height + 5, 5, height - 10, height - 10);
            }
        }
    }

    public MenuItem getMiddleItem() {
        return focusTarget;
    }

    public void paint() {
        if (!visible) {
            return;
        }
        Display2.graphics.setColor(textColor);
        super.paint();
    }

    public void paintBorder() {
        UiPainter.drawButtonBorder(this);
    }

    public boolean handleKey(int type, int key) {
        if (type == 0 && key == -5 && style == 1) {
            checked = !checked;
            return true;
        }
        if (type == 0 && key == -5 && command != null && enabled) {
            command.notifyListener(new Object[]{command});
            return true;
        }
        return false;
    }

    public boolean pointerReleased(int px, int py) {
        if (pressed && !dragged && command != null && enabled && hitTest(px, py)) {
            command.notifyListener(new Object[]{command});
        }
        return super.pointerReleased(px, py);
    }
}
