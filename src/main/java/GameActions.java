import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The connection to the game server: the server list, connecting, one method for each request
 * the screens send, and the handler that applies each reply.
 */
public final class GameActions implements MessageHandler {
    public static final int ROOMS = 1100, BOARDS = 1101, REFRESH = 1102, LEAVE = 1103, INVITE = 1104, INVITATION = 1105, FAVORITE = 1106, QUICK_JOIN = 1112, NOTICE = 1199;
    public static final int LOGIN = 1001, REGISTER = 1002, RECOVER = 1003, LOGOUT = 1004, SERVER_LIST = 1005, JOIN = 1110, JOINED = 1111, SHOP = 1200;
    public static SocketClient connection = new SocketClient();
    /** TextEntry rows: label, port (code) and host (text) */
    public static Vector servers = new Vector();
    public static int serverIndex;
    public static String version;
    /** runs once the connection is open */
    public static Callback callback;
    public static MemoryInfo memoryInfo = new MemoryInfo();
    /** the game tables: messages under type 1000 go to the one serving Player.roomType */
    public static InputHandler[] handlers = {new PacketHandler()};

    /** Reads "label:port:host" entries separated by commas; a null list gives none. */
    public static Vector parseServers(String list) {
        Vector result = new Vector();
        int start = 0;
        while (list != null && start < list.length()) {
            int end = list.indexOf(',', start);
            if (end < 0) {
                end = list.length();
            }
            String entry = list.substring(start, end).trim();
            int first = entry.indexOf(':');
            int second = entry.indexOf(':', first + 1);
            if (first > 0 && second > first) {
                try {
                    result.addElement(new TextEntry(entry.substring(0, first),
                            Integer.parseInt(entry.substring(first + 1, second)), entry.substring(second + 1)));
                } catch (NumberFormatException e) {
                }
            }
            start = end + 1;
        }
        return result;
    }

    /** Keeps the entries with a host and a port in range. */
    public static Vector filterServers(Vector list) {
        Vector result = new Vector();
        for (int i = 0; i < list.size(); i++) {
            TextEntry entry = (TextEntry) list.elementAt(i);
            if (entry.text.length() > 0 && entry.code > 0 && entry.code < 65536) {
                result.addElement(entry);
            }
        }
        return result;
    }

    static TextEntry getServer() {
        return servers.isEmpty() ? null : (TextEntry) servers.elementAt(serverIndex % servers.size());
    }

    /** Connects to the chosen server; callback runs once it is open. */
    public static void start() {
        TextEntry server = getServer();
        connection.handler = new GameActions();
        if (server == null) {
            connection.handler.onError();
        } else {
            connection.connect(server.text, server.code);
        }
    }

    public static boolean isConnected() {
        return connection.connected;
    }

    public static void disconnect() {
        connection.disconnect();
    }

    /** Runs the callback on the MIDlet's UI thread. */
    public static void runOnMidlet(MIDlet midlet, final Callback action) {
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                synchronized (Display2.class) {
                    action.perform(null);
                }
            }
        });
    }

    public static void login(String nick, String password) {
        Message message = new Message(LOGIN);
        message.writeUTF(nick);
        message.writeUTF(password);
        message.writeUTF(version);
        connection.send(message);
    }

    public static void register(String nick, String password) {
        Message message = new Message(REGISTER);
        message.writeUTF(nick);
        message.writeUTF(password);
        connection.send(message);
    }

    public static void recover(String nick) {
        Message message = new Message(RECOVER);
        message.writeUTF(nick);
        connection.send(message);
    }

    /** Asks to join a board of a room; the server answers JOINED, then the game's table. */
    public static void joinRoom(int roomId, int board, String password) {
        Message message = new Message(JOIN);
        message.writeInt(roomId);
        message.writeInt(board);
        message.writeUTF(password);
        connection.send(message);
    }

    /** Asks for the first page of a shop: its kind and page. */
    public static void newGame(int kind, int page) {
        newGame(kind, (byte) 0, (byte) 0, (byte) page);
    }

    public static void newGame(int kind, byte tab, byte sort, byte page) {
        Message message = new Message(SHOP);
        message.writeByte(kind);
        message.writeByte(tab);
        message.writeByte(sort);
        message.writeByte(page);
        connection.send(message);
    }

    /** Says goodbye; the server then closes the connection, which is not reported as a loss. */
    public static void logout() {
        if (isConnected()) {
            connection.handler = null;
            connection.send(new Message(LOGOUT));
        }
    }

    public final void onMessage(Message message) {
        try {
            DataInputStream in = message.reader();
            switch (message.type) {
                case LOGIN:
                    Dialogs.closeAll();
                    if (in.readByte() != 0) {
                        Dialogs.showMessage(in.readUTF());
                        return;
                    }
                    SlotItem player = new SlotItem();
                    player.id = in.readInt();
                    player.name = in.readUTF();
                    player.setValue(in.readInt());
                    player.level = in.readShort();
                    Dialogs.player = player;
                    if (Dialogs.autoLogin) {
                        Storage.write("nick", LoginScreen.nickname);
                        Storage.write("pass", LoginScreen.password);
                    }
                    MainMenuScreen.selectedIndex = 0;
                    new MainMenuScreen(0).show(-1);
                    return;
                case REGISTER:
                    Dialogs.closeAll();
                    in.readByte();
                    Dialogs.showMessage(in.readUTF());
                    return;
                case RECOVER:
                    Dialogs.closeAll();
                    Dialogs.showMessage(in.readUTF());
                    return;
                case JOINED:
                    Player.roomType = in.readByte();
                    Dialogs.player.roomId = in.readInt();
                    return;
                case ROOMS: {
                    Vector rooms = new Vector();
                    int type = in.readByte();
                    for (int n = in.readShort(); n > 0; n--) {
                        rooms.addElement(new Room(in.readInt(), type, in.readByte(), in.readUTF(), in.readShort()));
                    }
                    Dialogs.closeAll();
                    showRoomList(rooms);
                    return;
                }
                case BOARDS: {
                    BoardListScreen.gameState = new Room(in.readInt(), in.readByte(), in.readByte(), in.readUTF(), in.readShort());
                    Vector boards = new Vector();
                    for (int n = in.readByte(); n > 0; n--) {
                        ItemData board = new ItemData();
                        board.type = in.readByte();
                        board.id = in.readInt();
                        board.selected = in.readBoolean();
                        board.level = in.readInt();
                        board.name = in.readUTF();
                        boards.addElement(board);
                    }
                    Dialogs.closeAll();
                    BoardListScreen screen = Display2.currentScreen instanceof BoardListScreen
                            ? (BoardListScreen) Display2.currentScreen : new BoardListScreen();
                    screen.setBoards(boards);
                    screen.show(-1);
                    return;
                }
                case INVITATION: {
                    String text = in.readUTF();
                    RoomRequest request = new RoomRequest(in.readInt(), in.readByte());
                    Dialog.confirm(text, new MenuItem(Strings.get(241), new RoomSelectCallback(Dialogs.instance, request)), null, Dialogs.parent);
                    return;
                }
                case NOTICE:
                    Dialogs.closeAll();
                    Dialogs.showMessage(in.readUTF());
                    return;
                case SERVER_LIST:
                    String list = in.readUTF();
                    servers = filterServers(parseServers(list));
                    Storage.write("server_list", list);
                    return;
                default:
                    for (int i = 0; i < handlers.length && message.type < 1000; i++) {
                        if (handlers[i].acceptsKey((byte) Player.roomType)) {
                            handlers[i].onEvent(message);
                            return;
                        }
                    }
                    return;
            }
        } catch (IOException e) {
        }
    }

    public final void onOpen() {
        if (callback != null) {
            callback.perform(null);
        }
    }

    /** A dropped connection: the failure notice (string 54) replaces any dialog. */
    public final void onClose() {
        new StartTask((iWinMidlet) Display2.instance.midlet).run();
    }

    public final void onError() {
        new StartTask((iWinMidlet) Display2.instance.midlet).run();
    }

    /** Asks for the rooms of a game type (1-5); the reply opens the room list. */
    public static void requestRooms(int type) {
        Message message = new Message(ROOMS);
        message.writeByte(type);
        connection.send(message);
    }

    /** Asks for a room's boards; the reply opens the board list. */
    public static void openRoom(int roomId) {
        Message message = new Message(BOARDS);
        message.writeInt(roomId);
        connection.send(message);
    }

    /** Asks again for the boards of the room opened last. */
    public static void refreshList() {
        connection.send(new Message(REFRESH));
    }

    /** Leaves the room opened last; the reply is the room list of its game type. */
    public static void leaveRoom() {
        connection.send(new Message(LEAVE));
    }

    /** Invites a player (0: every other player online) to the room opened last. */
    public static void invite(int playerId) {
        Message message = new Message(INVITE);
        message.writeInt(playerId);
        connection.send(message);
    }

    /** Asks for the rooms where this account has played. */
    public static void favorite() {
        connection.send(new Message(FAVORITE));
    }

    /** Joins the first free board of the room from the given one on. */
    public static void joinBoard(int roomId, int board) {
        Message message = new Message(QUICK_JOIN);
        message.writeInt(roomId);
        message.writeInt(board);
        connection.send(message);
    }

    public static void sendPair(int first, int second) {
        PacketSender.sendPair((byte) first, (byte) second);
    }

    /** Opens a room list of the given rooms, kept as the last one. */
    public static void showRoomList(Vector rooms) {
        Dialogs.roomList = rooms;
        RoomListScreen screen = new RoomListScreen();
        screen.setRooms(rooms);
        screen.show(-1);
    }

    /** Shows the main menu of the given type. */
    public static void navigate(int menuType) {
        new MainMenuScreen(menuType).show(-1);
    }

    /** Takes a seat (0-3) at the game-1 table. */
    public static void selectSlot(int slot) {
        BattleMessages.sendByteMessage21(Game.getBoard().ownerId, Game.getBoard().tableId, (byte) slot);
    }

    /** Stands up to watch the game-1 table. */
    public static void joinTable(int kind, int slot) {
        BattleMessages.sendByteMessage21(Game.getBoard().ownerId, Game.getBoard().tableId, (byte) -1);
    }

    /** Says ready (or no longer ready) at the game-1 table. */
    public static void startGame() {
        BattleMessages.sendMessage63(Game.getBoard().ownerId, Game.getBoard().tableId);
    }

    /** Bets units of 100 in the round at the game-1 table. */
    public static void bet(int units) {
        ClientMessages.sendMessage105(Game.getBoard().ownerId, Game.getBoard().tableId, (byte) units);
    }

    /** Asks about the player with the given id at a table. */
    public static void sendSeat(byte ownerId, byte tableId, int playerId) {
        BattleMessages.sendIntMessage56(ownerId, tableId, playerId);
    }

    public static void leave(int action) {
        UiScreenHelper.navigateBack((byte) action, (byte) 1);
    }

    /** Ends the table: tells the server (105 with the action) when sendLock is set, then clears it. */
    public static void finishAction(byte action, byte sendLock) {
        BoardData board = BoardData.current;
        if (board != null && sendLock != 0) {
            ClientMessages.sendMessage105(board.ownerId, board.tableId, action);
            BoardData.current = null;
        }
        GameState.clear();
    }

    /** Back from a table with no screen to return to: the boards of its room. */
    public static void requestReturn(byte action) {
        openRoom(Dialogs.player.roomId);
    }
}
