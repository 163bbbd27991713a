/*
 * Keeps the canvas metrics and the current screen in statics, so other code can read
 * Display2.width, currentScreen and the rest without holding a reference. The constructor fills
 * these fields once and stores itself in instance. Painting and both input dispatchers lock on
 * Display2.class, so a key or pointer event cannot change the popup or the screen in the middle of
 * a paint. Key presses trigger a repaint; key releases and pointer events do not.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas. Keys and pointer events go to the open dialog, else to the current
 * screen; raw key codes pass through KeyBindings first.
 */
public final class Display2 extends Canvas {
    /**
     * Parallel to the keyCodes array in KeyBindings: a raw code equal to keyCodes[i] is replaced
     * by entry i.
     */
    private static final int[] GAME_KEYS = {-1, 51, -3, -4, -2, -5};
    public static Display2 instance;
    public static Graphics graphics;
    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    public static int dialogWidth;
    public static int frameCount;
    public static boolean paused;
    public static Screen currentScreen;
    public final MIDlet midlet;

    public Display2(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Halving is done with a shift, so a 176-pixel-wide screen gives centerX 88.
        centerX = width >> 1;
        centerY = height >> 1;
        // Leaves 5 pixels on each side, capped at 220: width 176 gives 166, and width 320 gives
        // 220.
        dialogWidth = Math.min(width - 10, 220);
        instance = this;
    }

    public static Screen getCurrent() {
        return currentScreen;
    }

    public final void resume() {
        if (currentScreen != null) {
            currentScreen.onResume();
        }
    }

    protected final void paint(Graphics g) {
        synchronized (Display2.class) {
            graphics = g;
            g.setColor(UiPainter.colorDark);
            g.fillRect(0, 0, width, height);
            g.setColor(UiPainter.colorWhite);
            // Before any screen is set, only the fill is drawn, and the splash, if one exists,
            // gets onShow.
            if (currentScreen == null) {
                if (Launcher.splash != null) {
                    Launcher.splash.onShow();
                }
                return;
            }
            // The popup is painted over the screen and the effects over both, and the background
            // helper runs last.
            currentScreen.paint();
            if (Screen.popup != null) {
                Screen.popup.paint();
            }
            Effects.paint();
            UiPainter.drawScreenBackground(currentScreen);
        }
    }

    private static Widget target() {
        return Screen.popup != null ? Screen.popup : currentScreen;
    }

    public static void dispatchKey(int type, int key) {
        synchronized (Display2.class) {
            Widget target = target();
            if (target != null) {
                target.handleKey(type, key);
            }
        }
    }

    /**
     * Scans in order, so the first matching binding wins, and unbound codes are returned
     * unchanged. For example, a code equal to keyCodes[2] yields -3.
     */
    private static int map(int key) {
        int[] codes = KeyBindings.getInstance().keyCodes;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == key) {
                return GAME_KEYS[i];
            }
        }
        return key;
    }

    protected final void keyPressed(int key) {
        // handleKey receives type 0 for a press and type 1 for a release.
        dispatchKey(0, map(key));
        repaint();
    }

    protected final void keyReleased(int key) {
        dispatchKey(1, map(key));
    }

    protected final void pointerPressed(int px, int py) {
        dispatchPointer(0, px, py);
    }

    protected final void pointerDragged(int px, int py) {
        dispatchPointer(1, px, py);
    }

    protected final void pointerReleased(int px, int py) {
        dispatchPointer(2, px, py);
    }

    /** kind 0 press, 1 drag, 2 release */
    private static void dispatchPointer(int kind, int px, int py) {
        synchronized (Display2.class) {
            Widget target = target();
            // With no popup and no screen, the event is dropped.
            if (target == null) {
                return;
            }
            if (kind == 0) {
                target.pointerPressed(px, py);
            } else if (kind == 1) {
                target.pointerDragged(px, py);
            } else {
                target.pointerReleased(px, py);
            }
        }
    }
}
