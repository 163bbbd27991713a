/**
 * Saves the mode, the level and this entry's id as slot 0, then calls GameActions.sendAction with code
 * 8.
 */
final class StateSyncCommand implements Callback {
    private final Game entry;
    private final Selection state;

    StateSyncCommand(Selection state, Game entry) {
        this.state = state;
        this.entry = entry;
    }

    public final void perform(Object arg) {
        OptionsScreen.tableType = state.itemType;
        OptionsScreen.tableCode = state.itemCode;
        OptionsScreen.selectedIds[0] = entry.id;
        GameActions.sendAction(8, 0, 0);
    }
}
