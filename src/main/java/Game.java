/**
 * A player at a table of game 2 or 3: its seat, money and state, the room it plays in and the
 * price of a ticket at its table.
 */
public class Game extends SlotItem {
    public int room;
    public int price;

    public final String getName() {
        return name;
    }
}
