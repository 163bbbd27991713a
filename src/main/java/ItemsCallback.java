/**
 * Copies the shop's item type and code into the options screen. Each game in the shop's list that
 * is non-null and not id -1 has its id stored at the same index of the selected ids. Action 8 is
 * then sent.
 */
final class ItemsCallback implements Callback {
    private final Shop storeRef;

    ItemsCallback(final Shop shop) {
        storeRef = shop;
    }

    public final void perform(final Object data) {
        OptionsScreen.tableType = storeRef.itemType;
        OptionsScreen.tableCode = storeRef.itemCode;
        for (int i = 0; i < storeRef.items.size(); i++) {
            final Game game = (Game) storeRef.items.elementAt(i);
            if (game != null && game.id != -1) {
                OptionsScreen.selectedIds[i] = game.id;
            }
        }
        GameActions.sendAction(8, 0, 0);
    }
}
