/**
 * Holds a label with a host and port, all given to the constructor.
 */
public final class TextEntry {
    public String host;

    public String label;

    public int port;

    public TextEntry(String lbl, int port, String host) {
        this.label = lbl;
        this.port = port;
        this.host = host;
    }
}
