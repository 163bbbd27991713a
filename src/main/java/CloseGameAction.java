/**
 * Closes the current screen with show(null), then clears GameState.
 */
final class CloseGameAction implements Callback {
	CloseGameAction(Dialogs dialogs) {
	}

	public final void perform(Object sender) {
		Display2.getCurrent().show(null);
		GameState.clear();
	}
}
