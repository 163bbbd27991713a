import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The application's shared state and commands: the logged-in player, the main menus, the
 * message dialogs and the start, pause and end of the MIDlet.
 */
public final class Dialogs implements Callback {
    public static Dialogs instance;
    public static SlotItem player;
    public static boolean autoLogin;
    public static boolean sound = true;
    public static boolean vibration = true;
    public static MenuButton[] mainMenu;
    public static MenuButton[] gameMenu;
    /** the table of game 2 or 3 being played */
    public static Shop selection;
    /** the table of game 4 being played */
    public static Inventory listScreen;
    public static MenuItem okCommand, cancelButton, closeCommand, defaultCommand, dialogBackCommand;
    public static MenuItem soundCommand, vibrationCommand, menuBack, menuLogout, menuExit;
    /** the OK of the friends screen's name inputs (command 17 of the ActionScreen that set it) */
    public static MenuItem nameOkCommand;
    public static MenuItem statsCommand, newGameCommand, helpCommand;
    /** the rooms of the last room list; the order the server sorts them in */
    public static Vector roomList = new Vector();
    public static int sortOrder;
    /** a table was asked for from the seat dialog; the text shown when a table is reset */
    public static boolean waiting;
    public static String statusText;
    /** dialogs waiting under Screen.popup */
    private static final Vector stack = new Vector();

    /** Creates the canvas and makes it current; reads the server list and version from the JAD. */
    static void init(MIDlet midlet) throws IOException {
        Display.getDisplay(midlet).setCurrent(new Display2(midlet));
        GameActions.version = midlet.getAppProperty("MIDlet-Version");
        GameActions.servers = GameActions.parseServers(midlet.getAppProperty("servers"));
    }

    /** Builds the shared commands and menus once the fonts are loaded. */
    static void init() {
        okCommand = new MenuItem(1, Strings.get(241), instance);
        cancelButton = new MenuItem(1, Strings.get(212), instance);
        closeCommand = new MenuItem(2, Strings.get(50), instance);
        defaultCommand = new MenuItem(2, Strings.get(31), instance);
        dialogBackCommand = new MenuItem(1, Strings.get(50), instance);
        soundCommand = new MenuItem(3, "", instance);
        vibrationCommand = new MenuItem(4, "", instance);
        menuBack = new MenuItem(2, Strings.get(50), instance);
        menuLogout = new MenuItem(5, Strings.get(188), instance);
        menuExit = new MenuItem(6, Strings.get(201), instance);
        statsCommand = new MenuItem(7, Strings.get(334), instance);
        newGameCommand = new MenuItem(20, Strings.get(135), instance);
        helpCommand = new MenuItem(8, Strings.get(3), instance);
        setToggleLabels();
        // entry i is tile i (MainMenuScreen.selectedIndex names the one to focus; the item lists
        // are the ninth); the screens' entries fire command 20 + i
        mainMenu = new MenuButton[]{
                new MenuButton(0, Strings.get(135), new MenuItem(20, Strings.get(135), instance)),
                new MenuButton(1, Strings.get(330), new MenuItem(21, Strings.get(330), instance)),
                new MenuButton(2, "LOTTO", new MenuItem(22, "LOTTO", instance)),
                new MenuButton(3, Strings.get(305), new MenuItem(23, Strings.get(305), instance)),
                new MenuButton(4, Strings.get(516), new MenuItem(24, Strings.get(516), instance)),
                new MenuButton(5, Strings.get(3), helpCommand),
                new MenuButton(6, Strings.get(188), menuLogout),
                new MenuButton(7, Strings.get(201), menuExit),
                new MenuButton(8, Strings.get(77), new MenuItem(28, Strings.get(77), instance))};
        // entry i lists the rooms of game type i + 1 (command 41 + i)
        gameMenu = new MenuButton[5];
        for (int i = 0; i < gameMenu.length; i++) {
            gameMenu[i] = new MenuButton(i, "Game " + (i + 1), new MenuItem(41 + i, Strings.get(300), instance));
        }
    }

    private static void setToggleLabels() {
        soundCommand.text = Strings.get(183) + (sound ? ": on" : ": off");
        vibrationCommand.text = Strings.get(184) + (vibration ? ": on" : ": off");
    }

    static void start() {
        new Thread(new Launcher()).start();
    }

    static void pause() {
        Display2.paused = true;
        if (Display2.currentScreen != null) {
            Display2.currentScreen.onPause();
        }
    }

    static void destroy() {
        GameActions.logout();
    }

    /** Quits the MIDlet. */
    public static void exit() {
        destroy();
        Display2.instance.midlet.notifyDestroyed();
    }

    public static String getVersion() {
        return GameActions.version;
    }

    public static String getClientVersion() {
        return GameActions.version + " " + Display2.instance.midlet.getAppProperty("clientid");
    }

    public static String getBuildDate() {
        return Display2.instance.midlet.getAppProperty("Build-Date");
    }

    public static String getServerAddress() {
        TextEntry server = GameActions.getServer();
        return server == null ? "" : server.host + ":" + server.port;
    }

    /** Logs in with the login screen's nickname and password, connecting first if needed. */
    public static void connect() {
        if (GameActions.isConnected()) {
            GameActions.login(LoginScreen.nickname, LoginScreen.password);
        } else {
            GameActions.callback = new Callback() {
                public void perform(Object arg) {
                    GameActions.login(LoginScreen.nickname, LoginScreen.password);
                }
            };
            showWait(Strings.get(55));
            GameActions.start();
        }
    }

    public static void prepareStats() {
        GameActions.memoryInfo.refresh();
    }

    public static void showStats() {
        showMessage("Free memory: " + (GameActions.memoryInfo.freeBytes >> 10) + Strings.get(110)
                + "\nTotal memory: " + (GameActions.memoryInfo.totalBytes >> 10) + Strings.get(110));
    }

    /** Shows the dialog over the current one when modal, otherwise in its place. */
    static void open(Dialog dialog, boolean modal) {
        if (!modal) {
            closeDialog();
        }
        if (Screen.popup != null) {
            stack.addElement(Screen.popup);
        }
        Screen.popup = dialog;
        dialog.modal = modal;
        dialog.onShow();
    }

    /** Closes the top dialog; the one under it comes back. */
    public static void closeDialog() {
        Screen.popup = stack.isEmpty() ? null : (Screen) stack.lastElement();
        if (!stack.isEmpty()) {
            stack.removeElementAt(stack.size() - 1);
        }
    }

    public static void closeAll() {
        stack.removeAllElements();
        Screen.popup = null;
    }

    public static Dialog showMessage(String text) {
        return showMessage(text, false);
    }

    public static Dialog showMessage(String text, boolean modal) {
        return Dialog.show(text, null, okCommand, null, modal);
    }

    /** A notice with no command: it stays until a reply closes or replaces it. */
    public static Dialog showWait(String text) {
        return Dialog.show(text, null, null, null, false);
    }

    public static InputDialog showInput(String label, MenuItem left, MenuItem center, int inputMode) {
        InputDialog dialog = new InputDialog(null, new String[]{label}, new int[]{inputMode}, left, cancelButton);
        dialog.centerCommand = center;
        dialog.show(false);
        return dialog;
    }

    public final void perform(Object arg) {
        MenuItem item = (MenuItem) ((Object[]) arg)[0];
        switch (item.itemId) {
            case 1:
                closeDialog();
                break;
            case 2:
                Display2.currentScreen.close();
                break;
            case 3:
                sound = !sound;
                setToggleLabels();
                break;
            case 4:
                vibration = !vibration;
                setToggleLabels();
                break;
            case 5:
                GameActions.logout();
                player = null;
                closeAll();
                new LoginScreen().show(-1);
                break;
            case 6:
                exit();
                break;
            case 7:
                prepareStats();
                showStats();
                break;
            case 8:
                showMessage(Strings.get(80) + " " + getVersion());
                break;
            case 20:
                MainMenuScreen.selectedIndex = 0;
                new MainMenuScreen(1).show(-1);
                break;
            case 21:
                MainMenuScreen.selectedIndex = 0;
                new MainMenuScreen(2).show(-1);
                break;
            case 24:
                BrowserScreen.open(Display2.instance.midlet.getAppProperty("web-start"));
                break;
            case 28:
                Vector lists = new Vector();
                lists.addElement(new MenuItem(281, Strings.get(77), instance));
                lists.addElement(new MenuItem(282, Strings.get(433), instance));
                lists.addElement(new MenuItem(283, Strings.get(388), instance));
                Display2.currentScreen.showMenu(lists, 0);
                break;
            case 281:
            case 282:
                showWait(Strings.get(143));
                GameActions.requestItems(item.itemId - 280);
                break;
            case 283:
                showWait(Strings.get(262));
                GameActions.requestShopPage(2, (byte) 0, (byte) 0, (byte) 0);
                break;
            case 23:
                new ActionScreen().show(-1);
                break;
            case 22:
                GameActions.request(1403);
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                MainMenuScreen.selectedIndex = item.itemId - 41;
                showWait(Strings.get(143));
                GameActions.requestRooms(item.itemId - 40);
                break;
            default:
                break;
        }
    }

    /** Opens or refreshes the game-2 table with its seats, the cursor on the player with id slot. */
    public static void openGame2Table(byte type, byte code, int id, int slot, Vector items) {
        selection = (selection instanceof Selection ? selection : new Selection()).open(type, code, slot, items);
    }

    public static void openGame3Table(byte type, byte code, int id, int slot, Vector items) {
        selection = (selection != null && !(selection instanceof Selection) ? selection : new Shop()).open(type, code, slot, items);
    }

    public static void openGame4Table(byte type, byte code, int id, int value, Vector items) {
        listScreen = (Inventory) (listScreen != null ? listScreen : new Inventory()).open(type, code, id, items);
        listScreen.value = value;
    }

    public static void openGame5Table(byte type, byte code, int id, int slot, Vector items) {
        Game5Table.getInstance().open(type, code, slot, items);
    }

    /** Shows the effects of a round on the game-5 table. */
    public static void refresh(Vector effects) {
        Game5Table.getInstance().effects = effects;
    }
}
