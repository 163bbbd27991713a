import java.util.Stack;

/**
 * Names of the screens to return to when a game table closes ("MAINMENU", "ROOMLIST").
 */
public final class History {
    public static Stack returnStack = new Stack();
}
