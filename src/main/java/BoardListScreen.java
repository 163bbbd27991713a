/*
 * Shows the current room's boards as a grid of square cells and turns menu and board choices into
 * GameActions calls. setBoards rebuilds the grid whenever a new Vector of ItemData arrives, sizing
 * cells from the room type's first board image, and hands clicks to a BoardClickHandler. Every
 * MenuItem built here names this screen as its callback, so perform receives each one and
 * dispatches on its item id. handleCommand decides whether a picked board is refused, confirmed,
 * prompted for text or joined at once.
 */
import java.util.Vector;

/**
 * Lists the boards of the chosen room (the static room). layoutMode picks the small or large asset set,
 * and every load and unload call must use the same set.
 */
public final class BoardListScreen extends Screen implements Callback {

    public static int layoutMode = 0;
    public static Room room = null;
    /**
     * Side of one square grid cell in pixels: board image width plus an icon gap on each side.
     * setBoards recomputes it; it is 56 until then.
     */
    private int cellWidth = 56;
    private BoardPanel listPanel;
    /**
     * Holds the type, not the id, of the board waiting on handleCommand's text prompt, so that
     * case 6 of perform can join it. It is -1 until a board is picked.
     */
    private static byte selectedBoardId = -1;
    public int selectedIndex;
    private MenuItem refreshCommand;
    private MenuItem joinCommand;
    private MenuItem deleteCommand;
    private MenuItem backCommand;
    private MenuItem selectCommand;
    private MenuItem optionsCommand;
    private MenuItem playCommand;
    private MenuItem infoCommand;
    private Vector boards;

    public BoardListScreen() {
        super(true);
        this.name = "BOARDLIST";
        if (layoutMode == 0) {
            Assets.loadSmall();
        } else {
            Assets.loadLarge();
        }
        // Item ids 1 to 10 are the case labels in perform; id 9 belongs to playCommand, which case
        // 7 builds later.
        this.leftCommand = new MenuItem(1, Strings.get(197), this);
        this.rightCommand = new MenuItem(2, Strings.get(50), this);
        this.refreshCommand = new MenuItem(3, Strings.get(17), this);
        this.joinCommand = new MenuItem(4, Strings.get(375), this);
        this.deleteCommand = new MenuItem(5, Strings.get(249), this);
        this.backCommand = new MenuItem(10, Strings.get(189), this);
        this.selectCommand = new MenuItem(6, Strings.get(241), this);
        this.optionsCommand = new MenuItem(7, Strings.get(153), this);
        this.infoCommand = new MenuItem(8, Strings.get(441), this);
        Assets.loadCommon();
    }

    /**
     * The checks run in a fixed order and the first match wins. A board id past the layout's limit
     * shows a message. A board level above the loaded player's level asks for confirmation, whose
     * yes command is backCommand (case 10, leave the room). A selected board opens a text prompt
     * answered by selectCommand (case 6). Anything else joins the board's type at once with empty
     * text. Example: with layoutMode 0, id 1 passes the first check and id 2 is refused.
     */
    protected final void handleCommand(ItemData board) {
        boolean flag;
        // the board id limit depends on the layout mode
        flag = ((layoutMode == 1) && (board.id >= 4))
                || ((layoutMode == 0) && (board.id >= 2));

        if (flag) {
            Dialogs.showMessage(Strings.get(33));
            return;
        }
        if ((Dialogs.player != null) && (board.level > Dialogs.player.level)) {
            Dialog.confirm(Strings.get(393), this.backCommand, null, Dialogs.dialogBackCommand);
            return;
        }
        if (board.selected) {
            this.selectedBoardId = board.type;
            Dialogs.showInput(Strings.get(268), this.selectCommand, Dialogs.dialogBackCommand, 0);
            return;
        }
        Dialogs.showWait(Strings.get(172));
        GameActions.joinRoom(this.room.id, board.type, "");
    }

    /**
     * room must be set first, because the image arrays are indexed by room.type. Worked example:
     * panel width 240, iconGap 4 and image width 48 give cellWidth 48 + 8 = 56. That yields
     * columns (240 - 8) / 56 = 4 and gap (232 - 224) / 5 = 1. Nine boards then need 9 / 4 = 2 rows
     * plus one for the remainder, so the size is 224 by 168, because cells are square.
     */
    public final void setBoards(Vector boards) {
        this.boards = boards;
        this.commands.removeAllElements();
        this.layout.removeChild(this.listPanel);
        int i = boards.size();
        if (this.layoutMode == 1) {
            this.cellWidth = Math.max(
                    Assets.boardImagesLarge[this.room.type][0].getWidth(),
                    Assets.boardImagesLarge[this.room.type][0].getWidth())
                    + (UiPainter.iconGap << 1);
        } else {
            this.cellWidth = Math.max(
                    Assets.boardImagesSmall[this.room.type][0].getWidth(),
                    Assets.boardImagesSmall[this.room.type][0].getWidth())
                    + (UiPainter.iconGap << 1);
        }
        this.listPanel = new BoardPanel(this, 2, boards);
        this.listPanel.setBounds(0, UiPainter.lineHeight,
                Display2.width, Display2.height - (2 * UiPainter.lineHeight));
        this.listPanel.fillWidth = true;
        this.listPanel.wrapAround = true;
        this.listPanel.padding = UiPainter.iconGap;
        // The panel must be at least one cell plus both paddings wide, since columns is a divisor
        // in the gap and row counts below.
        this.listPanel.columns = (this.listPanel.width - (2 * this.listPanel.padding)) / this.cellWidth;
        this.listPanel.gap = (this.listPanel.width - (2 * this.listPanel.padding)
                - (this.cellWidth * this.listPanel.columns)) / (this.listPanel.columns + 1);
        // number of rows, rounded up
        int j = i / this.listPanel.columns;
        if (boards.size() % this.listPanel.columns != 0) {
            j++;
        }
        this.listPanel.size.width = this.listPanel.columns * this.cellWidth;
        this.listPanel.size.height = j * this.cellWidth;
        this.layout.addChild(this.listPanel, false);
        this.listPanel.actionCommand = new MenuItem(Strings.get(171), new BoardClickHandler(this, boards));
        this.selectedIndex = 0;
        this.listPanel.layout();
    }

    /**
     * item must be an Object[] whose first element is the fired MenuItem. Ids with no case are
     * ignored.
     */
    public final void perform(Object item) {
        MenuItem command;
        command = (MenuItem) ((Object[]) item)[0];
        switch (command.itemId) {
            case 1:
                Vector vector;
                vector = new Vector();
                vector.addElement(this.refreshCommand);
                vector.addElement(this.joinCommand);
                vector.addElement(this.optionsCommand);
                vector.addElement(this.infoCommand);
                vector.addElement(this.deleteCommand);
                showMenu(vector, 0);
                break;
            case 2:
                BoardListScreen screen;
                screen = this;
                // While connected, this only disconnects behind a wait dialog. show(null) is
                // reached only when no connection is open.
                if (GameActions.isConnected()) {
                    Dialogs.showWait(Strings.get(145));
                    GameActions.disconnect();
                    break;
                }
                screen.show(null);
                break;
            case 3:
                Dialogs.closeDialog();
                GameActions.refreshList();
                break;
            case 4:
                Dialogs.showWait(Strings.get(143));
                GameActions.openRoom(this.room.id);
                break;
            case 5:
                Vector vector0;
                vector0 = new Vector();
                vector0.addElement(Dialogs.statsCommand);
                vector0.addElement(Dialogs.menuExit);
                vector0.addElement(Dialogs.newGameCommand);
                vector0.addElement(Dialogs.closeCommand);
                vector0.addElement(Dialogs.helpCommand);
                showMenu(vector0, 0);
                break;
            case 6: {
                InputDialog prompt;
                // Only valid while the current screen is an InputDialog; any other screen throws
                // ClassCastException.
                prompt = (InputDialog) Screen.popup;
                Dialogs.showMessage(Strings.get(173), true);
                // The board type was stored by handleCommand, and the text is whatever is in the
                // prompt's focused field.
                GameActions.joinRoom(this.room.id, this.selectedBoardId, ((TextField) prompt.panel.getFocusedLeaf()).getText());
                break;
            }
            case 7:
                // playCommand is built anew on each use. Its id 9 is handled below by reading the
                // dialog's field 0 as a table number and field 1 as text.
                this.playCommand = new MenuItem(9, Strings.get(241), this);
                InputDialog bet;
                bet = new InputDialog(
                        Strings.get(172),
                        new String[]{Strings.get(214), Strings.get(165)},
                        new int[]{1, 2},
                        this.playCommand, Dialogs.dialogBackCommand);
                bet.show(true);
                break;
            case 8:
                ItemData board;
                // selectedIndex is reset to 0 by setBoards, so boards must have been set and be
                // non-empty.
                board = (ItemData) this.boards.elementAt(this.selectedIndex);
                Dialogs.closeDialog();
                GameActions.joinBoard(this.room.id, board.type);
                break;
            case 9: {
                InputDialog prompt;
                prompt = (InputDialog) Screen.popup;
                byte table;
                // a table number that does not parse as a byte (-128..127) is refused, the prompt stays open
                try {
                    table = Byte.parseByte(prompt.getValue(0));
                } catch (NumberFormatException e) {
                    break;
                }
                Dialogs.showWait(Strings.get(172));
                GameActions.joinRoom(this.room.id, table, prompt.getValue(1));
                break;
            }
            case 10:
                Dialogs.closeDialog();
                GameActions.leaveRoom();
                break;
            default:
                break;
        }
    }

    /**
     * This must release the same set the constructor and onShow loaded, so layoutMode must not
     * change while the screen is shown.
     */
    public final void onHide() {
        if (this.layoutMode == 0) {
            Assets.unloadSmall();
            return;
        }
        Assets.unloadLarge();
    }

    public final void onShow() {
        super.onShow();
        if (this.layoutMode == 0) {
            Assets.loadSmall();
            return;
        }
        Assets.loadLarge();
    }

    public final void onPause() {
        super.onPause();
        if (!Effects.active.isEmpty()) {
            Effects.pause();
        }
    }

    public final void onResume() {
        super.onResume();
        if (!Effects.active.isEmpty()) {
            Effects.resume();
        }
    }

    static int getCellWidth(BoardListScreen screen) {
        return screen.cellWidth;
    }
}
