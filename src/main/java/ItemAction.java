final class ItemAction implements Callback {
    private final Seat item;
    private final Room owner;

    ItemAction(Room owner, Seat item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * Sends this seat's id for the owning room when the callback fires.
     */
    public final void perform(Object payload) {
        GameActions.sendSeat(owner.roomId, owner.roomName, item.id);
    }
}
