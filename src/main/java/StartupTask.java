/**
 * Runs startup in order: creates Dialogs, restores and filters the server list, loads fonts,
 * derives the line height, initialises dialogs, then marks the launcher ready.
 */
final class StartupTask implements Runnable {
    private final Launcher owner;

    StartupTask(Launcher owner) {
        this.owner = owner;
    }

    public final void run() {
        Dialogs.instance = new Dialogs();

        String list;
        if ((list = Storage.read("server_list")) != null) {
            GameActions.servers = GameActions.parseServers(list);
        }
        GameActions.servers = GameActions.filterServers(
                GameActions.servers);
        Fonts.load();
        // Must follow Fonts.load, since it reads the loaded font's line height.
        UiPainter.lineHeight = (byte) (Fonts.defaultFont.getLineHeight()
                + (UiPainter.iconGap << 1));
        Dialogs.init();
        Launcher.setReady(this.owner, true);
    }
}
