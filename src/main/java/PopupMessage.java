import java.util.Vector;

/**
 * A message popping up over a table; messages are the ones showing.
 */
public class PopupMessage extends Widget {
    public static Vector messages = new Vector();
}
