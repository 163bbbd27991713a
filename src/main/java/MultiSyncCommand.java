final class MultiSyncCommand implements Callback {
    private final GameSetup state;

    MultiSyncCommand(GameSetup state) {
        this.state = state;
    }

   public final void execute(Object arg) {
        OptionsScreen.savedMode = state.mode;
        OptionsScreen.savedLevel = state.level;
        // savedSlots must be at least as long as slotList. Entries with id -1 leave their saved
        // slot unchanged.
        for (int i = 0; i < state.slotList.size(); ++i) {
            Entry entry = (Entry)state.slotList.elementAt(i);
            if (entry.id != -1 && entry != null) {
                OptionsScreen.savedSlots[i] = entry.id;
            }
        }
        GameActions.send(8, (byte)0, (byte)0);
    }
}
