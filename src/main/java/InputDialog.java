/**
 * A dialog of labelled input fields under a title: the first field is inputField; getValue(i)
 * reads field i. Input modes: 1 digits, 2 password, 3 text.
 */
public class InputDialog extends Dialog {
    public LayoutPanel panel;
    public TextField inputField;
    private final TextField[] fields;

    public InputDialog(String title, String[] labels, int[] modes, MenuItem ok, MenuItem cancel) {
        this(title, labels, modes, null, ok, cancel);
    }

    /**
     * modes, and maxLengths when given, need at least as many entries as labels, and labels needs
     * at least one entry, since fields[0] becomes inputField.
     */
    public InputDialog(String title, String[] labels, int[] modes, int[] maxLengths, MenuItem ok, MenuItem cancel) {
        // 12 pixels narrower than a dialog; the height is set after layout.
        panel = new LayoutPanel(0, 0, Display2.dialogWidth - 12, 0);
        if (title != null) {
            addLabel(title);
        }
        fields = new TextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            addLabel(labels[i]);
            fields[i] = new TextField(0, 0, panel.width, UiPainter.lineHeight);
            fields[i].inputMode = modes[i];
            if (maxLengths != null) {
                fields[i].maxLength = maxLengths[i];
            }
            panel.addChild(fields[i], false);
        }
        inputField = fields[0];
        panel.setLayoutMode(1);
        // Taken from the laid-out content, so the panel fits every label and field.
        panel.height = panel.contentSize.height;
        setContent(panel, false);
        // The first field has focus when the dialog opens.
        inputField.requestFocus();
        // ok goes on the left soft key, cancel on the right.
        leftCommand = ok;
        rightCommand = cancel;
    }

    private void addLabel(String text) {
        ScrollingLabel label = new ScrollingLabel(text, Fonts.defaultFont);
        label.focusable = false;
        panel.addChild(label, false);
    }

    public final String getValue(int index) {
        return fields[index].getText();
    }

    /** Opens the dialog, over the open one when modal. */
    public final void show(boolean modal) {
        Dialogs.open(this, modal);
    }
}
