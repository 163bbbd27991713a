import java.util.Vector;

/**
 * The table of game 2: the table of game 3 with a ticket cursor on its grid (row and column,
 * moved by up/down and left/right) and a replace that may move the table to a new code.
 */
public final class Selection extends Shop {
    public int row, column;

    public final void replaceAll(Vector seats, byte code, int id) {
        itemCode = code;
        replaceAll(seats, id);
    }

    public final Vector commands() {
        Vector commands = new Vector();
        commands.addElement(new MenuItem(Strings.get(26), new TicketPurchaseAction(this, itemOf(Dialogs.player.id))));
        commands.addElement(new MenuItem(Strings.get(162), new StateSyncCommand(this, cursorItem())));
        commands.addElement(new MenuItem(Strings.get(445), new MultiSyncCommand(this)));
        return commands;
    }

    public final Vector lines() {
        Vector lines = super.lines();
        lines.addElement(Strings.get(459) + " " + row + "," + column);
        return lines;
    }

    public final boolean handleKey(int type, int key) {
        if (menu == null && type == 0 && grid != null && grid.length > 0) {
            if (key == -3 || key == -4) {
                column = (column + (key == -3 ? grid[0].length - 1 : 1)) % grid[0].length;
                return true;
            }
            if (key == -1 || key == -2) {
                row = (row + (key == -1 ? grid.length - 1 : 1)) % grid.length;
            }
        }
        return super.handleKey(type, key);
    }
}
