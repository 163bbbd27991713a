import java.util.Vector;

/**
 * Runs the board list's checks and join for the board chosen in its grid.
 */
final class BoardClickHandler implements Callback {
    private final BoardListScreen screen;
    private final Vector boards;

    BoardClickHandler(BoardListScreen screen, Vector boards) {
        this.screen = screen;
        this.boards = boards;
    }

    public final void perform(Object arg) {
        screen.handleCommand((ItemData) boards.elementAt(screen.selectedIndex));
    }
}
