/**
 * A dialog that asks for one line of text under a label.
 */
public class InputDialog extends Dialog {
    public TextField inputField;

    public InputDialog(String label, int inputMode) {
        LayoutPanel panel = new LayoutPanel(0, 0, Display2.dialogWidth - 12, 0);
        ScrollingLabel caption = new ScrollingLabel(label, Fonts.defaultFont);
        caption.focusable = false;
        panel.addChild(caption, false);
        inputField = new TextField(0, 0, panel.width, UiPainter.lineHeight);
        inputField.inputMode = inputMode;
        panel.addChild(inputField, false);
        panel.setLayoutMode(1);
        panel.height = panel.contentSize.height;
        setContent(panel, false);
        inputField.requestFocus();
    }
}
