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
    public static final int LOGIN = 1001, REGISTER = 1002, RECOVER = 1003, LOGOUT = 1004, SERVER_LIST = 1005, JOIN = 1110, JOINED = 1111, SHOP = 1200, OPTIONS = 1501;
    public static SocketClient connection = new SocketClient();
    /** TextEntry rows: label, port (code) and host (text) */
    public static Vector servers = new Vector();
    public static int serverIndex;
    public static String version;
    /** runs once the connection is open */
    public static Callback callback;
    public static MemoryInfo memoryInfo = new MemoryInfo();
    /** the game tables: messages under type 1000 go to the one serving Player.roomType */
    public static InputHandler[] handlers = {new TableInput(2), new TableInput(3), new TableInput(4), new TableInput(5)};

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
                    return;
                case OPTIONS:
                    Vector options = new Vector();
                    while (in.available() > 0) {
                        options.addElement(new LabeledCode(in.readByte(), in.readUTF()));
                    }
                    Dialogs.closeAll();
                    new OptionsScreen(options).show(-1);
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

    /** A table request (56): action 8 asks for the options of the table; otherwise a pair and a player id. */
    public static void sendAction(int action, int first, int second) {
        PlayerMessages.sendByteMessage56((byte) action, (byte) first, second);
    }

    /** Buys the ticket at row and column of the game-2 table for the price (67). */
    public static void purchase(int row, int column, int price) {
        PlayerMessages.sendIntMessage67((byte) row, (byte) column, price);
    }

    /** Takes the player with this id away from the table (24). */
    public static void exit(int id) {
        PacketSender2.sendPacket((byte) id, (byte) 0, true);
    }

    /** Sends the chosen option (21) for the first three players chosen with it. */
    public static void setOption(byte code, byte value) {
        Vector players = new Vector();
        for (int i = 0; i < 3; i++) {
            players.addElement(new Option(OptionsScreen.selectedIds[i]));
        }
        NetworkSender.sendSelection(code, value, players);
    }

    // Stand-ins so that UiScreenHelper (the game-1 issue's) builds on this branch: the lobby and
    // game-1 issues write the real requests; drop these three for theirs at merge.
    public static void finishAction(byte action, byte lock) {
        Message message = new Message(63);
        message.writeByte(action);
        message.writeByte(lock);
        connection.send(message);
    }

    public static void requestReturn(byte action) {
        finishAction(action, (byte) 0);
    }

    public static void showRoomList(Vector rooms) {
        new MainMenuScreen(1).show(-1);
    }
}
