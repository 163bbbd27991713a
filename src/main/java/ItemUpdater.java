/*
 * Keeps player lists in step with updates: marking slots by id and copying the current player's
 * slot info, setting a slot's status on the list screen, and swapping in new list items after the
 * open display is closed.
 */
import java.util.Vector;

public final class ItemUpdater {
    public static void updateItems(byte kind, byte sub, int id, int value, Vector items) {
        Dialogs.openGame4Table(kind, sub, id, value, items);
        for (int k = 0; k < items.size(); k++) {
            SlotItem slot;
            // Every slot with the matching id is marked; the scan does not stop at the first hit.
            if ((slot = (SlotItem) items.elementAt(k)).id == id) {
                slot.marked = true;
            }

            // Apart from marking, any slot with the current player's id has its info copied onto
            // that player.
            if (slot.id != Dialogs.player.id) {
                continue;
            }

            Dialogs.player.setInfo(slot.getInfo());
        }
    }

    public final void setItemState(int id, int state) {
        Dialogs.listScreen.select(id);
        Dialogs.listScreen.setStatus(state);

        for (int k = 0; k < Dialogs.listScreen.items.size(); k++) {
            SlotItem slot;
            if ((slot = (SlotItem) Dialogs.listScreen.items.elementAt(k)).id != id) {
                continue;
            }

            // Every slot with the id gets status 3, after the list screen has selected it and
            // taken the state.
            slot.status = 3;
        }
    }

    public final void refreshList(byte kind, byte sub, byte mode, Vector items, int id, int value) {
        Display2.getCurrent().close();
        if (Display2.currentScreen != Inventory.getScreen()) {
            Display2.getCurrent().show(null);
        }

        // Items are replaced only while the list screen still shows this kind and code; otherwise
        // only the display change above happens.
        if (Dialogs.listScreen.itemType != kind ||
                Dialogs.listScreen.itemCode != sub) {
            return;
        }

        // Old marks are cleared first, so none carry over into the new items.
        for (int k = 0; k < Dialogs.listScreen.items.size(); k++) {
            SlotItem slot;
            (slot = (SlotItem) Dialogs.listScreen.items.elementAt(k)).marked = false;
        }

        Dialogs.listScreen.setItems(mode, items, value);
    }
}
