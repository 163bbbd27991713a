// Part of the stand-in game server (not the game's server): rooms, their boards, joining a board.
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Rooms for game types 1-5 on floors 0-2 (room id = type * 10 + floor), each with boards 0-11.
 * Joining a board hands the session to the game of the room's type.
 */
final class StubLobby {
    static final int JOIN = 1110, JOINED = 1111;

    /** A game's tables: the lobby seats a session at one, the game then sends it the table. */
    interface Game {
        void join(StubSession session, int room, int board) throws IOException;
    }

    static final Hashtable games = new Hashtable();

    static void register(final StubServer server) {
        server.on(JOIN, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int room = body.readInt();
                int board = body.readInt();
                body.readUTF();
                int type = room / 10;
                Game game = (Game) games.get(new Integer(type));
                if (game == null || type < 1 || type > 5 || room % 10 > 2 || board < 0 || board > 11) {
                    System.err.println("stub server: no board " + board + " in room " + room);
                    return;
                }
                StubSession.Reply reply = session.reply(JOINED);
                reply.out.writeByte(type);
                reply.out.writeInt(room);
                reply.out.writeInt(board);
                reply.send();
                game.join(session, room, board);
            }
        });
    }
}
