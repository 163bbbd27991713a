import java.util.Vector;

/**
 * The table of game 4: seats of players (marked by the server's list) and a state, refreshed in a
 * mode with a value.
 */
public final class Inventory extends Shop {
    public int mode, value;

    public static Inventory getScreen() {
        return Dialogs.listScreen;
    }

    public final void setItems(int mode, Vector seats, int value) {
        this.mode = mode;
        this.value = value;
        items = seats;
    }

    public final Vector commands() {
        Vector commands = new Vector();
        commands.addElement(new MenuItem(Strings.get(162), new MoveCallback(this, (SlotItem) items.elementAt(cursor))));
        commands.addElement(new MenuItem(Strings.get(197), new ResetCallback(this)));
        commands.addElement(new MenuItem(Strings.get(445), new SelectCallback(this)));
        return commands;
    }

    public final Vector lines() {
        Vector lines = super.lines();
        lines.addElement("mode " + mode + " value " + value);
        return lines;
    }
}
