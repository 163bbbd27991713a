final class SessionStartCallback implements Callback {

	private final Platform session;

	SessionStartCallback(final Platform session) {
		this.session = session;
	}

	/**
	 * Copies the session's config and mode and the current dialog id into OptionsScreen before
	 * switching to screen 8.
	 */
	public final void onReply(final Object o) {
		OptionsScreen.config = session.config;
		OptionsScreen.mode = session.mode;
		OptionsScreen.ids[0] = Dialogs.current.id;
		GameActions.switchScreen(8, (byte) 0, (byte) 0);
	}


}
