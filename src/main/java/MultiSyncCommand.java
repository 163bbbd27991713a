final class MultiSyncCommand implements Callback {
    private final Selection state;

    MultiSyncCommand(Selection state) {
        this.state = state;
    }

   public final void perform(Object arg) {
        OptionsScreen.tableType = state.itemType;
        OptionsScreen.tableCode = state.itemCode;
        // selectedIds must be at least as long as items. Entries with id -1 leave their saved
        // slot unchanged.
        for (int i = 0; i < state.items.size(); ++i) {
            Game entry = (Game)state.items.elementAt(i);
            if (entry.id != -1 && entry != null) {
                OptionsScreen.selectedIds[i] = entry.id;
            }
        }
        GameActions.sendAction(8, 0, 0);
    }
}
