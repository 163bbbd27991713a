/**
 * When performed, closes the dialog, exits the game by its id, and records that game's room in
 * Player.lastGame.
 */
final class ExitCallback implements Callback {
    private final Game game;

    ExitCallback(final Shop shop, final Game game) {
        this.game = game;
    }

    public final void perform(final Object data) {
        Dialogs.closeDialog();
        GameActions.exit(game.id);
        Player.lastGame = game.room;
    }
}
