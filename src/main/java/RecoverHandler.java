/**
 * Sends the password recovery request for the nickname typed on the login screen.
 */
final class RecoverHandler implements Callback {
    RecoverHandler(LoginScreen screen) {
    }

    public final void perform(Object arg) {
        GameActions.recover(LoginScreen.inputText);
    }
}
