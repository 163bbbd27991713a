/**
 * Base of every widget and screen: bounds relative to the parent, visibility, focus, spacing,
 * content size and scrolling, pointer handling, painting and the soft-key commands.
 */
public class Widget {
    public int x, y, width, height;
    public Widget parent;
    public boolean visible = true;
    public boolean focusable = true;
    public boolean focused;
    public boolean pressed;
    public boolean dragged;
    public boolean scrollable;
    public boolean clipping = true;
    public boolean forceScrollbar;
    public boolean focusedMetrics = true;
    public boolean fillWidth;
    public int margin, padding, inset, borderWidth, marginLeft, marginRight;
    public Size contentSize = new Size();
    public Size size = new Size();
    public int scrollX, scrollY;
    public int posX, posY, targetX, targetY;
    /** where setBounds placed the widget; update eases it back there when moved away */
    public int homeX, homeY;
    public int contentHeight, viewHeight, thumbY, thumbHeight;
    public ScrollThumb scrollbar;
    public MenuItem leftCommand, centerCommand, rightCommand;
    public MenuItem selectCommand, backCommand;

    public Widget() {
    }

    public Widget(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = homeX = x;
        this.y = homeY = y;
        this.width = width;
        this.height = height;
    }

    public final void setPosition(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    /** Absolute x on the screen: the position, its slide offset and the parents' scrolled origins. */
    public final int getX() {
        return x + posX + (parent == null ? 0 : parent.getX() - parent.scrollX);
    }

    public final int getY() {
        return y + posY + (parent == null ? 0 : parent.getY() - parent.scrollY);
    }

    public final boolean containsPoint(int px, int py) {
        int ax = getX(), ay = getY();
        return px >= ax && py >= ay && px < ax + width && py < ay + height;
    }

    public boolean hitTest(int px, int py) {
        return visible && containsPoint(px, py);
    }

    /** Marks this widget and its chain of parents focused, and its siblings not. */
    public final void requestFocus() {
        if (parent instanceof LayoutPanel) {
            LayoutPanel panel = (LayoutPanel) parent;
            for (int i = 0; i < panel.children.length; i++) {
                if (panel.children[i] != this && panel.children[i].focused) {
                    panel.children[i].setFocused(false);
                }
            }
            panel.focusedChild = this;
            if (!panel.focused) {
                panel.requestFocus();
            }
        }
        setFocused(true);
    }

    public final void setFocused(boolean focus) {
        if (focused != focus) {
            focused = focus;
            if (focus) {
                onFocus();
            } else {
                onBlur();
            }
        }
    }

    public boolean isActive() {
        return pressed;
    }

    public MenuItem getLeftItem() {
        return leftCommand;
    }

    public MenuItem getMiddleItem() {
        return centerCommand;
    }

    public MenuItem getRightItem() {
        return rightCommand;
    }

    public void onShow() {
    }

    public void onFocus() {
    }

    public void onBlur() {
    }

    public void update() {
        x += (homeX - x) >> 1;
        y += (homeY - y) >> 1;
        if (Math.abs(homeX - x) <= 1) x = homeX;
        if (Math.abs(homeY - y) <= 1) y = homeY;
    }

    /** Eases the slide position halfway toward its target each frame. */
    public void animate() {
        posX += (targetX - posX) >> 1;
        posY += (targetY - posY) >> 1;
        if (Math.abs(targetX - posX) <= 1) posX = targetX;
        if (Math.abs(targetY - posY) <= 1) posY = targetY;
    }

    public void tick() {
    }

    /**
     * Moves the origin to this widget's absolute position and clips to it within its clipping
     * parents, then paints background, content and border. The origin stays there, so an
     * override may go on drawing in local coordinates after calling this.
     */
    public void paint() {
        if (!visible) {
            return;
        }
        int ax = getX(), ay = getY();
        Display2.graphics.translate(ax - Display2.graphics.getTranslateX(), ay - Display2.graphics.getTranslateY());
        int left = clipping ? ax : 0, top = clipping ? ay : 0;
        int right = clipping ? ax + width : Display2.width, bottom = clipping ? ay + height : Display2.height;
        for (Widget p = parent; p != null; p = p.parent) {
            if (p.clipping) {
                int px = p.getX(), py = p.getY();
                left = Math.max(left, px);
                top = Math.max(top, py);
                right = Math.min(right, px + p.width);
                bottom = Math.min(bottom, py + p.height);
            }
        }
        Display2.graphics.setClip(left - ax, top - ay, Math.max(0, right - left), Math.max(0, bottom - top));
        paintBackground();
        paintContent();
        paintBorder();
    }

    public void paintBackground() {
    }

    public void paintContent() {
    }

    public void paintBorder() {
    }

    /** type 0 is a press, 1 a release; keys are the game codes -1 up .. -5 fire. */
    public boolean handleKey(int type, int key) {
        if (type == 0 && key == -5 && selectCommand != null) {
            selectCommand.notifyListener(new Object[]{selectCommand});
            return true;
        }
        return false;
    }

    public boolean pointerPressed(int px, int py) {
        pressed = hitTest(px, py);
        dragged = false;
        return pressed;
    }

    public boolean pointerDragged(int px, int py) {
        dragged = true;
        return pressed;
    }

    public boolean pointerReleased(int px, int py) {
        boolean wasPressed = pressed;
        pressed = false;
        return wasPressed;
    }

    /** Scrolls the content so that the rectangle (content coordinates) shows in the widget. */
    public final void scrollTo(int rx, int ry, int rw, int rh) {
        if (rx + rw > scrollX + width) scrollX = rx + rw - width;
        if (rx < scrollX) scrollX = rx;
        if (ry + rh > scrollY + height) scrollY = ry + rh - height;
        if (ry < scrollY) scrollY = ry;
    }
}
