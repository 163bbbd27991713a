final class SessionStartCallback implements Callback {

	private final Game5Table session;

	SessionStartCallback(final Game5Table session) {
		this.session = session;
	}

	/**
	 * Copies the session's pair and the current dialog id into OptionsScreen before
	 * switching to screen 8.
	 */
	public final void perform(final Object o) {
		OptionsScreen.tableType = session.itemType;
		OptionsScreen.tableCode = session.itemCode;
		OptionsScreen.selectedIds[0] = Dialogs.player.id;
		GameActions.sendAction(8, 0, 0);
	}


}
