final class RoomSelectCallback implements Callback {

	private final RoomRequest request;

	RoomSelectCallback(final Context session, final RoomRequest r) {
		request = r;
	}

	/**
	 * Joins the requested room and records its room type. The session argument is not kept.
	 */
	public final void onReply(final Object o) {
		Dialogs.hideDialog();
		GameActions.joinRoom(request.roomId);
		Player.roomType = request.roomType;
	}


}
