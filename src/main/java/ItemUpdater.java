import java.util.Vector;

public final class ItemUpdater {
    /**
     * marks every slot whose id matches, and copies the info of the player's own slot to the
     * player
     */
    public static void updateItems(byte kind, byte sub, int id, int value, Vector items) {
        Dialogs.openGame4Table(kind, sub, id, value, items);
        for (int k = 0; k < items.size(); k++) {
            SlotItem slot;
            if ((slot = (SlotItem) items.elementAt(k)).id == id) {
                slot.marked = true;
            }

            if (slot.id != Dialogs.player.id) {
                continue;
            }

            Dialogs.player.setInfo(slot.getInfo());
        }
    }

    public final void setItemState(int id, int state) {
        ((Inventory) Dialogs.listScreen).select(id);
        ((Inventory) Dialogs.listScreen).setStatus(state);

        for (int k = 0; k < ((Inventory) Dialogs.listScreen).items.size(); k++) {
            SlotItem slot;
            if ((slot = (SlotItem) ((Inventory) Dialogs.listScreen).items.elementAt(k)).id != id) {
                continue;
            }

            // every slot with this id gets status 3, not only the first
            slot.status = 3;
        }
    }

    public final void refreshList(byte kind, byte sub, byte mode, Vector items, int id, int value) {
        ((Screen) Display2.getCurrent()).close();
        if (Display2.currentScreen != Inventory.getScreen()) {
            ((Screen) Display2.getCurrent()).show((Screen) null);
        }

        // updates for a different kind or sub-kind are dropped after the screen is closed
        if (((Inventory) Dialogs.listScreen).itemType != kind ||
                ((Inventory) Dialogs.listScreen).itemCode != sub) {
            return;
        }

        // marks are cleared before the new items are set
        for (int k = 0; k < ((Inventory) Dialogs.listScreen).items.size(); k++) {
            SlotItem slot;
            (slot = (SlotItem) ((Inventory) Dialogs.listScreen).items.elementAt(k)).marked = false;
        }

        ((Inventory) Dialogs.listScreen).setItems(mode, items, value);
    }
}
