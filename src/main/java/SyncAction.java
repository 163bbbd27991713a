/**
 * Sends action 8 with zero arguments, then copies the board's owner and table ids into
 * OptionsScreen. For each seat not marked -1, it writes the seat's id into
 * OptionsScreen.selectedIds at that seat's index; other entries are left unchanged.
 */
final class SyncAction implements Callback {
    private final BoardData owner;

    SyncAction(BoardData owner) {
        this.owner = owner;
    }

    public final void perform(Object payload) {
        GameActions.sendAction(8, 0, 0);
        OptionsScreen.tableType = owner.ownerId;
        OptionsScreen.tableCode = owner.tableId;
        for (int i = 0; i < owner.seats.size(); i++) {
            SlotItem seat = (SlotItem) owner.seats.elementAt(i);
            if (seat.id != -1 && seat != null) {
                OptionsScreen.selectedIds[i] = seat.id;
            }
        }
    }
}
