/*
 * Decodes the binary table messages for one game number and passes the decoded values to that
 * game's handler: Game2Handler for game 2, Game3Handler for game 3, ItemUpdater for game 4 and
 * ScreenUpdater for game 5. Some message types reach fewer handlers or go to one handler whatever
 * the game. Types 31, 32, 33, 45 and 46 are read without header bytes; every other type starts
 * with the table's type and code bytes. Any exception while reading or handling is caught, and the
 * rest of that message is ignored.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The table messages of games 2 to 5 (layouts in stubs/README.md): each is parsed here and handed
 * to the game's handler class. Most carry the table's pair (type, code) first; the handler drops
 * those meant for another table. A message cut short is dropped.
 */
public final class TableInput implements InputHandler {
    /**
     * This game number is fixed at construction. It decides which fields each seat carries and
     * which handler receives each message.
     */
    private final int game;
    private final Game2Handler game2Handler = new Game2Handler();
    private final Game3Handler game3Handler = new Game3Handler();
    /**
     * Game 4 uses this instance for types 32 and 38, but the static ItemUpdater.updateItems for
     * type 30.
     */
    private final ItemUpdater updater = new ItemUpdater();

    public TableInput(int game) {
        this.game = game;
    }

    /** Seats until the end of the message; id -1 is an empty seat with nothing after it. */
    private Vector readSeats(DataInputStream in) throws IOException {
        Vector seats = new Vector();
        // Seats are read until available() reports no bytes left, so the seats must be the last
        // part of a message.
        while (in.available() > 0) {
            Game seat = new Game();
            seat.id = in.readInt();
            if (seat.id != -1) {
                seat.name = in.readUTF();
                // Game 5 puts a short level before the money int.
                if (game == 5) {
                    seat.level = in.readShort();
                }
                seat.setValue(in.readInt());
                // Games 2 and 3 then carry status, room and price ints, game 4 an info string, and
                // game 5 mana, its maximum and experience.
                if (game < 4) {
                    seat.status = in.readInt();
                    seat.room = in.readInt();
                    seat.price = in.readInt();
                } else if (game == 4) {
                    seat.setInfo(in.readUTF());
                } else {
                    seat.setMana(in.readInt());
                    seat.maxValues.max = in.readInt();
                    seat.setExp(in.readInt());
                }
            }
            // An empty seat holding only id -1 is still added, so empty seats keep their place in
            // the sequence.
            seats.addElement(seat);
        }
        return seats;
    }

    private static int[][] readRows(DataInputStream in) throws IOException {
        // Reads the row count and then the column count, one byte each, since Java evaluates the
        // dimension expressions left to right. For example, bytes 2 and 3 followed by six ints
        // fill a 2-by-3 grid row by row. A negative count makes the array creation throw.
        int[][] rows = new int[in.readByte()][in.readByte()];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                rows[r][c] = in.readInt();
            }
        }
        return rows;
    }

    public final void onEvent(Message message) {
        try {
            DataInputStream in = message.reader();
            // Type 32 carries an item id and a status; game 5 ignores it.
            if (message.type == 32) {
                int id = in.readInt();
                int status = in.readInt();
                if (game == 2) {
                    game2Handler.setItemStatus(id, status);
                } else if (game == 3) {
                    game3Handler.setItemStatus(id, status);
                } else if (game == 4) {
                    updater.setItemState(id, status);
                }
                return;
            }
            // For types 33 and 45, every game other than 2 is sent to game3Handler.
            if (message.type == 33) {
                int id = in.readInt();
                boolean enabled = in.readBoolean();
                if (game == 2) {
                    game2Handler.setItemEnabled(id, enabled);
                } else {
                    game3Handler.setItemEnabled(id, enabled);
                }
                return;
            }
            if (message.type == 45) {
                int id = in.readInt();
                String name = in.readUTF();
                if (game == 2) {
                    game2Handler.setItemName(id, name);
                } else {
                    game3Handler.setItemName(id, name);
                }
                return;
            }
            // Type 31 is a slot byte followed by one seat; with no seat bytes, elementAt(0) throws
            // and the catch drops the message.
            if (message.type == 31) {
                int slot = in.readByte();
                Vector seat = readSeats(in);
                if (game == 2) {
                    game2Handler.addItem(slot, (Game) seat.elementAt(0));
                } else {
                    game3Handler.addItem(slot, (Game) seat.elementAt(0));
                }
                return;
            }
            // Type 46 goes to ScreenUpdater whatever the game; each entry is three ints: id, mp
            // and exp.
            if (message.type == 46) {
                Vector effects = new Vector();
                while (in.available() > 0) {
                    EntryData effect = new EntryData();
                    effect.id = in.readInt();
                    effect.mp = in.readInt();
                    effect.exp = in.readInt();
                    effects.addElement(effect);
                }
                ScreenUpdater.updateItems(effects);
                return;
            }
            // These two bytes are consumed even for a type the switch ignores.
            byte type = in.readByte();
            byte code = in.readByte();
            switch (message.type) {
                case 30:
                    int id = in.readInt();
                    int slot = in.readInt();
                    Vector seats = readSeats(in);
                    if (game == 2) {
                        game2Handler.refreshItems(type, code, id, slot, seats);
                    } else if (game == 3) {
                        game3Handler.refreshItems(type, code, id, slot, seats);
                    } else if (game == 4) {
                        ItemUpdater.updateItems(type, code, id, slot, seats);
                    } else {
                        ScreenUpdater.updateSelection(type, code, id, slot, seats);
                    }
                    return;
                case 34:
                    int x = in.readInt();
                    int y = in.readInt();
                    if (game == 2) {
                        game2Handler.setItemPosition(type, code, x, y);
                    } else if (game == 3) {
                        game3Handler.setItemPosition(type, code, x, y);
                    } else {
                        // For games 4 and 5, two more ints follow x and y, and they are read in
                        // argument order.
                        ScreenUpdater.applySelection(type, code, x, y, in.readInt(), in.readInt());
                    }
                    return;
                case 35:
                    int width = in.readInt();
                    int height = in.readInt();
                    if (game == 2) {
                        game2Handler.setItemSize(type, code, width, height);
                    } else {
                        game3Handler.setItemSize(type, code, width, height);
                    }
                    return;
                case 36:
                    int textId = in.readInt();
                    String text = in.readUTF();
                    if (game == 2) {
                        game2Handler.setItemText(type, code, text, textId);
                    } else {
                        game3Handler.setItemText(type, code, text, textId);
                    }
                    return;
                case 37:
                    int removed = in.readInt();
                    if (game == 2) {
                        game2Handler.removeItem(type, code, removed);
                    } else {
                        game3Handler.removeItem(type, code, removed);
                    }
                    return;
                case 38:
                    // Type 38 is read as a new code byte, a selected int and a value int, then the
                    // seats. Game 2 gets no value, game 3 gets only the selected index narrowed to
                    // a byte, and games 4 and 5 get all of them.
                    byte newCode = in.readByte();
                    int selected = in.readInt();
                    int value = in.readInt();
                    Vector replaced = readSeats(in);
                    if (game == 2) {
                        game2Handler.replaceItems(type, code, newCode, replaced, selected);
                    } else if (game == 3) {
                        game3Handler.replaceItems(type, code, (byte) selected, replaced);
                    } else {
                        updater.refreshList(type, code, newCode, replaced, selected, value);
                    }
                    return;
                // Type 39 sets a flag and type 40 clears one, both only through game2Handler
                // whatever the game.
                case 39:
                case 40:
                    int flag = in.readInt();
                    byte flagValue = in.readByte();
                    if (message.type == 39) {
                        game2Handler.setItemFlag(type, code, flag, flagValue);
                    } else {
                        game2Handler.clearItemFlag(type, code, flag, flagValue);
                    }
                    return;
                case 41:
                    int listSelected = in.readInt();
                    Vector list = new Vector();
                    // The list strings fill the rest of the message.
                    while (in.available() > 0) {
                        list.addElement(in.readUTF());
                    }
                    if (game == 2) {
                        game2Handler.setItemList(type, code, listSelected, list);
                    } else {
                        game3Handler.setItemList(type, code, listSelected, list);
                    }
                    return;
                case 42:
                    int mark = in.readInt();
                    int[][] grid = readRows(in);
                    if (game == 2) {
                        // Game 2 receives the mark narrowed to a byte, placed after the grid.
                        game2Handler.setItemGrid(type, code, grid, (byte) mark);
                    } else {
                        game3Handler.setItemGrid(type, code, mark, grid);
                    }
                    return;
                case 43:
                    int player = in.readInt();
                    int delta = in.readInt();
                    String name = in.readUTF();
                    if (game == 2) {
                        game2Handler.showItemDelta(type, code, player, delta, name);
                    } else {
                        game3Handler.showItemDelta(type, code, player, delta, name);
                    }
                    return;
                case 44:
                    int[][] table = readRows(in);
                    if (game == 2) {
                        // The column count passed on is the length of the first row; game 2 takes
                        // it as a byte.
                        game2Handler.setItemTable(type, code, table.length, (byte) table[0].length, table);
                    } else {
                        game3Handler.setItemTable(type, code, table.length, table[0].length, table);
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether a message's game byte names this instance's game.
     */
    public final boolean acceptsGame(byte type) {
        return type == game;
    }

    /** Leaving the table forgets it. */
    public final void onReset() {
        // Games 2 and 3 share Dialogs.selection and game 4 uses Dialogs.listScreen; game 5 clears
        // nothing here.
        if (game < 4) {
            Dialogs.selection = null;
        } else if (game == 4) {
            Dialogs.listScreen = null;
        }
    }
}
