/**
 * Copies the inventory's item type and code into the options screen, puts the given slot item's id
 * in the first selected slot, then sends action 8.
 */
final class MoveCallback implements Callback {
    private final Inventory gridRef;
    private final SlotItem slotItem;

    MoveCallback(final Inventory inventory, final SlotItem slotitem) {
        gridRef = inventory;
        slotItem = slotitem;
    }

    public final void perform(final Object data) {
        OptionsScreen.tableType = gridRef.itemType;
        OptionsScreen.tableCode = gridRef.itemCode;
        OptionsScreen.selectedIds[0] = slotItem.id;
        GameActions.sendAction(8, 0, 0);
    }
}
