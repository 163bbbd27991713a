/**
 * The game being played: a quit asked for at its table, and clearing it when the table is left.
 */
public final class GameState {
    public static boolean quitRequested;

    /** Leaves the table on the server, if one is open, and forgets it. */
    public static void clear() {
        quitRequested = false;
        BoardData board = BoardData.current;
        BoardData.current = null;
        if (board != null && GameActions.isConnected()) {
            ClientMessages.sendMessage105(board.ownerId, board.tableId, (byte) 0);
        }
        for (int i = 0; i < GameActions.handlers.length; i++) {
            if (GameActions.handlers[i].acceptsGame((byte) Player.roomType)) {
                GameActions.handlers[i].onReset();
            }
        }
    }
}
