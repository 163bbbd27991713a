import java.util.Vector;

public final class ItemUpdater {
    /**
     * marks every slot whose id matches, and copies the info of the player's own slot to the
     * player
     */
    public static void updateItems(byte kind, byte sub, int id, int value, Vector items) {
        Dialogs.applyItems(kind, sub, id, value, items);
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
        ((ItemListScreen) Dialogs.listScreen).setTarget(id);
        ((ItemListScreen) Dialogs.listScreen).setState(state);

        for (int k = 0; k < ((ItemListScreen) Dialogs.listScreen).items.size(); k++) {
            SlotItem slot;
            if ((slot = (SlotItem) ((ItemListScreen) Dialogs.listScreen).items.elementAt(k)).id != id) {
                continue;
            }

            // every slot with this id gets status 3, not only the first
            slot.status = 3;
        }
    }

    public final void refreshList(byte kind, byte sub, byte mode, Vector items, int id, int value) {
        ((BaseScreen) Display2.getCurrent()).close();
        if (Display2.activeScreen != ItemListScreen.getScreen()) {
            ((BaseScreen) Display2.getCurrent()).setChild((BaseScreen) null);
        }

        // updates for a different kind or sub-kind are dropped after the screen is closed
        if (((ItemListScreen) Dialogs.listScreen).kind != kind ||
                ((ItemListScreen) Dialogs.listScreen).subKind != sub) {
            return;
        }

        // marks are cleared before the new items are set
        for (int k = 0; k < ((ItemListScreen) Dialogs.listScreen).items.size(); k++) {
            SlotItem slot;
            (slot = (SlotItem) ((ItemListScreen) Dialogs.listScreen).items.elementAt(k)).marked = false;
        }

        ((ItemListScreen) Dialogs.listScreen).setItems(mode, items, value);
    }
}
