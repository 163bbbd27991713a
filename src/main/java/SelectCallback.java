/**
 * Copies the inventory's item type and code into the options screen. Each slot item that is
 * non-null and not id -1 has its id stored at its own index of the selected ids. Action 8 is then
 * sent.
 */
final class SelectCallback implements Callback {
    private final Inventory gridRef;

    SelectCallback(final Inventory inventory) {
        gridRef = inventory;
    }

    public final void perform(final Object data) {
        OptionsScreen.tableType = gridRef.itemType;
        OptionsScreen.tableCode = gridRef.itemCode;
        for (int i = 0; i < gridRef.items.size(); i++) {
            final SlotItem slotItem = (SlotItem) gridRef.items.elementAt(i);
            if (slotItem != null && slotItem.id != -1) {
                OptionsScreen.selectedIds[i] = slotItem.id;
            }
        }
        GameActions.sendAction(8, 0, 0);
    }
}
