/**
 * Copies the inventory's item type and code into the options screen, selects the dialog player's
 * id, then sends action 8.
 */
final class ResetCallback implements Callback {
    private final Inventory gridRef;

    ResetCallback(final Inventory inventory) {
        gridRef = inventory;
    }

    public final void perform(final Object data) {
        OptionsScreen.tableType = gridRef.itemType;
        OptionsScreen.tableCode = gridRef.itemCode;
        OptionsScreen.selectedIds[0] = Dialogs.player.id;
        GameActions.sendAction(8, 0, 0);
    }
}
