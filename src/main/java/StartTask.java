final class StartTask implements Runnable {
    StartTask(AppMidlet midlet) {
    }

    /**
     * Always posts to AppMidlet.instance; the midlet passed to the constructor is ignored.
     */
    public final void run() {
        GameActions.runOnMidlet(AppMidlet.instance, new ShowTextAction(this));
    }
}
