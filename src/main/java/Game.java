/**
 * A player at a table of game 2 or 3: its seat, money and state, the room it plays in and the
 * price of a ticket at its table. The statics reach the game-1 table being played: its board, its
 * chat and the two side labels.
 */
public class Game extends SlotItem {
    public int room;
    public int price;

    public final String getName() {
        return name;
    }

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
