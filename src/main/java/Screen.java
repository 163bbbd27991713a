import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Base of every screen: a title bar, a root panel, the soft-key commands and a popup command
 * menu. One dialog at a time (popup) draws over the current screen.
 */
public class Screen extends Widget implements Callback {
    /** ids of screens to come back to */
    public static Stack history = new Stack();
    /** the open dialog; dialogs opened over it wait below in Dialogs */
    public static Screen popup;
    public static ScrollingLabel scrollingLabel;
    public static Image footerImage;
    public String title;
    public String name;
    public int screenId;
    public LayoutPanel layout;
    public Vector commands = new Vector();
    /** the open command menu */
    public Dialog menu;
    private Screen previous;
    private final boolean hasTitle;

    public Screen(boolean hasTitle) {
        super(0, 0, Display2.width, Display2.height);
        this.hasTitle = hasTitle;
        // the panel covers the screen; what it holds sits under the title bar and over the soft keys
        layout = new LayoutPanel(0, 0, Display2.width, Display2.height);
        clipping = false;
    }

    public final LayoutPanel getContent() {
        return layout;
    }

    /** The focused leaf of the root panel, or the panel itself; null without a panel. */
    public Widget getActiveWidget(boolean deep) {
        if (layout == null) {
            return null;
        }
        Widget widget = deep ? layout.getFocusedLeaf() : layout.focusedChild;
        return widget == null || !widget.visible ? layout : widget;
    }

    /**
     * Makes this the current screen; the one it replaces is where show(null) returns, unless that
     * one came from this screen: then this one keeps where it came from.
     */
    public final void show(int transition) {
        if (Display2.currentScreen != this) {
            if (Display2.currentScreen == null || Display2.currentScreen.previous != this) {
                previous = Display2.currentScreen;
            }
            activate(this);
        }
    }

    /** With null, leaves this screen for the one it came from; otherwise shows the given one. */
    public final void show(Screen screen) {
        if (screen != null) {
            screen.show(-1);
        } else if (previous != null) {
            activate(previous);
        }
    }

    private static void activate(Screen screen) {
        Screen old = Display2.currentScreen;
        if (old != null) {
            old.hideMenu();
            old.onHide();
        }
        Display2.currentScreen = screen;
        screen.onShow();
    }

    public void onShow() {
        if (layout != null) {
            layout.onShow();
        }
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    /** Closes the open menu, or else the top dialog. */
    public void close() {
        if (menu != null) {
            hideMenu();
        } else {
            Dialogs.closeDialog();
        }
    }

    /** Drops every menu and dialog over this screen. */
    public void refresh() {
        hideMenu();
        Dialogs.closeAll();
    }

    public void reset() {
        refresh();
    }

    public final void hideMenu() {
        menu = null;
    }

    public final void focusAt(int index, boolean deep) {
        Widget child = layout.getChild(index);
        if (child != null) {
            child.requestFocus();
        }
    }

    /** Opens a menu of the given items at the bottom left, with the given entry focused. */
    public final void showMenu(Vector items, int selected) {
        LayoutPanel list = new LayoutPanel(1);
        list.wrapAround = true;
        Cell focus = null;
        for (int i = 0; i < items.size(); i++) {
            Cell cell = new Cell((MenuItem) items.elementAt(i));
            list.addChild(cell, false);
            if (i == selected) {
                focus = cell;
            }
        }
        Dialog dialog = new Dialog();
        dialog.owner = this;
        dialog.setContent(list, true);
        dialog.setBounds(0, Display2.height - UiPainter.footerHeight - dialog.height, dialog.width, dialog.height);
        dialog.rightCommand = Dialogs.closeCommand;
        menu = dialog;
        if (focus != null) {
            focus.requestFocus();
        }
    }

    public void update() {
        super.update();
        if (layout != null) {
            layout.update();
        }
        if (scrollingLabel != null) {
            scrollingLabel.update();
        }
    }

    public void animate() {
        super.animate();
        if (scrollingLabel != null) {
            scrollingLabel.animate();
        }
    }

    public void tick() {
        if (scrollingLabel != null) {
            scrollingLabel.tick();
        }
    }

    public void paintContent() {
        if (layout != null) {
            layout.paint();
        }
        if (hasTitle && title != null) {
            UiPainter.drawTitleBar(title);
        }
        if (scrollingLabel != null) {
            scrollingLabel.paint();
        }
        if (menu != null) {
            menu.paint();
        }
    }

    public boolean handleKey(int type, int key) {
        if (menu != null) {
            return menu.handleKey(type, key);
        }
        if (layout != null && layout.handleKey(type, key)) {
            return true;
        }
        if (type != 0) {
            return false;
        }
        Widget widget = getActiveWidget(true);
        MenuItem item = null;
        if (key == -6) {
            item = widget == null || widget.getLeftItem() == null ? leftCommand : widget.getLeftItem();
        } else if (key == -5) {
            item = widget == null || widget.getMiddleItem() == null ? centerCommand : widget.getMiddleItem();
        } else if (key == -7) {
            item = widget == null || widget.getRightItem() == null ? rightCommand : widget.getRightItem();
        }
        if (item == null) {
            return false;
        }
        item.notifyListener(new Object[]{item});
        return true;
    }

    /** The open menu takes the pointer, else the panel. */
    private Widget pointerTarget() {
        return menu != null ? menu : layout;
    }

    public boolean pointerPressed(int px, int py) {
        return pointerTarget() != null && pointerTarget().pointerPressed(px, py);
    }

    public boolean pointerDragged(int px, int py) {
        return pointerTarget() != null && pointerTarget().pointerDragged(px, py);
    }

    public boolean pointerReleased(int px, int py) {
        return pointerTarget() != null && pointerTarget().pointerReleased(px, py);
    }

    /** Commands with no handling of their own close the open menu. */
    public void perform(Object arg) {
        hideMenu();
    }

    /** A widget took the focus: a scrollable panel scrolls to show it. */
    public void scrollToWidget(Widget widget) {
        if (layout != null && layout.scrollable && widget != null) {
            layout.scrollTo(widget.getX() - layout.getX() + layout.scrollX, widget.getY() - layout.getY() + layout.scrollY, widget.width, widget.height);
        }
    }
}
