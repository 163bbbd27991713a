/**
 * Closes all dialogs, then calls GameActions.navigate(2); the constructor argument is unused.
 */
final class ReturnToMenuAction implements Callback {
	ReturnToMenuAction(Dialogs dialogs) {
	}

	public final void perform(Object sender) {
		Dialogs.closeAll();
		GameActions.navigate(2);
	}
}
