// Part of the stand-in game server (not the game's server): the tables of games 2 to 5.
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A table of game 2-5 per board: four seats. Joining seats the session and sends it the table;
 * the requests of the table's commands (56 action, 67 ticket, 24 exit, 21 option) change the table
 * and send every seated session the update the client reads (layouts in stubs/README.md). The
 * pair carried by the updates is (room, board).
 */
final class StubTables implements StubLobby.Game {
    static final int OPTIONS = 1501;
    /** the options offered for each game: the code is the update the option makes */
    static final int[][] CODES = {{}, {}, {32, 33, 34, 35, 36, 38, 39, 40, 41, 43, 44, 45},
            {32, 33, 34, 35, 36, 38, 41, 42, 43, 44, 45}, {30, 32, 38}, {34, 46}};
    static final String[] LABELS = new String[47];

    static {
        String[] words = {"Mark", "", "Status", "Enable", "Move", "Resize", "Note", "", "Shuffle", "Flag", "Unflag",
                "List", "Grid", "Tip", "Scores", "Rename", "Round"};
        System.arraycopy(words, 0, LABELS, 30, words.length);
    }

    static final class Seat {
        StubSession session;
        String name;
        int money, status, mana = 100, exp, lastMp;
        boolean enabled = true;
    }

    static final class Table {
        final int game, room, board;
        final Seat[] seats = new Seat[4];
        final int[][] tickets = new int[3][4];
        int actions, turn, round;

        Table(int game, int room, int board) {
            this.game = game;
            this.room = room;
            this.board = board;
        }
    }

    /** the table each session sits at */
    private static final Hashtable sitting = new Hashtable();
    private final Hashtable tables = new Hashtable();
    private final int game;

    private StubTables(int game) {
        this.game = game;
    }

    static void register(StubServer server) {
        for (int game = 2; game <= 5; game++) {
            StubLobby.games.put(new Integer(game), new StubTables(game));
        }
        on(server, 56);
        on(server, 67);
        on(server, 24);
        on(server, 21);
    }

    /** Table requests of another game's table go on to the handler registered before. */
    private static void on(StubServer server, final int type) {
        final StubServer.Handler before = server.handler(type);
        server.on(type, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                Table table = (Table) sitting.get(session);
                if (table != null) {
                    synchronized (table) {
                        purge(table);
                        request(table, session, type, body);
                    }
                } else if (before != null) {
                    before.handle(session, body);
                }
            }
        });
    }

    public void join(StubSession session, int room, int board) throws IOException {
        Table table;
        synchronized (tables) {
            Integer key = new Integer(room * 100 + board);
            table = (Table) tables.get(key);
            if (table == null) {
                tables.put(key, table = new Table(game, room, board));
            }
        }
        synchronized (table) {
            purge(table);
            int free = 0;
            while (free < 4 && table.seats[free] != null && table.seats[free].session != session) {
                free++;
            }
            if (free == 4) {
                System.err.println("stub server: table " + room + "-" + board + " is full");
                return;
            }
            Seat seat = new Seat();
            seat.session = session;
            seat.name = session.account.nick;
            seat.money = session.account.money;
            table.seats[free] = seat;
            sitting.put(session, table);
            int id = session.account.id;
            if (game < 4) {
                Body out = update(table, 30);
                out.writeInt(id);
                out.writeInt(id);
                seats(table, out);
                session.send(30, out.bytes());
                send(table, 31, seat, free);
                if (game == 2) {
                    broadcast(table, 42, new int[0], 0);
                }
            } else {
                broadcast(table, 30, new int[]{id}, 0);
            }
        }
    }

    private static void request(Table table, StubSession session, int type, DataInputStream body) throws IOException {
        int id = session.account.id;
        if (type == 56) {
            int action = body.readByte();
            int board = body.readByte();
            int player = body.readByte();
            if (action == 8) {
                StubSession.Reply reply = session.reply(OPTIONS);
                for (int i = 0; i < CODES[table.game].length; i++) {
                    reply.out.writeByte(CODES[table.game][i]);
                    reply.out.writeUTF(LABELS[CODES[table.game][i]]);
                }
                reply.send();
            } else if (action == (byte) table.room && board == table.board) {
                table.actions++;
                broadcast(table, 32, new int[]{seat(table, player).session.account.id}, table.actions);
            }
        } else if (type == 67) {
            int row = body.readByte();
            int column = body.readByte();
            int price = body.readInt();
            if (table.tickets[row][column] == 0) {
                table.tickets[row][column] = id;
                session.account.money -= price;
                broadcast(table, 43, new int[]{id}, -price);
                broadcast(table, 42, new int[0], 0);
            }
        } else if (type == 24) {
            Seat leaver = seat(table, body.readByte());
            if (leaver != null) {
                int leaverId = leaver.session.account.id;
                int code = table.game < 4 ? 37 : table.game == 4 ? 38 : 30;
                if (code == 37) {
                    broadcast(table, code, new int[]{leaverId}, 0);
                }
                for (int i = 0; i < 4; i++) {
                    if (table.seats[i] == leaver) {
                        table.seats[i] = null;
                    }
                }
                sitting.remove(leaver.session);
                if (code != 37) {
                    broadcast(table, code, new int[]{leaverId}, 0);
                }
            }
        } else {
            int code = body.readByte();
            int value = body.readByte();
            int[] chosen = new int[3];
            for (int i = 0; i < 3; i++) {
                Seat seat = seat(table, body.readByte());
                chosen[i] = seat == null ? -1 : seat.session.account.id;
            }
            // a tip gives each chosen player 10
            broadcast(table, code, chosen, code == 43 ? 10 : value);
        }
    }

    /** Frees the seats of sessions that went away. */
    private static void purge(Table table) {
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] != null && !table.seats[i].session.server.sessions.contains(table.seats[i].session)) {
                sitting.remove(table.seats[i].session);
                table.seats[i] = null;
            }
        }
    }

    /** The seat of the player whose id's low byte is given (ids travel as bytes in requests). */
    private static Seat seat(Table table, int id) {
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] != null && (byte) table.seats[i].session.account.id == (byte) id) {
                return table.seats[i];
            }
        }
        return null;
    }

    /** Applies the update to the table, then sends it to every seated session. */
    private static void broadcast(Table table, int code, int[] chosen, int value) throws IOException {
        for (int i = 0; i < chosen.length; i++) {
            Seat seat = seat(table, chosen[i]);
            if (seat != null && chosen[i] != -1) {
                if (code == 33) {
                    seat.enabled = !seat.enabled;
                } else if (code == 45) {
                    seat.name += "+";
                } else if (code == 43) {
                    seat.money += value;
                } else if (code == 32 && table.game == 4) {
                    seat.status++;
                }
            }
        }
        if (code == 38 && table.game < 4) {
            Seat last = table.seats[3];
            System.arraycopy(table.seats, 0, table.seats, 1, 3);
            table.seats[0] = last;
        }
        for (int i = 0; code == 46 && i < 4; i++) {
            Seat seat = table.seats[i];
            if (seat != null) {
                seat.lastMp = seat.session.account.id == chosen[0] ? -25 : 5;
                seat.mana = Math.max(0, seat.mana + seat.lastMp);
                seat.exp += 5;
            }
        }
        if (code == 34 && table.game == 5) {
            table.turn = (table.turn + 1) % 4;
            table.round++;
        }
        if (code == 30) {
            table.actions++;
        }
        for (int i = 0; i < 4; i++) {
            try {
                if (table.seats[i] != null) {
                    send(table, code, chosen, value, table.seats[i].session);
                }
            } catch (IOException gone) {
                table.seats[i] = null;
            }
        }
    }

    private static void send(Table table, int code, int[] chosen, int value, StubSession to) throws IOException {
        int first = chosen.length > 0 ? chosen[0] : -1;
        Seat firstSeat = seat(table, first);
        Body out = update(table, code);
        switch (code) {
            case 30:
                out.writeInt(first);
                out.writeInt(table.game == 4 ? table.actions : first);
                seats(table, out);
                break;
            case 32:
                out.writeInt(first);
                out.writeInt(table.game == 4 && firstSeat != null ? firstSeat.status : value);
                break;
            case 33:
                out.writeInt(first);
                out.writeBoolean(firstSeat != null && firstSeat.enabled);
                break;
            case 34:
                out.writeInt(table.game == 5 ? table.turn : seated(table));
                out.writeInt(table.game == 5 ? table.round : chosen.length);
                if (table.game == 5) {
                    out.writeInt(100 * table.round);
                    out.writeInt(10 * table.round);
                }
                break;
            case 35:
                out.writeInt(4);
                out.writeInt(seated(table));
                break;
            case 36:
                out.writeInt(first);
                out.writeUTF(firstSeat == null ? "" : "chosen by " + to.account.nick);
                break;
            case 37:
                out.writeInt(first);
                break;
            case 38:
                out.writeByte(table.board);
                out.writeInt(first);
                out.writeInt(seated(table));
                seats(table, out);
                break;
            case 39:
            case 40:
                out.writeInt(first);
                out.writeByte(value);
                break;
            case 41:
                out.writeInt(0);
                for (int i = 0; i < 4; i++) {
                    if (table.seats[i] != null) {
                        out.writeUTF(table.seats[i].name);
                    }
                }
                break;
            case 42:
                out.writeInt(value);
                rows(out, table.tickets);
                break;
            case 43:
                out.writeInt(first);
                out.writeInt(value);
                out.writeUTF(firstSeat == null ? "" : firstSeat.name);
                break;
            case 44:
                int[][] scores = new int[seated(table)][2];
                for (int i = 0, r = 0; i < 4; i++) {
                    if (table.seats[i] != null) {
                        scores[r][0] = table.seats[i].session.account.id;
                        scores[r++][1] = table.seats[i].money;
                    }
                }
                rows(out, scores);
                break;
            case 45:
                out.writeInt(first);
                out.writeUTF(firstSeat == null ? "" : firstSeat.name);
                break;
            case 46:
                for (int i = 0; i < 4; i++) {
                    Seat seat = table.seats[i];
                    if (seat != null) {
                        out.writeInt(seat.session.account.id);
                        out.writeInt(seat.lastMp);
                        out.writeInt(seat.exp);
                    }
                }
                break;
            default:
                return;
        }
        to.send(code, out.bytes());
    }

    private static void send(Table table, int code, Seat joined, int index) throws IOException {
        for (int i = 0; i < 4; i++) {
            try {
                if (table.seats[i] != null && table.seats[i] != joined) {
                    Body out = update(table, code);
                    out.writeByte(index);
                    seat(table, out, joined);
                    table.seats[i].session.send(code, out.bytes());
                }
            } catch (IOException gone) {
                table.seats[i] = null;
            }
        }
    }

    /** A message body being written. */
    static final class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    /** A body; updates that carry the table's pair start with it. */
    private static Body update(Table table, int code) throws IOException {
        Body out = new Body();
        if (code == 30 || (code >= 34 && code <= 44)) {
            out.writeByte(table.room);
            out.writeByte(table.board);
        }
        return out;
    }

    private static void seats(Table table, DataOutputStream out) throws IOException {
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] == null) {
                out.writeInt(-1);
            } else {
                seat(table, out, table.seats[i]);
            }
        }
    }

    private static void seat(Table table, DataOutputStream out, Seat seat) throws IOException {
        out.writeInt(seat.session.account.id);
        out.writeUTF(seat.name);
        if (table.game == 5) {
            out.writeShort(seat.session.account.level);
        }
        out.writeInt(seat.money);
        if (table.game < 4) {
            out.writeInt(seat.status);
            out.writeInt(table.room);
            out.writeInt(100);
        } else if (table.game == 4) {
            out.writeUTF("level " + seat.session.account.level);
        } else {
            out.writeInt(seat.mana);
            out.writeInt(100);
            out.writeInt(seat.exp);
        }
    }

    private static int seated(Table table) {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            count += table.seats[i] == null ? 0 : 1;
        }
        return count;
    }

    private static void rows(DataOutputStream out, int[][] rows) throws IOException {
        out.writeByte(rows.length);
        out.writeByte(rows.length == 0 ? 0 : rows[0].length);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                out.writeInt(rows[r][c]);
            }
        }
    }
}
