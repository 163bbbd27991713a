/**
 * Copies the shop's item type and code into the options screen, puts this game's id in the first
 * selected slot, then sends action 8.
 */
final class ItemCallback implements Callback {
    private final Game game;
    private final Shop storeRef;

    ItemCallback(final Shop shop, final Game game) {
        storeRef = shop;
        this.game = game;
    }

    public final void perform(final Object data) {
        OptionsScreen.tableType = storeRef.itemType;
        OptionsScreen.tableCode = storeRef.itemCode;
        OptionsScreen.selectedIds[0] = game.id;
        GameActions.sendAction(8, 0, 0);
    }
}
