/**
 * A tab view: a strip of tabs over the view of the selected tab. Each tab holds its own view;
 * the listener hears of every change of tab (an Object[] holding the new index).
 */
public class TabView extends Widget {
    /** The strip of tabs along the top. */
    public static final class Tabs extends LayoutPanel {
        Tabs() {
            super(2);
        }

        public TabItem getTab(int index) {
            return (TabItem) getChild(index);
        }

        public int getCount() {
            return getChildCount();
        }
    }

    public final Tabs tabs = new Tabs();
    public Callback listener;
    private Widget[] views = new Widget[0];
    private int selected = -1;

    public TabView(int x, int y, int width, int height) {
        super(x, y, width, height);
        tabs.parent = this;
        tabs.setBounds(0, 0, width, UiPainter.lineHeight);
    }

    /** Adds a tab showing the view under the label; the first tab added is selected. */
    public final void addTab(String label, Widget view) {
        TabItem tab = new TabItem(label, view);
        tabs.addChild(tab, false);
        Widget[] grown = new Widget[views.length + 1];
        System.arraycopy(views, 0, grown, 0, views.length);
        grown[views.length] = view;
        views = grown;
        view.parent = this;
        view.setBounds(0, UiPainter.lineHeight, width, height - UiPainter.lineHeight);
        layoutTabs();
        if (selected < 0) {
            setSelectedTab(0);
        }
    }

    public final void removeTab(int index) {
        if (index < 0 || index >= views.length) {
            return;
        }
        tabs.removeChild(tabs.getChild(index));
        Widget[] shrunk = new Widget[views.length - 1];
        System.arraycopy(views, 0, shrunk, 0, index);
        System.arraycopy(views, index + 1, shrunk, index, shrunk.length - index);
        views = shrunk;
        layoutTabs();
        setSelectedTab(Math.min(selected, views.length - 1));
    }

    public final boolean hasTab(String label) {
        for (int i = 0; i < tabs.getCount(); i++) {
            if (label.equals(tabs.getTab(i).text)) {
                return true;
            }
        }
        return false;
    }

    public final int getTabCount() {
        return views.length;
    }

    public final Widget getPanel(int index) {
        return views[index];
    }

    public final Widget getCurrentView() {
        return selected < 0 ? null : views[selected];
    }

    public final int getSelectedTab() {
        return selected;
    }

    /** Shows tab index (the tab view takes the focus), clears its new-message flag and tells the listener. */
    public final void setSelectedTab(int index) {
        selected = index;
        for (int i = 0; i < tabs.getCount(); i++) {
            tabs.getTab(i).selected = i == index;
        }
        if (index >= 0) {
            tabs.getTab(index).hasNew = false;
            requestFocus();
            views[index].requestFocus();
            if (listener != null) {
                listener.perform(new Object[]{new Integer(index)});
            }
        }
    }

    private void layoutTabs() {
        int count = Math.max(1, tabs.getCount());
        tabs.columns = count;
        for (int i = 0; i < tabs.getCount(); i++) {
            tabs.getChild(i).width = width / count;
        }
        tabs.setLayoutMode(2);
    }

    public void update() {
        super.update();
        Widget view = getCurrentView();
        if (view != null) {
            view.update();
        }
    }

    public void paintContent() {
        tabs.paint();
        Widget view = getCurrentView();
        if (view != null) {
            view.paint();
        }
    }

    /** The view takes keys first; left and right then move between tabs. */
    public boolean handleKey(int type, int key) {
        Widget view = getCurrentView();
        if (view != null && view.handleKey(type, key)) {
            return true;
        }
        if (type == 0 && (key == -3 || key == -4) && views.length > 1) {
            setSelectedTab((selected + (key == -3 ? views.length - 1 : 1)) % views.length);
            return true;
        }
        return false;
    }

    /** The soft keys the tab view leaves empty are those of the current view. */
    public MenuItem getLeftItem() {
        return leftCommand != null || getCurrentView() == null ? leftCommand : getCurrentView().getLeftItem();
    }

    public MenuItem getMiddleItem() {
        return centerCommand != null || getCurrentView() == null ? centerCommand : getCurrentView().getMiddleItem();
    }

    public MenuItem getRightItem() {
        return rightCommand != null || getCurrentView() == null ? rightCommand : getCurrentView().getRightItem();
    }
}
