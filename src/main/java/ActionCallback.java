/**
 * When performed, sends an action built from the shop's item type and code for this game's id.
 */
final class ActionCallback implements Callback {
    private final Shop storeRef;
    private final Game game;

    ActionCallback(final Shop shop, final Game game) {
        storeRef = shop;
        this.game = game;
    }

    public final void perform(final Object data) {
        GameActions.sendAction(storeRef.itemType, storeRef.itemCode, game.id);
    }
}
