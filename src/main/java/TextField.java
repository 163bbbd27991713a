/**
 * A one-line text input edited in place: typed characters are appended, the clear key (-8) or
 * backspace or delete removes the last one. Mode 1 takes digits only, mode 2 masks the text.
 */
public class TextField extends InputBox {
    public int inputMode;
    public int maxLength = 64;
    /** told when the fire key is pressed in the field */
    public Callback listener;
    private StringBuffer text = new StringBuffer();

    public TextField(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public final void setText(String value) {
        text = new StringBuffer(value == null ? "" : value);
    }

    public final String getText() {
        return text.toString();
    }

    public final void clear() {
        text.setLength(0);
    }

    public boolean handleKey(int type, int key) {
        if (type != 0) {
            return false;
        }
        if (key == -5 && listener != null) {
            listener.perform(this);
            return true;
        }
        if (key == -8 || key == 8 || key == 127) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
            return true;
        }
        if (key >= 32 && key < 0xFFFF && text.length() < maxLength && (inputMode != 1 || (key >= '0' && key <= '9'))) {
            text.append((char) key);
            return true;
        }
        return false;
    }

    public void paintBackground() {
        Display2.graphics.setColor(focused ? UiPainter.colorWhite : UiPainter.colorGreyLight);
        Display2.graphics.fillRoundRect(0, 0, width - 1, height - 1, 6, 6);
    }

    public void paintContent() {
        String shown = text.toString();
        if (inputMode == 2) {
            shown = "****************************************".substring(0, Math.min(40, shown.length()));
        }
        if (focused && (Display2.frameCount & 8) != 0) {
            shown += "|";
        }
        Display2.graphics.setColor(UiPainter.colorBlack);
        Fonts.defaultFont.drawText(Display2.graphics, shown, 3, (height - Fonts.defaultFont.getLineHeight()) >> 1, 20);
    }
}
