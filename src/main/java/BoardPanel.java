import java.util.Vector;

/**
 * The board grid of a BoardListScreen: one square cell per board (its name, a lock when it has a
 * password). The focused cell is the screen's selectedIndex; firing a cell runs actionCommand.
 */
public final class BoardPanel extends LayoutPanel implements Callback {
    public MenuItem actionCommand;
    private final BoardListScreen screen;

    public BoardPanel(BoardListScreen screen, int mode, Vector boards) {
        super(mode);
        this.screen = screen;
        int side = BoardListScreen.getCellWidth(screen);
        for (int i = 0; i < boards.size(); i++) {
            ItemData board = (ItemData) boards.elementAt(i);
            Cell cell = new Cell(new MenuItem(i, board.name, this));
            if (board.selected) {
                cell.setIcon(Assets.lockIcon);
            }
            cell.setBounds(0, 0, side, side);
            addChild(cell, false);
        }
        if (getChildCount() > 0) {
            getChild(0).requestFocus();
        }
    }

    public final void layout() {
        layoutChildren();
    }

    public final boolean handleKey(int type, int key) {
        boolean handled = super.handleKey(type, key);
        screen.selectedIndex = Math.max(0, lastFocusableIndex());
        return handled;
    }

    public final void perform(Object arg) {
        screen.selectedIndex = ((MenuItem) ((Object[]) arg)[0]).itemId;
        actionCommand.notifyListener(new Object[]{actionCommand});
    }
}
