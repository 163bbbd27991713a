/*
 * Applies incoming table updates to Dialogs.selection, cast to Selection. Most methods first check
 * that the selection's itemType and itemCode match the two bytes given, so updates for another
 * table are dropped; addItem, setItemStatus, setItemEnabled and setItemName act without that
 * check. Entries are Game objects matched by id, and Dialogs.player is kept in step whenever its
 * id matches an entry. refreshItems calls Dialogs.openGame2Table before it reads
 * Dialogs.selection, then clears the loading and refreshing flags.
 */
import java.util.Vector;

public final class Game2Handler {
    /**
     * Marks items whose id equals selectedId as selected without clearing earlier selections. Each
     * matching item's value is copied into Dialogs.player.
     */
    public final void refreshItems(byte oldItemType, byte oldItemCode, int selectedId, int selectedSlot, Vector items) {
        // The table is opened before Dialogs.selection is cast and its loading flag is cleared.
        Dialogs.openGame2Table(oldItemType, oldItemCode, selectedId, selectedSlot, items);
        ((Selection)Dialogs.selection).loading = false;

        // This loop walks the vector passed in, not the selection's own list. One item can be
        // marked selected and also update the player, for example when selectedId equals
        // Dialogs.player.id.
        for(int i = 0; i < items.size(); ++i) {
            Game item;
            if ((item = (Game)items.elementAt(i)).id == selectedId) {
                item.selected = true;
            }

            if (item.id == Dialogs.player.id) {
                Dialogs.player.setValue(item.getValue());
            }
        }

        ((Selection)Dialogs.selection).setRefreshing(false);
    }

    public final void addItem(int slot, Game item) {
        // Inserted items always start unselected, whatever flag they arrived with.
        item.selected = false;
        ((Selection)Dialogs.selection).insertItem(slot, item);
    }

    /**
     * The same number is passed to select and compared with item ids, and every item whose id
     * matches is forced to status 3.
     */
    public final void setItemStatus(int slot, int status) {
        ((Selection)Dialogs.selection).select(slot);
        ((Selection)Dialogs.selection).setStatus(status);

        for(int i = 0; i < ((Selection)Dialogs.selection).items.size(); ++i) {
            Game item;
            if ((item = (Game)((Selection)Dialogs.selection).items.elementAt(i)).id == slot) {
                item.status = 3;
            }
        }

    }

    public final void setItemEnabled(int slot, boolean enabled) {
        // The screen is refreshed only when the changed slot is the one in Dialogs.player.
        if (slot == Dialogs.player.id) {
            Display2.getCurrent().refresh();
        }

        ((Selection)Dialogs.selection).setEnabled(slot, enabled);
    }

    public final void setItemPosition(byte itemType, byte itemCode, int x, int y) {
        // Position updates apply only when both bytes match the open table; otherwise they are
        // ignored.
        if (((Selection)Dialogs.selection).itemType == itemType && ((Selection)Dialogs.selection).itemCode == itemCode) {
            ((Selection)Dialogs.selection).setPosition(x, y);
        }

    }

    public final void setItemSize(byte itemType, byte itemCode, int w, int h) {
        if (((Selection)Dialogs.selection).itemType == itemType && ((Selection)Dialogs.selection).itemCode == itemCode) {
            ((Selection)Dialogs.selection).setSize(w, h);
        }

    }

    public final void setItemText(byte dialogType, byte dialogId, String text, int btnID) {
        if (((Selection)Dialogs.selection).itemType == dialogType && ((Selection)Dialogs.selection).itemCode == dialogId) {
            ((Selection)Dialogs.selection).setName(btnID, text);
        }

    }

    public final void removeItem(byte dialogType, byte dialogId, int btnIdx) {
        if (((Selection)Dialogs.selection).itemType == dialogType && ((Selection)Dialogs.selection).itemCode == dialogId) {
            ((Selection)Dialogs.selection).select(btnIdx);
            ((Selection)Dialogs.selection).clearSlot(btnIdx);
        }

    }

    public final void replaceItems(byte selectedCode, byte oldItemType, byte oldItemCode, Vector items, int selectedItem) {
        // The refresh runs unconditionally, while show(null) runs only when the current screen is
        // not Selection.getCurrent().
        Display2.getCurrent().refresh();
        if (Display2.currentScreen != Selection.getCurrent()) {
            Display2.getCurrent().show(null);
        }

        // Here itemCode is compared with oldItemType and itemType with selectedCode. All existing
        // items are unselected before replaceAll, so no earlier selection survives the swap.
        if (((Selection)Dialogs.selection).itemCode == oldItemType && ((Selection)Dialogs.selection).itemType == selectedCode) {
            for(int i = 0; i < ((Selection)Dialogs.selection).items.size(); ++i) {
                ((Game)((Selection)Dialogs.selection).items.elementAt(i)).selected = false;
            }

            ((Selection)Dialogs.selection).replaceAll(items, oldItemCode, selectedItem);
        }

    }

    public final void setItemFlag(byte itemType, byte itemCode, int flag, byte value) {
        if (((Selection)Dialogs.selection).itemCode == itemCode && ((Selection)Dialogs.selection).itemType == itemType) {
            ((Selection)Dialogs.selection).setFlag(flag, value);
        }

    }

    public final void clearItemFlag(byte itemType, byte itemCode, int flag, byte value) {
        if (((Selection)Dialogs.selection).itemCode == itemCode && ((Selection)Dialogs.selection).itemType == itemType) {
            ((Selection)Dialogs.selection).clearFlag(flag, value);
        }

    }

    public final void setItemList(byte itemType, byte itemCode, int selectedItem, Vector items) {
        if (((Selection)Dialogs.selection).itemCode == itemCode && ((Selection)Dialogs.selection).itemType == itemType) {
            ((Selection)Dialogs.selection).setList(selectedItem, items);
        }

    }

    public final void setItemGrid(byte itemRow, byte itemType, int[][] grid, byte direction) {
        // The refresh runs even when the bytes do not match. The second byte is checked against
        // itemCode and the first against itemType.
        Display2.getCurrent().refresh();
        if (((Selection)Dialogs.selection).itemCode == itemType && ((Selection)Dialogs.selection).itemType == itemRow) {
            ((Selection)Dialogs.selection).setGrid(direction, grid);
        }

    }

    /**
     * The delta is applied to Dialogs.player when its id matches, and to the first list item
     * with that id.
     */
    public final void showItemDelta(byte itemType, byte itemCode, int slot, int delta, String name) {
        if (((Selection)Dialogs.selection).itemType == itemType && ((Selection)Dialogs.selection).itemCode == itemCode) {
            String itemName = "";
            if (Dialogs.player.id == slot) {
                Dialogs.player.adjust(delta);
            }

            int i;
            for(i = 0; i < ((Selection)Dialogs.selection).items.size(); ++i) {
                Game item;
                if ((item = (Game)((Selection)Dialogs.selection).items.elementAt(i)).id == slot) {
                    item.adjust(delta);
                    itemName = item.getName();
                    break;
                }
            }

            // An empty name means no list item matched, or the matching item had an empty name. In
            // that case no tooltip is shown, even if the player was adjusted.
            if (!itemName.equals("")) {
                ((Selection)Dialogs.selection).setName(slot, name);
                // i becomes the tooltip position: 0 for the player, otherwise the index of the
                // first of the four slots whose item has this id; if none of them match, i ends at
                // 4.
                i = 0;
                if (slot != Dialogs.player.id) {
                    for(; i < 4 && ((Game)((Selection)Dialogs.selection).items.elementAt(((Selection)Dialogs.selection).slots[i])).id != slot; ++i) {
                    }
                }

                // Positive deltas get a plus sign: 5 shows "+5", -3 shows "-3" and 0 shows "0".
                UiScreenHelper.showTooltip(delta > 0 ? "+" + delta : String.valueOf(delta), i, 2);
            }

        }
    }

    public final void setItemTable(byte itemRow, byte itemType, int rows, byte cols, int[][] table) {
        // The bytes are matched in the same crossed order as setItemGrid.
        if (((Selection)Dialogs.selection).itemCode == itemType && ((Selection)Dialogs.selection).itemType == itemRow) {
            ((Selection)Dialogs.selection).setTable(rows, cols, table);
        }

    }

    /**
     * Passed straight to the selection with no table check.
     */
    public final void setItemName(int slot, String name) {
        ((Selection)Dialogs.selection).setItemName(slot, name);
    }
}
