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

    /** Floats a text up (dir -1) or down (dir 1) from x, y for a second. */
    public static void show(final String text, int x, int y, final int dir) {
        Widget label = new Widget(x, y, 0, 0) {
            int frames = 20;

            public void update() {
                visible = --frames > 0;
                posY += dir * 2;
            }

            public void paint() {
                Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
                Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
                Display2.graphics.setColor(UiPainter.colorGold);
                Fonts.bold.drawText(Display2.graphics, text, getX(), getY(), 17);
            }
        };
        active.addElement(label);
    }

    public static void paint() {
        for (int i = 0; i < active.size(); i++) {
            ((Widget) active.elementAt(i)).paint();
        }
    }
}
