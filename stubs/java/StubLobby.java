// Part of the stand-in game server (not the game's server): rooms, their boards, joining a board.
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Rooms for game types 1-5 on floors 0-2 (room id = type * 10 + floor), each with boards 0-11,
 * numbered from 1 on the wire as the user sees them. Joining a board hands the session to the game
 * of the room's type. Board b of a room: kind b / 5
 * (kind 2 needs the large layout), password b * 111 on boards 3 and 8, level 5 + floor on boards
 * 6 and 7. Each session has a room opened last; each account the rooms it has played in.
 */
final class StubLobby {
    static final int JOIN = 1110, JOINED = 1111;
    static final int ROOMS = 1100, BOARDS = 1101, REFRESH = 1102, LEAVE = 1103, INVITE = 1104,
            INVITATION = 1105, FAVORITE = 1106, QUICK_JOIN = 1112, NOTICE = 1199, SORT = 49;

    /** A game's tables: the lobby seats a session at one, the game then sends it the table. */
    interface Game {
        void join(StubSession session, int room, int board) throws IOException;
    }

    static final Hashtable games = new Hashtable();
    /** session -> Integer room opened last; session -> Integer game type listed last */
    static final Hashtable opened = new Hashtable(), listed = new Hashtable();
    /** nick -> Vector of Integer rooms played in */
    static final Hashtable played = new Hashtable();

    static boolean exists(int room) {
        return room / 10 >= 1 && room / 10 <= 5 && room % 10 >= 0 && room % 10 <= 2;
    }

    static String password(int board) {
        return board == 3 || board == 8 ? String.valueOf(board * 111) : "";
    }

    static int level(int room, int board) {
        return board == 6 || board == 7 ? 5 + room % 10 : 0;
    }

    static synchronized int players(int room) {
        int count = 0;
        for (Enumeration e = opened.keys(); e.hasMoreElements();) {
            StubSession session = (StubSession) e.nextElement();
            if (opened(session) == room && session.server.sessions.contains(session)) {
                count++;
            }
        }
        return count;
    }

    static int opened(StubSession session) {
        Integer room = (Integer) opened.get(session);
        return room == null ? -1 : room.intValue();
    }

    static void notice(StubSession session, String text) throws IOException {
        StubSession.Reply reply = session.reply(NOTICE);
        reply.out.writeUTF(text);
        reply.send();
    }

    /** Sends the rooms (Integer ids of one type), by floor, the fuller first (order 0) or last. */
    static void sendRooms(StubSession session, int type, Vector ids, int order) throws IOException {
        listed.put(session, new Integer(type));
        int[] rooms = new int[ids.size()];
        for (int i = 0; i < rooms.length; i++) {
            rooms[i] = ((Integer) ids.elementAt(i)).intValue();
            for (int j = i; j > 0 && before(rooms[j], rooms[j - 1], order); j--) {
                int swap = rooms[j];
                rooms[j] = rooms[j - 1];
                rooms[j - 1] = swap;
            }
        }
        StubSession.Reply reply = session.reply(ROOMS);
        reply.out.writeByte(type);
        reply.out.writeShort(rooms.length);
        for (int i = 0; i < rooms.length; i++) {
            reply.out.writeInt(rooms[i]);
            reply.out.writeByte(rooms[i] % 10);
            reply.out.writeUTF("Room " + rooms[i]);
            reply.out.writeShort(players(rooms[i]));
        }
        reply.send();
    }

    private static boolean before(int a, int b, int order) {
        if (a % 10 != b % 10) {
            return a % 10 < b % 10;
        }
        return order == 0 ? players(a) > players(b) : players(a) < players(b);
    }

    static Vector roomsOf(int type) {
        Vector ids = new Vector();
        for (int floor = 0; floor <= 2; floor++) {
            ids.addElement(new Integer(type * 10 + floor));
        }
        return ids;
    }

    static void sendBoards(StubSession session, int room) throws IOException {
        if (!exists(room)) {
            notice(session, "There is no room " + room + ".");
            return;
        }
        opened.put(session, new Integer(room));
        StubSession.Reply reply = session.reply(BOARDS);
        reply.out.writeInt(room);
        reply.out.writeByte(room / 10);
        reply.out.writeByte(room % 10);
        reply.out.writeUTF("Room " + room);
        reply.out.writeShort(players(room));
        reply.out.writeByte(12);
        for (int board = 0; board < 12; board++) {
            reply.out.writeByte(board + 1);
            reply.out.writeInt(board / 5);
            reply.out.writeBoolean(password(board).length() > 0);
            reply.out.writeInt(level(room, board));
            reply.out.writeUTF(String.valueOf(board + 1));
        }
        reply.send();
    }

    /** Seats the session at the board after the password and level checks. */
    static void join(StubSession session, int room, int board, String password) throws IOException {
        int type = room / 10;
        Game game = (Game) games.get(new Integer(type));
        if (game == null || !exists(room) || board < 0 || board > 11) {
            System.err.println("stub server: no board " + board + " in room " + room);
            notice(session, "There is no table " + (board + 1) + " in room " + room + ".");
            return;
        }
        if (!password.equals(password(board))) {
            notice(session, "Wrong password for table " + (board + 1) + ".");
            return;
        }
        if (session.account.level < level(room, board)) {
            notice(session, "Table " + (board + 1) + " needs level " + level(room, board) + ".");
            return;
        }
        opened.put(session, new Integer(room));
        Vector rooms = (Vector) played.get(session.account.nick);
        if (rooms == null) {
            played.put(session.account.nick, rooms = new Vector());
        }
        if (!rooms.contains(new Integer(room))) {
            rooms.addElement(new Integer(room));
        }
        StubSession.Reply reply = session.reply(JOINED);
        reply.out.writeByte(type);
        reply.out.writeInt(room);
        reply.out.writeInt(board + 1);
        reply.send();
        game.join(session, room, board);
    }

    static void register(final StubServer server) {
        server.on(JOIN, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int room = body.readInt();
                int board = body.readInt() - 1;
                join(session, room, board, body.readUTF());
            }
        });
        server.on(ROOMS, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int type = body.readByte();
                sendRooms(session, type, roomsOf(type), 0);
            }
        });
        final StubServer.Handler other = server.handler(SORT);
        server.on(SORT, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                body.mark(2);
                Integer type = (Integer) listed.get(session);
                if (body.readByte() == 0 && type != null) {
                    sendRooms(session, type.intValue(), roomsOf(type.intValue()), body.readByte());
                } else if (other != null) {
                    body.reset();
                    other.handle(session, body);
                }
            }
        });
        server.on(BOARDS, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                sendBoards(session, body.readInt());
            }
        });
        server.on(REFRESH, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                sendBoards(session, opened(session));
            }
        });
        server.on(LEAVE, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int room = opened(session);
                if (room < 0) {
                    notice(session, "You are in no room.");
                    return;
                }
                opened.remove(session);
                sendRooms(session, room / 10, roomsOf(room / 10), 0);
            }
        });
        server.on(INVITE, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int id = body.readInt();
                int room = opened(session);
                if (room < 0) {
                    notice(session, "Open a room first.");
                    return;
                }
                int count = 0;
                for (int i = 0; i < session.server.sessions.size(); i++) {
                    StubSession other = (StubSession) session.server.sessions.elementAt(i);
                    if (other != session && other.account != null && (id == 0 || other.account.id == id)) {
                        StubSession.Reply reply = other.reply(INVITATION);
                        reply.out.writeUTF(session.account.nick + " invites you to Room " + room + ".");
                        reply.out.writeInt(room);
                        reply.out.writeByte(room / 10);
                        reply.send();
                        count++;
                    }
                }
                notice(session, "Invitation sent to " + count + " players.");
            }
        });
        server.on(FAVORITE, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                Integer type = (Integer) listed.get(session);
                Vector rooms = (Vector) played.get(session.account.nick);
                Vector ids = new Vector();
                for (int i = 0; rooms != null && type != null && i < rooms.size(); i++) {
                    if (((Integer) rooms.elementAt(i)).intValue() / 10 == type.intValue()) {
                        ids.addElement(rooms.elementAt(i));
                    }
                }
                if (ids.isEmpty()) {
                    notice(session, "No favourite rooms yet: play in one first.");
                } else {
                    sendRooms(session, type.intValue(), ids, 0);
                }
            }
        });
        server.on(QUICK_JOIN, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int room = body.readInt();
                for (int board = body.readInt() - 1; board >= 0 && board < 12; board++) {
                    if (board / 5 == 0 && password(board).length() == 0 && level(room, board) <= session.account.level) {
                        join(session, room, board, "");
                        return;
                    }
                }
                notice(session, "No free table from there on.");
            }
        });
    }
}
