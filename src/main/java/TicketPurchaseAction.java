/**
 * Callback holding a Selection and a Game; when performed it purchases the selection's row and
 * column at the game's price, ignoring the sender.
 */
final class TicketPurchaseAction implements Callback {
	private final Game game;
	private final Selection selection;

	TicketPurchaseAction(Selection selection, Game game) {
		this.selection = selection;
		this.game = game;
	}

	public final void perform(Object sender) {
		GameActions.purchase(this.selection.row, this.selection.column,
				this.game.price);
	}
}
