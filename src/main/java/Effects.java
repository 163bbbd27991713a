import java.util.Vector;

/**
 * Screen-wide effects that run over every screen: updated and animated each frame unless paused.
 */
public final class Effects {
    public static Vector active = new Vector();
    public static Vector effects = new Vector();
    private static boolean paused;

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static void update() {
        for (int i = active.size() - 1; !paused && i >= 0; i--) {
            Widget effect = (Widget) active.elementAt(i);
            effect.update();
            if (!effect.visible) {
                active.removeElementAt(i);
            }
        }
    }

    public static void animate() {
        for (int i = 0; !paused && i < active.size(); i++) {
            ((Widget) active.elementAt(i)).animate();
        }
    }

    /** Floats the text at x, y for a second, drifting up (dir -1), down (1) or staying (0). */
    public static void show(String text, int x, int y, int dir) {
        ScrollingLabel label = new ScrollingLabel(text) {
            private int frames;

            public void update() {
                super.update();
                visible = ++frames < 20;
            }
        };
        label.setBounds(x - label.width / 2, y, label.width, label.height);
        label.targetY = dir * 20;
        active.addElement(label);
    }
}
