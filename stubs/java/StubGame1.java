// Part of the stand-in game server (not the game's server): plays the game-1 tables.
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Game-1 tables: four seats; a joiner takes the first free one. When two or more seated players
 * are ready a round starts: two cards (1-10) each, every seated player bets, the highest total
 * takes the pot (a tie is a draw). Requests: 21 take seat (-1 stand up), 63 ready, 105 leave (0)
 * or bet (units of 100), 56 about a player.
 */
final class StubGame1 implements StubLobby.Game {
    static final int STATE = 8, CHAT = 9, ROUND = 11, SEAT = 12, TURN = 14, READY = 16, LEFT = 19,
            START = 20, BET = 21, RESULT = 22, DONE = 23, WAIT = 25, DRAW = 26, ENTRIES = 37, INFO = 52,
            CARDS = 101, NEWS = 105, TAKE = 21, SET_READY = 63, ABOUT = 56;

    static final class Table {
        int room, board, round;
        boolean busy;
        final StubSession[] seats = new StubSession[4];
        final boolean[] ready = new boolean[4];
        final int[] bets = new int[4];
        final int[][] cards = new int[4][2];
        final Vector members = new Vector();
        final Hashtable since = new Hashtable();
    }

    /** session -> Table */
    static final Hashtable at = new Hashtable();
    static final Hashtable tables = new Hashtable();

    static void register(StubServer server) {
        StubLobby.games.put(new Integer(1), new StubGame1());
        int[] types = {TAKE, SET_READY, NEWS, ABOUT};
        for (int i = 0; i < types.length; i++) {
            final int type = types[i];
            final StubServer.Handler other = server.handler(type);
            server.on(type, new StubServer.Handler() {
                public void handle(StubSession session, DataInputStream body) throws IOException {
                    Table table = (Table) at.get(session);
                    if (table == null) {
                        if (other != null) {
                            other.handle(session, body);
                        }
                        return;
                    }
                    byte first = body.readByte();
                    byte second = body.readByte();
                    synchronized (table) {
                        purge(table);
                        if (type == ABOUT && first == 8) {
                            options(session);
                        } else if (type == TAKE && (first != (byte) table.room || second != (byte) table.board)) {
                            option(table, session, first);
                        } else {
                            request(table, session, type, body);
                        }
                    }
                }
            });
        }
    }

    public void join(StubSession session, int room, int board) throws IOException {
        Table old = (Table) at.get(session);
        if (old != null) {
            synchronized (old) {
                leave(old, session);
            }
        }
        Integer key = new Integer(room * 100 + board);
        Table table;
        synchronized (tables) {
            table = (Table) tables.get(key);
            if (table == null) {
                tables.put(key, table = new Table());
                table.room = room;
                table.board = board;
            }
        }
        synchronized (table) {
            purge(table);
            at.put(session, table);
            table.members.addElement(session);
            table.since.put(session, new Long(System.currentTimeMillis()));
            int seat = seatOf(table, null);
            if (seat >= 0) {
                table.seats[seat] = session;
                table.ready[seat] = false;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeByte(seat);
                writePlayer(out, session);
                broadcast(table, session, SEAT, bytes.toByteArray());
            }
            send(session, STATE, state(table));
            chat(table, session, "joined the table");
        }
    }

    /** Players whose connection has closed leave the table. */
    static void purge(Table table) throws IOException {
        for (int i = table.members.size() - 1; i >= 0; i--) {
            StubSession member = (StubSession) table.members.elementAt(i);
            if (!member.server.sessions.contains(member)) {
                leave(table, member);
            }
        }
    }

    static int seatOf(Table table, StubSession session) {
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] == session) {
                return i;
            }
        }
        return -1;
    }

    static void request(Table table, StubSession session, int type, DataInputStream body) throws IOException {
        int seat = seatOf(table, session);
        if (type == TAKE) {
            int wanted = body.readByte();
            if (table.busy || (wanted >= 0 && (wanted > 3 || (table.seats[wanted] != null && table.seats[wanted] != session)))) {
                send(session, CARDS, text(1, wanted < 0 || wanted > 3 ? "No such seat." : "That seat is taken."));
                return;
            }
            if (seat >= 0) {
                table.seats[seat] = null;
            }
            if (wanted >= 0) {
                table.seats[wanted] = session;
                table.ready[wanted] = false;
            }
            broadcast(table, null, STATE, state(table));
        } else if (type == SET_READY && seat >= 0 && !table.busy) {
            table.ready[seat] = !table.ready[seat];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(session.account.id);
            out.writeBoolean(table.ready[seat]);
            broadcast(table, null, READY, bytes.toByteArray());
            int seated = 0, ready = 0;
            for (int i = 0; i < 4; i++) {
                seated += table.seats[i] != null ? 1 : 0;
                ready += table.seats[i] != null && table.ready[i] ? 1 : 0;
            }
            if (seated >= 2 && ready == seated) {
                start(table);
            } else {
                broadcast(table, null, WAIT, head(table).toByteArray());
            }
        } else if (type == ABOUT) {
            int id = body.readInt();
            for (int i = 0; i < table.members.size(); i++) {
                StubSession member = (StubSession) table.members.elementAt(i);
                if (member.account.id == id) {
                    ByteArrayOutputStream bytes = head(table);
                    DataOutputStream out = new DataOutputStream(bytes);
                    int s = seatOf(table, member);
                    out.writeInt((int) ((System.currentTimeMillis() - ((Long) table.since.get(member)).longValue()) / 1000));
                    out.writeInt(s < 0 ? 0 : table.bets[s]);
                    out.writeUTF(member.account.nick);
                    send(session, INFO, bytes.toByteArray());
                }
            }
        } else if (type == NEWS) {
            int code = body.readByte();
            if (code == 0) {
                leave(table, session);
            } else if (seat < 0 || !table.busy || table.bets[seat] > 0 || code * 100 > session.account.money) {
                send(session, CARDS, text(1, "You cannot bet that now."));
            } else {
                table.bets[seat] = code * 100;
                ByteArrayOutputStream bytes = head(table);
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(code * 100);
                out.writeByte(seat);
                out.writeByte(table.round);
                out.writeInt(session.account.id);
                broadcast(table, null, BET, bytes.toByteArray());
                finish(table);
            }
        }
    }

    /** Action 8: the options of a game-1 table (code: the update it makes, label). */
    static void options(StubSession session) throws IOException {
        StubSession.Reply reply = session.reply(StubTables.OPTIONS);
        reply.out.writeByte(CARDS);
        reply.out.writeUTF("Table info");
        reply.out.writeByte(CHAT);
        reply.out.writeUTF("Call players");
        reply.send();
    }

    /** A chosen option (21 with its code instead of the table's pair): the update it names. */
    static void option(Table table, StubSession session, int code) throws IOException {
        int seated = 0;
        for (int i = 0; i < 4; i++) {
            seated += table.seats[i] != null ? 1 : 0;
        }
        if (code == CARDS) {
            send(session, CARDS, text(1, "Room " + table.room + ", table " + table.board + ": " + seated
                    + " seated, round " + table.round));
        } else if (code == CHAT) {
            chat(table, session, "calls everyone to get ready");
        }
    }

    static void start(Table table) throws IOException {
        table.round++;
        table.busy = true;
        Random random = new Random(table.room * 1000 + table.board * 100 + table.round);
        StubSession first = null;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            table.bets[i] = 0;
            if (table.seats[i] != null) {
                first = first == null ? table.seats[i] : first;
                count++;
                table.cards[i][0] = 1 + random.nextInt(10);
                table.cards[i][1] = 1 + random.nextInt(10);
            }
        }
        ByteArrayOutputStream bytes = head(table);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(first.account.id);
        out.writeInt(table.round);
        out.writeBoolean(true);
        broadcast(table, null, START, bytes.toByteArray());
        bytes = head(table);
        new DataOutputStream(bytes).writeInt(table.round);
        broadcast(table, null, ROUND, bytes.toByteArray());
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeInt(first.account.id);
        out.writeInt(count);
        broadcast(table, null, TURN, bytes.toByteArray());
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] != null) {
                send(table.seats[i], CARDS, cards(table, i, 0, 0));
            }
        }
        broadcast(table, null, CARDS, text(1, "Round " + table.round + ": place your bets."));
    }

    /** Once every seated player has bet: the highest total takes the pot. */
    static void finish(Table table) throws IOException {
        int pot = 0, best = -1, winner = -1;
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] != null && table.bets[i] == 0) {
                return;
            }
            if (table.seats[i] != null) {
                pot += table.bets[i];
                if (table.cards[i][0] + table.cards[i][1] > best) {
                    best = table.cards[i][0] + table.cards[i][1];
                    winner = i;
                }
            }
        }
        boolean tie = false;
        for (int i = 0; i < 4; i++) {
            tie |= i != winner && table.seats[i] != null && table.cards[i][0] + table.cards[i][1] == best;
        }
        table.busy = false;
        if (tie) {
            broadcast(table, null, DRAW, head(table).toByteArray());
        } else {
            ByteArrayOutputStream bytes = head(table);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(table.seats[winner].account.id);
            out.writeByte(table.cards[winner][0]);
            out.writeByte(table.cards[winner][1]);
            out.writeByte(best);
            out.writeByte(pot / 100);
            out.writeByte(table.round);
            out.writeByte(0);
            broadcast(table, null, RESULT, bytes.toByteArray());
        }
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(entries);
        for (int i = 0; i < 4; i++) {
            StubSession player = table.seats[i];
            if (player != null) {
                int delta = tie ? 0 : i == winner ? pot - table.bets[i] : -table.bets[i];
                player.account.money += delta;
                out.writeByte(0);
                out.writeInt(player.account.id);
                out.writeInt(delta);
                out.writeInt(10);
                send(player, CARDS, cards(table, i, delta, delta > 0 ? 1 : delta < 0 ? 2 : 0));
                table.ready[i] = false;
            }
        }
        broadcast(table, null, ENTRIES, entries.toByteArray());
        if (!tie) {
            ByteArrayOutputStream bytes = head(table);
            DataOutputStream news = new DataOutputStream(bytes);
            news.writeInt(table.seats[winner].account.id);
            news.writeByte(1);
            news.writeInt(pot);
            news.writeInt(table.round);
            news.writeInt(best);
            news.writeInt(0);
            broadcast(table, null, NEWS, bytes.toByteArray());
        }
        ByteArrayOutputStream bytes = head(table);
        new DataOutputStream(bytes).writeInt(table.round);
        broadcast(table, null, DONE, bytes.toByteArray());
        broadcast(table, null, STATE, state(table));
    }

    static void leave(Table table, StubSession session) throws IOException {
        int seat = seatOf(table, session);
        if (seat >= 0) {
            table.seats[seat] = null;
        }
        table.members.removeElement(session);
        at.remove(session);
        ByteArrayOutputStream bytes = head(table);
        new DataOutputStream(bytes).writeInt(session.account.id);
        broadcast(table, null, LEFT, bytes.toByteArray());
        bytes = head(table);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(session.account.id);
        out.writeByte(0);
        if (table.busy) {
            table.busy = false;
            broadcast(table, null, NEWS, bytes.toByteArray());
        }
        chat(table, session, "left the table");
    }

    static void chat(Table table, StubSession from, String text) throws IOException {
        ByteArrayOutputStream bytes = head(table);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(from.account.id);
        out.writeUTF(from.account.nick + " " + text);
        broadcast(table, null, CHAT, bytes.toByteArray());
    }

    static ByteArrayOutputStream head(Table table) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(table.room);
        bytes.write(table.board);
        return bytes;
    }

    static void writePlayer(DataOutputStream out, StubSession player) throws IOException {
        out.writeInt(player.account.id);
        out.writeUTF(player.account.nick);
        out.writeLong(0);
        out.writeShort(player.account.level);
        out.writeInt(player.account.money);
    }

    static byte[] state(Table table) throws IOException {
        ByteArrayOutputStream bytes = head(table);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(table.round);
        for (int i = 0; i < 4; i++) {
            if (table.seats[i] == null) {
                out.writeInt(-1);
            } else {
                writePlayer(out, table.seats[i]);
                out.writeBoolean(table.ready[i]);
            }
        }
        return bytes.toByteArray();
    }

    static byte[] cards(Table table, int seat, int payout, int status) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeInt(payout);
        out.writeInt(status);
        out.writeInt(table.cards[seat][0]);
        out.writeInt(table.cards[seat][1]);
        return bytes.toByteArray();
    }

    static byte[] text(int kind, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(kind);
        out.writeUTF(text);
        return bytes.toByteArray();
    }

    static void send(StubSession session, int type, byte[] body) {
        try {
            session.send(type, body);
        } catch (IOException e) {
            // gone; its leave follows
        }
    }

    static void broadcast(Table table, StubSession except, int type, byte[] body) {
        for (int i = 0; i < table.members.size(); i++) {
            StubSession member = (StubSession) table.members.elementAt(i);
            if (member != except) {
                send(member, type, body);
            }
        }
    }
}
