/**
 * Where the player is: the game type of the room opened or joined.
 */
public final class Player {
    public static int roomType;
    /** the room of the last table left */
    public static int lastGame;
}
