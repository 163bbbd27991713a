/*
 * Applies table updates to the Game5Table screen and the dialog player. updateSelection opens the
 * table and marks matching slots as selected. applySelection sets each slot's value, giving the
 * cursor slot one value and all others another, but only while the table still shows the given
 * type and code. updateItems adds each effect's mana change to the player and to matching slots
 * and fills the effect from those slots before refreshing the dialogs.
 */
import java.util.Vector;

public final class ScreenUpdater {
    public static void updateSelection(final byte locX, final byte locY, final int selectedId, final int slotId, final Vector items) {
        Dialogs.openGame5Table(locX, locY, selectedId, slotId, items);
        // Marks each slot whose id equals selectedId; the other slots keep their flag.
        for (int i = 0; i < items.size(); i++) {
            final SlotItem item = (SlotItem) items.elementAt(i);
            if (item.id == selectedId) {
                item.selected = true;
            }
        }
    }

    public static void applySelection(final byte locX, final byte locY, final int posX, final int posY, final int selValue, final int otherValue) {
        if (Display2.currentScreen != Game5Table.getInstance()) {
            Display2.getCurrent().show(null);
        }
        // A different type or code means the update is for another table, so only the current
        // screen is refreshed.
        if (Game5Table.getInstance().itemType != locX || Game5Table.getInstance().itemCode != locY) {
            Display2.getCurrent().refresh();
            return;
        }
        PopupMessage.active.removeAllElements();
        final Vector gridEntries = Game5Table.getInstance().items;
        for (int i = 0; i < Game5Table.getInstance().items.size(); i++) {
            final SlotItem entry = (SlotItem) gridEntries.elementAt(i);
            if (entry.id == Game5Table.getInstance().getCursorId()) {
                entry.setValue(selValue);
            } else {
                entry.setValue(otherValue);
            }
        }
        Game5Table.getInstance().setPosition(posX, posY);
        Game5Table.getInstance().refresh(0);
    }

    public static void updateItems(final Vector effects) {
        for (int i = 0; i < effects.size(); i++) {
            final EntryData effect = (EntryData) effects.elementAt(i);
            if (effect.id == Dialogs.player.id) {
                Dialogs.player.setExp(effect.exp);
                int mana = Dialogs.player.getMana() + effect.mp;
                // Mana never goes below 0; for example, 5 mana with mp -8 gives 0.
                if (mana < 0) {
                    mana = 0;
                }
                Dialogs.player.setMana(mana);
            }
            for (int j = 0; j < Game5Table.getInstance().items.size(); j++) {
                final SlotItem slot = (SlotItem) Game5Table.getInstance().items.elementAt(j);
                if (effect.id == slot.id) {
                    effect.name = slot.name;
                    effect.level = slot.level;
                    // Integer division: for example, mp 30 with a max of 120 gives 25.
                    effect.hp = effect.mp * 100 / slot.maxValues.max;
                    int mana = slot.getMana() + effect.mp;
                    if (mana < 0) {
                        mana = 0;
                    }
                    slot.setMana(mana);
                    slot.setExp(effect.exp);
                }
            }
        }
        if (effects.size() > 0) {
            Dialogs.refresh(effects);
        }
    }
}
