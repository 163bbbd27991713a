/**
 * On selection, closes the dialog, opens the requested room by id, then records its room type in
 * Player.
 */
final class RoomSelectCallback implements Callback {

	private final RoomRequest request;

	RoomSelectCallback(final Dialogs session, final RoomRequest r) {
		request = r;
	}

	public final void perform(final Object o) {
		Dialogs.closeDialog();
		GameActions.openRoom(request.roomId);
		Player.roomType = request.roomType;
	}


}
