/**
 * Sends the registration of the login screen's nickname and password.
 */
final class RegisterHandler implements Callback {
    public final void perform(Object arg) {
        GameActions.register(LoginScreen.nickname, LoginScreen.password);
    }
}
