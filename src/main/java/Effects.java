import java.util.Vector;

/**
 * Screen-wide effects that run over every screen: updated and animated each frame unless paused.
 */
public final class Effects {
    public static Vector active = new Vector();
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

    /** Shows a text at x, y that drifts up (dir -1) or down (dir 1) until its lifetime is over. */
    public static void showFloatingText(String text, int x, int y, int dir) {
        PopupMessage effect = new PopupMessage();
        effect.text = text;
        effect.setOffset(2, 0);
        effect.setBounds(x, y, effect.width, effect.height);
        effect.targetY = dir * 40;
        effect.lifetime = 40;
        active.addElement(effect);
    }

    /** Paints the effects over the screen and its dialog. */
    public static void paint() {
        for (int i = 0; i < active.size(); i++) {
            ((Widget) active.elementAt(i)).paint();
        }
    }
}
