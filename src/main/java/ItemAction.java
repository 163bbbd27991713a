/**
 * Callback tied to one board and one seat item; perform ignores its payload and calls
 * GameActions.askAboutPlayer with the board's ownerId, tableId and the item's id.
 */
final class ItemAction implements Callback {
    private final SlotItem item;
    private final BoardData owner;

    ItemAction(BoardData owner, SlotItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void perform(Object payload) {
        GameActions.askAboutPlayer(owner.ownerId, owner.tableId, item.id);
    }
}
