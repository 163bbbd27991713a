/**
 * A framed box over the current screen: a message, an input, or a screen's command menu. It
 * slides in from below and has soft keys of its own.
 */
public class Dialog extends Screen {
    /** the screen whose command menu this is, or null for a dialog */
    public Screen owner;
    public boolean modal;

    public Dialog() {
        super(false);
        layout = null;
        clipping = false;
    }

    /** Puts the panel in a frame sized to it; fit lays the panel out as a list first. */
    public final void setContent(LayoutPanel panel, boolean fit) {
        int side = UiPainter.iconGap + 3;
        if (fit) {
            panel.wrapContent = true;
            panel.setLayoutMode(1);
        }
        panel.setBounds(side, side, panel.width, panel.height);
        panel.parent = this;
        layout = panel;
        width = panel.width + side * 2;
        height = panel.height + side * 2;
        setBounds((Display2.width - width) >> 1, (Display2.height - height) >> 1, width, height);
        layout.focusable = true;
        if (layout.focusedChild != null) {
            layout.focusedChild.requestFocus();
        }
    }

    /** One dialog class for every message: text, then up to three soft-key commands. */
    public static Dialog show(String text, MenuItem left, MenuItem center, MenuItem right) {
        return show(text, left, center, right, false);
    }

    /** A modal dialog opens over the current one; otherwise it replaces it. */
    public static Dialog show(String text, MenuItem left, MenuItem center, MenuItem right, boolean modal) {
        Dialog dialog = new Dialog();
        dialog.setText(text);
        dialog.leftCommand = left;
        dialog.centerCommand = center;
        dialog.rightCommand = right;
        Dialogs.open(dialog, modal);
        return dialog;
    }

    public static Dialog confirm(String text, MenuItem left, MenuItem center, MenuItem right) {
        return show(text, left, center, right, false);
    }

    final void setText(String text) {
        LayoutPanel panel = new LayoutPanel(0, 0, Display2.dialogWidth - 12, 0);
        String[] lines = Fonts.defaultFont.wrapText(text, panel.width - 4);
        for (int i = 0; i < lines.length; i++) {
            ScrollingLabel label = new ScrollingLabel(lines[i], Fonts.defaultFont);
            label.focusable = false;
            panel.addChild(label, false);
        }
        panel.wrapContent = false;
        panel.setLayoutMode(1);
        panel.height = panel.contentSize.height;
        setContent(panel, false);
    }

    public void onShow() {
        posY = Display2.height - y;
        targetY = 0;
    }

    public void paint() {
        if (!visible) {
            return;
        }
        Display2.graphics.translate(getX() - Display2.graphics.getTranslateX(), getY() - Display2.graphics.getTranslateY());
        Display2.graphics.setClip(0, 0, width, height);
        UiPainter.drawRoundFrame(0, 0, width, height);
        UiPainter.drawPanelFill(this);
        Display2.graphics.setColor(UiPainter.colorWhite);
        if (layout != null) {
            layout.paint();
        }
    }

    /** The focused widget when it has soft keys of its own; otherwise the dialog's apply. */
    public Widget getActiveWidget(boolean deep) {
        Widget widget = super.getActiveWidget(deep);
        return widget != null && (widget.getLeftItem() != null || widget.getMiddleItem() != null
                || widget.getRightItem() != null) ? widget : null;
    }

    public boolean handleKey(int type, int key) {
        Widget widget = layout == null ? null : layout.getFocusedLeaf();
        if (owner != null && type == 0 && key == -5 && widget instanceof Cell) {
            // a menu closes before its entry runs
            owner.hideMenu();
            MenuItem item = ((Cell) widget).command;
            item.notifyListener(new Object[]{item});
            return true;
        }
        if (layout != null && layout.handleKey(type, key)) {
            return true;
        }
        if (type != 0) {
            return false;
        }
        MenuItem item = key == -6 ? leftCommand : key == -5 ? centerCommand : key == -7 ? rightCommand : null;
        if (item != null) {
            item.notifyListener(new Object[]{item});
            return true;
        }
        if (key == -7 || key == -5) {
            if (owner != null) {
                owner.hideMenu();
            } else {
                Dialogs.closeDialog();
            }
            return true;
        }
        return false;
    }
}
