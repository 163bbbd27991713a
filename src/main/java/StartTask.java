final class StartTask implements Runnable {
    StartTask(iWinMidlet midlet) {
    }

    /**
     * Always posts to the canvas's midlet; the midlet passed to the constructor is ignored.
     */
    public final void run() {
        GameActions.runOnMidlet(Display2.instance.midlet, new ShowTextAction(this));
    }
}
