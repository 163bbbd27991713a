import java.util.Hashtable;
import java.util.Vector;

/**
 * The table of game 3, and what the tables of games 2, 4 and 5 share: the table's pair (type and
 * code, carried by the server's updates), its four seats (players; id -1 is an empty seat), the
 * seat under the cursor, and what the updates set, shown as lines of text. The left soft key opens
 * the table's commands; up and down move the cursor.
 */
public class Shop extends Screen {
    public byte itemType, itemCode;
    public Vector items = new Vector();
    /** the seats shown, as indexes into items */
    public int[] slots = {0, 1, 2, 3};
    public boolean loading;
    public int cursor;
    public int status;
    public int left, top, columns, rows;
    public int listSelected, gridMark;
    public Vector list;
    public int[][] grid, table;
    private boolean refreshing;
    private final Hashtable names = new Hashtable();
    private final Hashtable flags = new Hashtable();
    private final Vector disabled = new Vector();
    private final MenuItem menuCommand = new MenuItem(Strings.get(197), this);
    private final MenuItem leaveCommand = new MenuItem(Strings.get(50), this);

    public Shop() {
        super(true);
        leftCommand = menuCommand;
        rightCommand = leaveCommand;
    }

    public static Shop getCurrent() {
        return Dialogs.selection;
    }

    /** Sets the pair and the seats, puts the cursor on the player with the given id, shows the table. */
    public final Shop open(byte type, byte code, int id, Vector seats) {
        itemType = type;
        itemCode = code;
        items = seats;
        title = Strings.get(214) + " " + type + "-" + code;
        select(id);
        if (Display2.currentScreen != this) {
            Dialogs.closeAll();
            show(-1);
        }
        return this;
    }

    /** The seat of the player with this id; an empty seat when there is none. */
    public final Game itemOf(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((SlotItem) items.elementAt(i)).id == id) {
                return (Game) items.elementAt(i);
            }
        }
        return new Game();
    }

    /** The seat under the cursor; an empty seat when there are none. */
    public final Game cursorItem() {
        return cursor < items.size() ? (Game) items.elementAt(cursor) : new Game();
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Seats the player at seat index slot. */
    public final void insertItem(int slot, Game item) {
        if (slot < items.size()) {
            items.setElementAt(item, slot);
        } else {
            items.addElement(item);
        }
    }

    /** Puts the cursor on the seat of the player with this id. */
    public final void select(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((SlotItem) items.elementAt(i)).id == id) {
                cursor = i;
            }
        }
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setEnabled(int id, boolean enabled) {
        disabled.removeElement(new Integer(id));
        if (!enabled) {
            disabled.addElement(new Integer(id));
        }
    }

    public final void setPosition(int x, int y) {
        left = x;
        top = y;
    }

    public final void setSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /** The text shown beside the player with this id. */
    public final void setName(int id, String text) {
        names.put(new Integer(id), text);
    }

    /** Empties the seat of the player with this id. */
    public final void clearSlot(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((SlotItem) items.elementAt(i)).id == id) {
                Game empty = new Game();
                empty.id = -1;
                items.setElementAt(empty, i);
            }
        }
        names.remove(new Integer(id));
    }

    public final void replaceAll(Vector seats, int id) {
        items = seats;
        select(id);
    }

    public final void setFlag(int flag, byte value) {
        flags.put(new Integer(flag), new Integer(value));
    }

    /** Clears the flag when it holds this value. */
    public final void clearFlag(int flag, byte value) {
        if (new Integer(value).equals(flags.get(new Integer(flag)))) {
            flags.remove(new Integer(flag));
        }
    }

    public final void setList(int selected, Vector entries) {
        listSelected = selected;
        list = entries;
    }

    public final void setGrid(int mark, int[][] grid) {
        gridMark = mark;
        this.grid = grid;
    }

    public final void setTable(int rows, int cols, int[][] table) {
        this.table = table;
    }

    public final void setItemName(int id, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (((SlotItem) items.elementAt(i)).id == id) {
                ((SlotItem) items.elementAt(i)).name = name;
            }
        }
    }

    /** The table's commands, offered by the left soft key. */
    public Vector commands() {
        Vector commands = new Vector();
        commands.addElement(new MenuItem(Strings.get(171), new ActionCallback(this, cursorItem())));
        commands.addElement(new MenuItem(Strings.get(162), new ItemCallback(this, cursorItem())));
        commands.addElement(new MenuItem(Strings.get(197), new FontCallback(this)));
        commands.addElement(new MenuItem(Strings.get(445), new ItemsCallback(this)));
        commands.addElement(new MenuItem(Strings.get(451), new ExitCallback(this, cursorItem())));
        return commands;
    }

    /** One line for each seat (cursor, name, money, state), then what the updates set. */
    public Vector lines() {
        Vector lines = new Vector();
        for (int i = 0; i < items.size(); i++) {
            SlotItem item = (SlotItem) items.elementAt(i);
            Object text = names.get(new Integer(item.id));
            lines.addElement((i == cursor ? "> " : "  ") + (item.id == -1 ? "-" : item.name + " " + item.getValue()
                    + (item.selected ? " *" : "") + (item.marked ? " #" : "") + (item.status != 0 ? " s" + item.status : "")
                    + (disabled.contains(new Integer(item.id)) ? " off" : "") + (text != null ? " (" + text + ")" : "")));
        }
        lines.addElement((loading || refreshing ? Strings.get(143) + " " : "") + "status " + status + " at " + left + "," + top
                + " size " + columns + "x" + rows);
        if (!flags.isEmpty()) {
            lines.addElement("flags " + flags);
        }
        if (list != null) {
            StringBuffer line = new StringBuffer("list");
            for (int i = 0; i < list.size(); i++) {
                line.append(i == listSelected ? " [" + list.elementAt(i) + "]" : " " + list.elementAt(i));
            }
            lines.addElement(line.toString());
        }
        addRows(lines, "grid " + gridMark, grid);
        addRows(lines, "table", table);
        return lines;
    }

    static void addRows(Vector lines, String name, int[][] rows) {
        for (int r = 0; rows != null && r < rows.length; r++) {
            StringBuffer line = new StringBuffer(r == 0 ? name : "");
            for (int c = 0; c < rows[r].length; c++) {
                line.append(' ').append(rows[r][c]);
            }
            lines.addElement(line.toString());
        }
    }

    public void paintContent() {
        Vector lines = lines();
        int y = UiPainter.barHeight;
        for (int i = 0; i < lines.size(); i++, y += Fonts.labelFont.getLineHeight()) {
            Fonts.labelFont.drawText(Display2.graphics, (String) lines.elementAt(i), 2, y, 20);
        }
        super.paintContent();
        for (int i = 0; i < Effects.active.size(); i++) {
            ((Widget) Effects.active.elementAt(i)).paint();
        }
    }

    public boolean handleKey(int type, int key) {
        if (menu == null && type == 0 && (key == -1 || key == -2) && items.size() > 0) {
            cursor = (cursor + (key == -1 ? items.size() - 1 : 1)) % items.size();
            return true;
        }
        return super.handleKey(type, key);
    }

    public void perform(Object arg) {
        MenuItem item = (MenuItem) ((Object[]) arg)[0];
        if (item == menuCommand) {
            showMenu(commands(), 0);
        } else if (item == leaveCommand) {
            show(null);
        } else {
            super.perform(arg);
        }
    }
}
