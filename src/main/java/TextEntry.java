public final class TextEntry {
    public String text;

    public String label;

    public int code;

    public TextEntry(String lbl, int code, String text) {
        this.label = lbl;
        this.code = code;
        this.text = text;
    }
}
