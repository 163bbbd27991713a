/**
 * The game-1 table being played, reached through statics: its board, its chat and the two side
 * labels.
 */
public final class Game {
    public static BoardData getBoard() {
        return BoardData.current;
    }

    /** A chat line from the player with the given id (0: the server). */
    public static void postMessage(int playerId, String text) {
        BoardData board = BoardData.current;
        SlotItem seat = board.findSeat(playerId);
        board.chat.addElement((seat == null ? "*" : seat.name) + ": " + text);
        if (board.chat.size() > 3) {
            board.chat.removeElementAt(0);
        }
    }

    public static void showLeft(String text) {
        BoardData.current.left = text;
    }

    public static void showRight(String text) {
        BoardData.current.right = text;
    }
}
