/*
 * Handles table updates for the shop view. Each change goes to Dialogs.selection cast to Shop and
 * is guarded by the two bytes wherever they name a table, with Dialogs.player kept in step when
 * ids match. refreshItems opens the table through Dialogs before clearing its flags. replaceItems
 * and setItemGrid refresh the display before any check, and showItemDelta ends by showing a
 * tooltip.
 */
import java.util.Vector;

/**
 * Same updates as Game2Handler, applied to Dialogs.selection cast to Shop. Most methods
 * compare itemType with the first byte and itemCode with the second.
 */
public final class Game3Handler {
    /**
     * Marks items whose id equals selectedBgSlot as selected, and copies matching values into
     * Dialogs.player.
     */
    public final void refreshItems(byte oldItemType, byte oldItemCode, int selectedBgSlot, int selectedBgId, Vector items) {
        Dialogs.openGame3Table(oldItemType, oldItemCode, selectedBgSlot, selectedBgId, items);
        ((Shop)Dialogs.selection).loading = false;

        for(int i = 0; i < items.size(); ++i) {
            Game item;
            // Items are matched against selectedBgSlot, while selectedBgId is only passed on to
            // openGame3Table.
            if ((item = (Game)items.elementAt(i)).id == selectedBgSlot) {
                item.selected = true;
            }

            if (item.id == Dialogs.player.id) {
                Dialogs.player.setValue(item.getValue());
            }
        }

        ((Shop)Dialogs.selection).setRefreshing(false);
    }

    public final void addItem(int index, Game item) {
        // Inserted items start unselected.
        item.selected = false;
        ((Shop)Dialogs.selection).insertItem(index, item);
    }

    /**
     * index is passed to select and is also compared with item ids; every match is forced to
     * status 3.
     */
    public final void setItemStatus(int index, int status) {
        ((Shop)Dialogs.selection).select(index);
        ((Shop)Dialogs.selection).setStatus(status);

        for(int i = 0; i < ((Shop)Dialogs.selection).items.size(); ++i) {
            Game item;
            if ((item = (Game)((Shop)Dialogs.selection).items.elementAt(i)).id == index) {
                item.status = 3;
            }
        }

    }

    public final void setItemEnabled(int slotIndex, boolean enabled) {
        // The screen is refreshed only when the changed slot is the one in Dialogs.player.
        if (slotIndex == Dialogs.player.id) {
            Display2.getCurrent().refresh();
        }

        ((Shop)Dialogs.selection).setEnabled(slotIndex, enabled);
    }

    public final void setItemPosition(byte itemRow, byte itemType, int panelX, int panelY) {
        if (((Shop)Dialogs.selection).itemType == itemRow && ((Shop)Dialogs.selection).itemCode == itemType) {
            ((Shop)Dialogs.selection).setPosition(panelX, panelY);
        }

    }

    public final void setItemSize(byte itemRow, byte itemType, int rows, int cols) {
        // rows and cols are passed to setSize as given, with no scaling.
        if (((Shop)Dialogs.selection).itemType == itemRow && ((Shop)Dialogs.selection).itemCode == itemType) {
            ((Shop)Dialogs.selection).setSize(rows, cols);
        }

    }

    public final void setItemText(byte itemRow, byte dialogId, String sName, int btnIdx) {
        if (((Shop)Dialogs.selection).itemType == itemRow && ((Shop)Dialogs.selection).itemCode == dialogId) {
            ((Shop)Dialogs.selection).setName(btnIdx, sName);
        }

    }

    public final void removeItem(byte screenWidth, byte screenHeight, int slotIndex) {
        // screenWidth and screenHeight are compared with itemType and itemCode, so slotIndex is
        // selected and cleared only for the open table.
        if (((Shop)Dialogs.selection).itemType == screenWidth && ((Shop)Dialogs.selection).itemCode == screenHeight) {
            ((Shop)Dialogs.selection).select(slotIndex);
            ((Shop)Dialogs.selection).clearSlot(slotIndex);
        }

    }

    public final void replaceItems(byte oldItemType, byte oldItemCode, byte selectedBgSlot, Vector items) {
        Display2.getCurrent().refresh();
        if (Display2.currentScreen != Shop.getCurrent()) {
            Display2.getCurrent().show(null);
        }

        // Unlike the Selection version, the bytes are compared in the usual order, and replaceAll
        // receives only the list and selectedBgSlot after every old item has been unselected.
        if (((Shop)Dialogs.selection).itemType == oldItemType && ((Shop)Dialogs.selection).itemCode == oldItemCode) {
            for(int i = 0; i < ((Shop)Dialogs.selection).items.size(); ++i) {
                ((Game)((Shop)Dialogs.selection).items.elementAt(i)).selected = false;
            }

            ((Shop)Dialogs.selection).replaceAll(items, selectedBgSlot);
        }

    }

    public final void setItemList(byte itemRow, byte itemType, int selectedBgSlot, Vector items) {
        if (((Shop)Dialogs.selection).itemType == itemRow && ((Shop)Dialogs.selection).itemCode == itemType) {
            ((Shop)Dialogs.selection).setList(selectedBgSlot, items);
        }

    }

    public final void setItemGrid(byte itemRow, byte itemType, int selectedBgSlot, int[][] items) {
        // The refresh always happens; selectedBgSlot becomes the first argument of setGrid.
        Display2.getCurrent().refresh();
        if (((Shop)Dialogs.selection).itemCode == itemType && ((Shop)Dialogs.selection).itemType == itemRow) {
            ((Shop)Dialogs.selection).setGrid(selectedBgSlot, items);
        }

    }

    public final void showItemDelta(byte itemRow, byte itemType, int btnIdx, int slotIndex, String delta) {
        // btnIdx acts as the item id, slotIndex as the amount added, and the string delta as the
        // name given to setName.
        if (((Shop)Dialogs.selection).itemType == itemRow && ((Shop)Dialogs.selection).itemCode == itemType) {
            String itemName = "";
            if (Dialogs.player.id == btnIdx) {
                Dialogs.player.adjust(slotIndex);
            }

            int i;
            for(i = 0; i < ((Shop)Dialogs.selection).items.size(); ++i) {
                Game item;
                if ((item = (Game)((Shop)Dialogs.selection).items.elementAt(i)).id == btnIdx) {
                    item.adjust(slotIndex);
                    itemName = item.getName();
                    break;
                }
            }

            // Nothing further happens unless a list item with that id was found and its name is
            // not empty.
            if (!itemName.equals("")) {
                ((Shop)Dialogs.selection).setName(btnIdx, delta);
                // The tooltip position is 0 for the player, otherwise the index among the four
                // slots holding this id, or 4 if none of them do.
                i = 0;
                if (btnIdx != Dialogs.player.id) {
                    for(; i < 4 && ((Game)((Shop)Dialogs.selection).items.elementAt(((Shop)Dialogs.selection).slots[i])).id != btnIdx; ++i) {
                    }
                }

                // Formatted like the Selection tooltip, so 7 gives "+7", but with 11 as the last
                // argument instead of 2.
                UiScreenHelper.showTooltip(slotIndex > 0 ? "+" + slotIndex : String.valueOf(slotIndex), i, 11);
            }

        }
    }

    public final void setItemTable(byte itemRow, byte itemType, int rows, int cols, int[][] items) {
        // The update applies only when both bytes match the open shop table.
        if (((Shop)Dialogs.selection).itemType == itemRow && ((Shop)Dialogs.selection).itemCode == itemType) {
            ((Shop)Dialogs.selection).setTable(rows, cols, items);
        }

    }

    public final void setItemName(int btnIndex, String label) {
        ((Shop)Dialogs.selection).setItemName(btnIndex, label);
    }
}
