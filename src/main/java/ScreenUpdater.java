import java.util.Vector;

public final class ScreenUpdater {
    /**
     * Flags every item whose id matches, after showing them. Flags set earlier are never cleared
     * here.
     */
    public static void updateSelection(final byte locX, final byte locY, final int selectedId, final int slotId, final Vector items) {
        Dialogs.showItems(locX, locY, selectedId, slotId, items);
        for (int i = 0; i < items.size(); i++) {
            final SlotItem item = (SlotItem) items.elementAt(i);
            if (item.id == selectedId) {
                item.selected = true;
            }
        }
    }

    public static void applySelection(final byte locX, final byte locY, final int posX, final int posY, final int selValue, final int otherValue) {
        if (Display2.currentScreen != GameState2.getInstance()) {
            ((Screen) Display2.getCurrent()).show((Screen) null);
        }
        // For another location the values are not applied; the current screen is only refreshed.
        if (GameState2.getInstance().itemType != locX || GameState2.getInstance().itemCode != locY) {
            ((Screen) Display2.getCurrent()).refresh();
            return;
        }
        PopupMessage.active.removeAllElements();
        final Vector gridEntries = GameState2.getInstance().items;
        // The entry at the current index gets selValue; every other entry gets otherValue.
        for (int i = 0; i < GameState2.getInstance().items.size(); i++) {
            final SlotItem entry = (SlotItem) gridEntries.elementAt(i);
            if (entry.id == GameState2.getInstance().getCurrentIndex()) {
                entry.setValue(selValue);
            } else {
                entry.setValue(otherValue);
            }
        }
        GameState2.getInstance().setPosition(posX, posY);
        GameState2.getInstance().refresh(0);
    }

    public static void updateItems(final Vector effects) {
        for (int i = 0; i < effects.size(); i++) {
            final EntryData effect = (EntryData) effects.elementAt(i);
            if (effect.id == Dialogs.player.id) {
                Dialogs.player.setExp(effect.exp);
                // Mana is clamped at zero, never negative.
                int mana = Dialogs.player.getMana() + effect.mp;
                if (mana < 0) {
                    mana = 0;
                }
                Dialogs.player.setMana(mana);
            }
            for (int j = 0; j < GameState2.getInstance().items.size(); j++) {
                final SlotItem slot = (SlotItem) GameState2.getInstance().items.elementAt(j);
                if (effect.id == slot.id) {
                    effect.name = slot.name;
                    effect.level = slot.level;
                    // mp as a percentage of the slot maximum, truncated toward zero. For example,
                    // mp -25 with max 200 gives -12.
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
        // Dialogs refresh only when at least one effect arrived.
        if (effects.size() > 0) {
            Dialogs.refresh(effects);
        }
    }
}
