/**
 * Hears the avatar shop's tab changes: the new tab starts again at its first page, asked of the
 * server (tabs are sent from 1).
 */
public final class ItemTabListener implements Callback {
    private final ItemListScreen screen;

    public ItemTabListener(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void perform(Object arg) {
        GameActions.requestShopPage(ItemListScreen.resetSelection(screen, 0), ItemListScreen.getTabBar(screen).getSelectedTab() + 1);
    }
}
