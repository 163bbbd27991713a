import java.util.Vector;

/**
 * The table of game 5: seats of players with level, mana and experience, the money the server
 * gives the player whose turn it is (under the cursor) and the others, and the effects of the last
 * round.
 */
public final class Game5Table extends Shop {
    private static Game5Table instance;
    public Vector effects = new Vector();

    public static Game5Table getInstance() {
        if (instance == null) {
            instance = new Game5Table();
        }
        return instance;
    }

    /** The id of the player under the cursor. */
    public final int getCursorId() {
        return items.size() > cursor ? ((SlotItem) items.elementAt(cursor)).id : -1;
    }

    /** Puts the cursor on seat index and drops any menu and dialog over the table. */
    public final void refresh(int index) {
        cursor = index;
        refresh();
    }

    public final Vector commands() {
        Vector commands = new Vector();
        commands.addElement(new MenuItem(Strings.get(197), new SessionStartCallback(this)));
        return commands;
    }

    public final Vector lines() {
        Vector lines = super.lines();
        for (int i = 0; i < items.size(); i++) {
            SlotItem item = (SlotItem) items.elementAt(i);
            if (item.id != -1) {
                lines.addElement(item.name + " L" + item.level + " mp " + item.getMana() + "/" + item.maxValues.max + " xp " + item.getExp());
            }
        }
        for (int i = 0; i < effects.size(); i++) {
            EntryData effect = (EntryData) effects.elementAt(i);
            lines.addElement(effect.name + " " + effect.mp + " (" + effect.hp + "%)");
        }
        return lines;
    }
}
