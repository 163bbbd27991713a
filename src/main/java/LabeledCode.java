/**
 * Pairs a label with a byte code; narrowing the int id turns 200 into -56.
 */
public final class LabeledCode {

    public String label;
    public byte code;

    public LabeledCode(int id, String label) {
        super();
        this.code = (byte) id;
        this.label = label;
    }
}
