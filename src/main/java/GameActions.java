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
    public static final int LOGIN = 1001, REGISTER = 1002, RECOVER = 1003, LOGOUT = 1004, SERVER_LIST = 1005, JOIN = 1110, JOINED = 1111, SHOP = 1200, OPTIONS = 1501;
    public static final int ITEMS = 1201, BUY = 1202, BOUGHT = 1203, LIST = 1204, INFO = 1205, USE = 1206, USED = 1207, DELETE = 1208, DELETED = 1209;
    public static final int FRIENDS = 1300, FIND = 1301, PROFILE = 1302, FRIEND_REQUEST = 1303, CHAT = 1304;
    public static SocketClient connection = new SocketClient();
    /** TextEntry rows: a server's label, port and host */
    public static Vector servers = new Vector();
    public static int serverIndex;
    public static String version;
    /** runs once the connection is open */
    public static Callback callback;
    public static MemoryInfo memoryInfo = new MemoryInfo();
    /** the game tables: messages under type 1000 go to the one serving Player.roomType */
    public static InputHandler[] handlers = {new PacketHandler(), new TableInput(2), new TableInput(3), new TableInput(4), new TableInput(5)};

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
            if (entry.host.length() > 0 && entry.port > 0 && entry.port < 65536) {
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
        // a new client each time: the reader of the one before, waking late from its closed
        // stream, only ever sees its own client
        connection = new SocketClient();
        connection.handler = new GameActions();
        if (server == null) {
            connection.handler.onError();
        } else {
            connection.connect(server.host, server.port);
        }
    }

    public static boolean isConnected() {
        return connection.connected;
    }

    /**
     * Drops the connection. A logged-in player (the lobby's reconnect, leaving a room) is then
     * connected and logged in again, and back on the last room list.
     */
    public static void disconnect() {
        connection.disconnect();
        if (Dialogs.player != null) {
            callback = new Callback() {
                public void perform(Object arg) {
                    login(LoginScreen.nickname, LoginScreen.password);
                }
            };
            start();
        }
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

    /** Asks for a page of the avatar shop (ItemListScreen mode 0): the page from 0, the tab from 1. */
    public static void requestShopPage(int page, int tab) {
        requestShopPage(0, (byte) page, (byte) tab, (byte) 0);
    }

    /** Asks for a page of a shop: kind 0 the avatar shop (by tab), 2 the item shop (mode 3). */
    public static void requestShopPage(int kind, byte page, byte tab, byte flags) {
        Message message = new Message(SHOP);
        message.writeByte(kind);
        message.writeByte(page);
        message.writeByte(tab);
        message.writeByte(flags);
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
                    boolean again = Dialogs.player != null;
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
                    if (again) {
                        showRoomList(Dialogs.roomList);
                        return;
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
                    BoardListScreen.room = new Room(in.readInt(), in.readByte(), in.readByte(), in.readUTF(), in.readShort());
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
                    Dialog.confirm(text, new MenuItem(Strings.get(241), new RoomSelectCallback(Dialogs.instance, request)), null, Dialogs.dialogBackCommand);
                    return;
                }
                case NOTICE:
                    Dialogs.closeAll();
                    Dialogs.showMessage(in.readUTF());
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
                case ITEMS:
                    Dialogs.closeAll();
                    int mode = in.readByte();
                    int pages = in.readShort();
                    Dialogs.player.avatar = in.readInt();
                    Vector avatars = new Vector();
                    for (int n = in.readShort(); n > 0; n--) {
                        AvatarItem avatar = new AvatarItem();
                        avatar.id = in.readInt();
                        avatar.level = in.readShort();
                        avatar.name = in.readUTF();
                        avatar.price = in.readInt();
                        avatars.addElement(avatar);
                    }
                    itemList(mode).setItems(pages, avatars);
                    return;
                case INFO:
                    Dialogs.closeAll();
                    Vector rows = new Vector();
                    for (int n = in.readShort(); n > 0; n--) {
                        switch (in.readByte()) {
                            case 0:
                                InfoItem info = new InfoItem(in.readByte());
                                info.title = in.readUTF();
                                info.nick = in.readUTF();
                                info.server = in.readUTF();
                                rows.addElement(info);
                                break;
                            case 1:
                                IconItem icon = new IconItem(in.readInt(), in.readUTF());
                                icon.value = in.readUTF();
                                icon.count = in.readInt();
                                rows.addElement(icon);
                                break;
                            default:
                                ListItem row = new ListItem();
                                row.selected = in.readBoolean();
                                row.highlighted = in.readBoolean();
                                row.title = in.readUTF();
                                row.subtitle = in.readUTF();
                                rows.addElement(row);
                                break;
                        }
                    }
                    itemList(1).setItems(1, rows);
                    return;
                case BOUGHT:
                    Dialogs.closeAll();
                    byte status = in.readByte();
                    int price = ItemListScreen.takePending(in.readInt());
                    if (status == 0) {
                        Dialogs.player.setValue(Dialogs.player.getValue() - price);
                    }
                    Dialogs.showMessage(in.readUTF());
                    return;
                case USED:
                    Dialogs.closeAll();
                    if (in.readByte() == 0) {
                        Dialogs.player.avatar = in.readInt();
                    }
                    Dialogs.showMessage(in.readUTF());
                    return;
                case DELETED:
                    Dialogs.closeAll();
                    if (in.readByte() != 0) {
                        Dialogs.showMessage(in.readUTF());
                    } else if (Display2.currentScreen instanceof ItemListScreen) {
                        ((ItemListScreen) Display2.currentScreen).removeItem(in.readInt());
                    }
                    return;
                case FRIENDS:
                case FIND:
                    String found = message.type == FIND ? in.readUTF() : null;
                    Vector players = new Vector();
                    for (int i = in.readShort(); i > 0; i--) {
                        SlotItem slot = new SlotItem();
                        slot.id = in.readInt();
                        slot.name = in.readUTF();
                        slot.level = in.readShort();
                        players.addElement(slot);
                    }
                    if (found != null) {
                        Dialogs.closeAll();
                    }
                    if (players.isEmpty() && found != null) {
                        Dialogs.showMessage(found);
                    } else if (Display2.currentScreen instanceof ActionScreen) {
                        ((ActionScreen) Display2.currentScreen).showPlayers(players);
                    }
                    return;
                case PROFILE:
                case FRIEND_REQUEST:
                    Dialogs.closeAll();
                    Dialogs.showMessage(in.readUTF());
                    return;
                case CHAT:
                    int from = in.readInt();
                    String author = in.readUTF();
                    if (Display2.currentScreen instanceof ActionScreen) {
                        ((ActionScreen) Display2.currentScreen).receive(from, author, in.readUTF());
                    }
                    return;
                case 1403: // lotto opened: its mode, and whether the draw's time is up
                    byte lottoMode = in.readByte();
                    LottoScreen lotto = new LottoScreen(in.readBoolean());
                    lotto.show(-1);
                    lotto.setMode(lottoMode);
                    return;
                case 1410: // lotto bets of the user
                    Vector bets = new Vector();
                    for (int i = in.readShort(); i > 0; i--) {
                        Bet bet = new Bet();
                        bet.cell = in.readByte();
                        bet.amount = in.readInt();
                        bet.settled = in.readBoolean();
                        bets.addElement(bet);
                    }
                    LottoScreen.needsRedraw = true;
                    LottoScreen.setBets(bets);
                    return;
                case 1411: // lotto: seconds left in the draw
                    if (Display2.currentScreen instanceof LottoScreen) {
                        ((LottoScreen) Display2.currentScreen).startTimer(in.readInt());
                    }
                    return;
                case 1412: // lotto: the last draws
                    Vector winners = new Vector();
                    for (int i = in.readShort(); i > 0; i--) {
                        Bet draw = new Bet();
                        draw.number = in.readByte();
                        draw.amount = in.readInt();
                        winners.addElement(draw);
                    }
                    LottoScreen.setWinners(winners);
                    return;
                case 1413: // lotto: the user's result of a draw, or a refused bet
                    LottoScreen.showBetResult(in.readBoolean(), in.readInt(), in.readUTF());
                    return;
                default:
                    for (int i = 0; i < handlers.length && message.type < 1000; i++) {
                        if (handlers[i].acceptsGame((byte) Player.roomType)) {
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

    /** Buys an avatar of the avatar shop (ItemListScreen mode 0). */
    public static void buyAvatar(int id) {
        buy(0, new int[]{id});
    }

    /** Buys items of the item shop (ItemListScreen mode 3). */
    public static void buyItems(int[] ids) {
        buy(2, ids);
    }

    private static void buy(int kind, int[] ids) {
        Message message = new Message(BUY);
        message.writeByte(kind);
        message.writeShort(ids.length);
        for (int i = 0; i < ids.length; i++) {
            message.writeInt(ids[i]);
        }
        connection.send(message);
    }

    /** Asks for the user's own list: mode 1 the info rows, 2 the avatars. */
    public static void requestItems(int mode) {
        Message message = new Message(LIST);
        message.writeByte(mode);
        connection.send(message);
    }

    public static void selectAvatar(int id) {
        Message message = new Message(USE);
        message.writeInt(id);
        connection.send(message);
    }

    /** Deletes one of the user's avatars by the level it is kept under. */
    public static void deleteAvatar(int level) {
        Message message = new Message(DELETE);
        message.writeInt(level);
        connection.send(message);
    }

    /** The item list of the mode: the current screen if it is that list, else a new one shown. */
    private static ItemListScreen itemList(int mode) {
        if (!(Display2.currentScreen instanceof ItemListScreen) || ((ItemListScreen) Display2.currentScreen).mode != mode) {
            Assets.loadItems();
            new ItemListScreen(mode).show(-1);
        }
        return (ItemListScreen) Display2.currentScreen;
    }

    /** Looks players up by name (answered by FIND). */
    public static void findPlayer(String name) {
        Message message = new Message(FIND);
        message.writeUTF(name);
        connection.send(message);
    }

    public static void openProfile(int playerId) {
        Message message = new Message(PROFILE);
        message.writeInt(playerId);
        connection.send(message);
    }

    /** Asks the player to be the user's friend. */
    public static void sendFriendRequest(int playerId) {
        Message message = new Message(FRIEND_REQUEST);
        message.writeInt(playerId);
        connection.send(message);
    }

    /** Sends a chat line to the player; the server hands it on as CHAT from the user. */
    public static void sendChat(int playerId, String text) {
        Message message = new Message(CHAT);
        message.writeInt(playerId);
        message.writeUTF(text);
        connection.send(message);
    }

    /** Sends a request with no body: lotto 1400 bets, 1401 timer and draws, 1402 result, 1403 open; the friends (FRIENDS). */
    public static void request(int type) {
        connection.send(new Message(type));
    }

    /** Bets the amount on a lotto number (cell 0-99). */
    public static void placeBet(int cell, int amount) {
        Message message = new Message(1404);
        message.writeByte(cell);
        message.writeInt(amount);
        connection.send(message);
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
    public static void standUp(int kind, int slot) {
        BattleMessages.sendByteMessage21(Game.getBoard().ownerId, Game.getBoard().tableId, (byte) -1);
    }

    /** Says ready (or no longer ready) at the game-1 table. */
    public static void toggleReady() {
        BattleMessages.sendMessage63(Game.getBoard().ownerId, Game.getBoard().tableId);
    }

    /** Bets units of 100 in the round at the game-1 table. */
    public static void bet(int units) {
        ClientMessages.sendMessage105(Game.getBoard().ownerId, Game.getBoard().tableId, (byte) units);
    }

    /** Asks about the player with the given id at a table. */
    public static void askAboutPlayer(byte ownerId, byte tableId, int playerId) {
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
        PacketSender.sendPacket((byte) id, (byte) 0, true);
    }

    /** Sends the chosen option (21) for the first three players chosen with it. */
    public static void setOption(byte code, byte value) {
        Vector players = new Vector();
        for (int i = 0; i < 3; i++) {
            players.addElement(new Option(OptionsScreen.selectedIds[i]));
        }
        NetworkSender.sendSelection(code, value, players);
    }
}
