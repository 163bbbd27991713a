/**
 * Saves the mode, the level and this entry's id as slot 0, then calls GameActions.send with code
 * 8.
 */
final class StateSyncCommand implements Callback {
    private final Entry entry;
    private final GameSetup state;

    StateSyncCommand(GameSetup state, Entry entry) {
        this.state = state;
        this.entry = entry;
    }

    public final void execute(Object arg) {
        OptionsScreen.savedMode = state.mode;
        OptionsScreen.savedLevel = state.level;
        OptionsScreen.savedSlots[0] = entry.id;
        GameActions.send(8, (byte)0, (byte)0);
    }
}
