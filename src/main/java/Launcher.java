/**
 * Runs the start-up work, shows the splash until it is done, then the login screen, and from
 * then on drives the frames: network input, update, animate, tick and repaint.
 */
public final class Launcher implements Runnable {
    static StartScreen splash;
    private boolean ready;

    static void setReady(Launcher launcher, boolean ready) {
        launcher.ready = ready;
    }

    public final void run() {
        splash = new StartScreen(Strings.get(143));
        splash.setBounds(0, Display2.centerY - UiPainter.lineHeight, Display2.width, UiPainter.lineHeight << 1);
        new Thread(new StartupTask(this)).start();
        // Repaints the splash until the start-up thread sets ready.
        while (!ready) {
            frame();
        }
        // Taken under the same lock the frame loop and loader reports use.
        synchronized (Display2.class) {
            new LoginScreen().show(-1);
        }
        while (true) {
            // One frame's work runs under Display2.class, so loader threads report only between
            // frames.
            synchronized (Display2.class) {
                // While paused, frames still repaint but nothing updates.
                if (!Display2.paused) {
                    if (GameActions.isConnected()) {
                        GameActions.connection.pollInput();
                    }
                    Screen screen = Display2.currentScreen;
                    screen.update();
                    screen.animate();
                    screen.tick();
                    // A popup is updated after the screen beneath it.
                    if (Screen.popup != null) {
                        Screen.popup.update();
                        Screen.popup.animate();
                        Screen.popup.tick();
                    }
                    Effects.update();
                    Effects.animate();
                }
            }
            frame();
        }
    }

    private static void frame() {
        Display2.frameCount++;
        Display2.instance.repaint();
        // serviceRepaints makes the paint finish before the sleep, which caps the loop near 20
        // frames a second.
        Display2.instance.serviceRepaints();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }
}
