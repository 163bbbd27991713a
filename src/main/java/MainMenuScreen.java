/*
 * Builds one of three menu screens, chosen by the constructor's type. Types 0 and 1 build their
 * tile panel in onShow from Dialogs.mainMenu or Dialogs.gameMenu with matching images, while type
 * 2 builds two fixed tiles in the constructor. Tiles and soft keys send MenuItems with this screen
 * as callback, and perform dispatches on their ids to open menus, dialogs, shop requests or other
 * MainMenuScreen instances. The static selectedIndex carries the focused tile between instances.
 * Assets are loaded on construction and on show, and all of them are unloaded on hide.
 */
import java.util.Vector;

public final class MainMenuScreen extends Screen {

    private MenuItem statsCommand;
    private MenuItem quitCommand;
    private MenuItem newGameCommand;
    private MenuItem continueCommand;
    private MenuItem backCommand;
    /**
     * It is static so that a new instance focuses the tile the last one chose; cases 100 and 101
     * and the back command set it before leaving. It must be below 2 when a type 2 screen is
     * built, because that constructor focuses it without a bounds check.
     */
    public static int selectedIndex = 0;
    private LayoutPanel menuPanel;
    private MenuButton[] menuItems;
    /**
     * Holds 0, 1 or 2 as passed to the constructor. Other values build no panel and no commands.
     */
    private int menuType = 0;

    public MainMenuScreen(int type) {
        super(true);
        this.name = "MAINMENU";
        Assets.loadMenu(0);
        this.menuType = type;
        switch (type) {
            case 0:
                this.title = (Dialogs.player == null)
                        ? Strings.get(224)
                        : Dialogs.player.name;
                this.continueCommand = new MenuItem(1, Strings.get(197), this);
                this.newGameCommand = new MenuItem(3, Strings.get(334), this);
                this.statsCommand = new MenuItem(5, Strings.get(109), this);
                this.quitCommand = new MenuItem(6, Strings.get(400), this);
                this.leftCommand = this.continueCommand;
                this.rightCommand = Dialogs.closeCommand;
                break;
            case 1:
                this.title = Strings.get(135);
                this.backCommand = new MenuItem(0, Strings.get(50), this);
                this.rightCommand = this.backCommand;
                this.leftCommand = Dialogs.closeCommand;
                break;
            case 2:
                this.title = Strings.get(330);
                this.menuItems = new MenuButton[2];
                // Each tile fires its own MenuItem, id 100 or 101, and perform handles both.
                this.menuItems[0] = new MenuButton(9, Strings.get(18), new MenuItem(100, Strings.get(300), this));
                this.menuItems[1] = new MenuButton(10, Strings.get(388), new MenuItem(101, Strings.get(300), this));
                this.menuPanel = buildPanel(this.menuItems);
                this.continueCommand = new MenuItem(1, Strings.get(197), this);
                this.leftCommand = this.continueCommand;
                this.backCommand = new MenuItem(0, Strings.get(50), this);
                this.rightCommand = this.backCommand;
                this.layout.addChild(this.menuPanel, false);
                this.menuPanel.getChild(selectedIndex).requestFocus();
                break;
            default:
                break;
        }
    }

    public final void onShow() {
        super.onShow();
        Assets.selectMenu(menuType);
        switch (this.menuType) {
            case 0:
                // The panel is rebuilt on every show, so types 0 and 1 reflect the current Dialogs
                // arrays. MenuButton.imageSet is static and is swapped before building, because
                // the buttons draw from it.
                MenuButton.imageSet = Assets.mainMenuImages;
                this.menuPanel = buildPanel(Dialogs.mainMenu);
                this.layout.removeAll();
                this.layout.addChild(this.menuPanel, false);
                break;
            case 1:
                MenuButton.imageSet = Assets.gameMenuImages;
                this.menuPanel = buildPanel(Dialogs.gameMenu);
                this.layout.removeAll();
                this.layout.addChild(this.menuPanel, false);
                break;
            default:
                break;
        }
        // This guards against a stale index when the rebuilt panel has fewer tiles than before.
        if ((this.menuPanel != null) && (selectedIndex < this.menuPanel.getChildCount())) {
            this.menuPanel.getChild(selectedIndex).requestFocus();
        }
    }

    public final void onHide() {
        super.onHide();
        this.menuItems = null;
        Assets.unloadAll();
    }

    public final void onResume() {
        super.onResume();
        if (!Effects.active.isEmpty()) {
            Effects.resume();
        }
    }

    /**
     * Returns null for a null array and skips null entries. Each tile is measured and added, and
     * setLayoutMode(2) places them. Each x and y is then rewritten as the offset of the tile's
     * center from the panel's center, less the padding. Example: tile x 10, width 40, panel width
     * 240 and padding 4 give 10 + 20 - 120 - 4 = -94.
     */
    private static LayoutPanel buildPanel(MenuButton[] items) {
        int i;
        MenuButton[] list;
        if (items == null) {
            return null;
        }
        list = items;
        LayoutPanel panel;
        panel = new LayoutPanel(0, UiPainter.lineHeight,
                Display2.width, Display2.height - (UiPainter.lineHeight << 1));
        panel.columns = 0;
        for (i = 0; i < list.length; i++) {
            if (list[i] != null) {
                list[i].measure();
                panel.addChild(list[i], false);
            }
        }
        panel.wrapAround = true;
        panel.fillWidth = true;
        panel.padding = UiPainter.iconGap;
        panel.setLayoutMode(2);
        for (i = 0; i < list.length; i++) {
            if (list[i] != null) {
                list[i].x = (list[i].x + (list[i].width / 2) - (panel.width / 2) - panel.padding);
                list[i].y = (list[i].y + (list[i].height / 2) - (panel.height / 2) - panel.padding);
            }
        }
        return panel;
    }

    /**
     * item must be an Object[] with the fired MenuItem first. Ids not listed here go to Screen's
     * perform.
     */
    public final void perform(Object item) {
        MenuItem command;
        MainMenuScreen menu;
        command = (MenuItem) ((Object[]) item)[0];
        Vector vector;
        switch (command.itemId) {
            case 0:
                menu = this;
                // Back opens a fresh type 0 screen. It focuses the first tile when coming from
                // type 1 and the second tile when coming from type 2.
                switch (this.menuType) {
                    case 1:
                        this.selectedIndex = 0;
                        new MainMenuScreen(0).show(-1);
                        break;
                    case 2:
                        this.selectedIndex = 1;
                        new MainMenuScreen(0).show(-1);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                menu = this;
                // The left soft key's menu depends on the type. Type 1's left key is
                // Dialogs.closeCommand, so its case does nothing.
                switch (this.menuType) {
                    case 0:
                        vector = new Vector();
                        vector.addElement(menu.newGameCommand);
                        vector.addElement(Dialogs.soundCommand);
                        vector.addElement(Dialogs.vibrationCommand);
                        vector.addElement(menu.statsCommand);
                        menu.showMenu(vector, 0);
                        break;
                    case 1:
                        break;
                    case 2:
                        vector = new Vector();
                        vector.addElement(Dialogs.vibrationCommand);
                        vector.addElement(Dialogs.soundCommand);
                        menu.showMenu(vector, 0);
                        break;
                    default:
                        break;
                }
                break;
            // newGameCommand (id 3) refreshes the memory figures before showing the stats dialog.
            case 3:
                GameActions.memoryInfo.refresh();
                Dialogs.showStats();
                break;
            // Example: 3072 bytes sent plus 2048 received is 5120 >> 10 = 5.
            case 5:
                // the connection's traffic in kilobytes, as on the login screen
                Dialog.confirm(
                        Strings.get(423)
                        + ((GameActions.connection.bytesSent + GameActions.connection.bytesReceived) >> 10)
                        + Strings.get(110),
                        this.quitCommand, null, Dialogs.dialogBackCommand);
                break;
            // Reached from the confirmation in case 5, whose yes command is quitCommand.
            case 6:
                Display2.getCurrent().refresh();
                Dialogs.exit();
                break;
            case 100:
                // Remembers this tile for the next return to the main menu, then asks for shop
                // data behind a wait dialog.
                this.selectedIndex = 0;
                Dialogs.showWait(Strings.get(253));
                GameActions.requestShopPage(0, 1);
                break;
            case 101:
                this.selectedIndex = 1;
                Dialogs.showWait(Strings.get(262));
                GameActions.requestShopPage(2, (byte) 0, (byte) 0, (byte) 0);
                break;
            default:
                super.perform(item);
                break;
        }
    }

    public final void onPause() {
        super.onPause();
        if (!Effects.active.isEmpty()) {
            Effects.pause();
        }
    }

    /** The tiles scroll to the focused one where they don't all fit (small screens). */
    public final boolean handleKey(int type, int key) {
        // Scrolling runs after the superclass has handled the key, so it follows the focus that
        // the key just moved. Widgets outside menuPanel never scroll it.
        boolean handled = super.handleKey(type, key);
        Widget focused = getActiveWidget(true);
        if (this.menuPanel != null && focused != null && focused.parent == this.menuPanel) {
            this.menuPanel.scrollTo(focused.homeX, focused.homeY, focused.width, focused.height);
        }
        return handled;
    }
}
