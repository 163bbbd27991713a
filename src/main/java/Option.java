/**
 * One value of an option request: a chosen player's id, sent as a byte.
 */
public final class Option {
    public byte value;

    public Option(int value) {
        this.value = (byte) value;
    }
}
