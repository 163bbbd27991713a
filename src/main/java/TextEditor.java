/**
 * A dialog to write the text of a field: it opens with the field's text, and OK puts the text
 * written back into the field.
 */
public final class TextEditor extends InputDialog {
    private final TextField target;

    public TextEditor(TextField target) {
        super(null, new String[]{Strings.get(97)}, new int[]{3}, null, Dialogs.cancelButton);
        this.target = target;
        inputField.maxLength = target.maxLength;
        inputField.setText(target.getText());
        leftCommand = new MenuItem(1, Strings.get(241), this);
    }

    public final void perform(Object arg) {
        target.setText(inputField.getText());
        Dialogs.closeDialog();
    }
}
