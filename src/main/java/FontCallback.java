/**
 * Copies the shop's item type and code into the options screen, selects the dialog player's id,
 * then sends action 8.
 */
final class FontCallback implements Callback {
    private final Shop storeRef;

    FontCallback(final Shop shop) {
        storeRef = shop;
    }

    public final void perform(final Object data) {
        OptionsScreen.tableType = storeRef.itemType;
        OptionsScreen.tableCode = storeRef.itemCode;
        OptionsScreen.selectedIds[0] = Dialogs.player.id;
        GameActions.sendAction(8, 0, 0);
    }
}
