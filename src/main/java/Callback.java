/**
 * Receives a command or a reply. A command fires through MenuItem.notifyListener with an Object[]
 * whose first element is the chosen MenuItem.
 */
public interface Callback {
    void perform(Object arg);
}
