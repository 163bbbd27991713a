/**
 * A framed input; an indent moves the frame's left edge in.
 */
public class InputBox extends Widget {
    public int indent;

    public InputBox(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void paintBorder() {
        UiPainter.drawCheckFrame(this);
    }
}
