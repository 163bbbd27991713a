/**
 * Shows Strings entry 54 through Dialogs.showMessage; the argument is ignored.
 */
final class ShowTextAction implements Callback {
    ShowTextAction(StartTask task) {
    }

    public final void perform(Object arg) {
        Dialogs.showMessage(Strings.get(54), true);
    }
}
