/*
 * Paints gradients one pixel line at a time, each line's colour blended channel by channel between
 * two 0xRRGGBB values; drawPanel adds a rounded outline over such a fill.
 */
import javax.microedition.lcdui.Graphics;

public final class Painter {
    /** Fills the rectangle with a vertical (or, when horizontal, left to right) gradient. */
    public static void fillGradient(Graphics g, int from, int to, int x, int y, int width, int height, boolean horizontal) {
        int steps = horizontal ? width : height;
        for (int i = 0; i < steps; i++) {
            // Higher channels stay in the shifted value; mix masks each one to its low 8 bits.
            int r = mix(from >> 16, to >> 16, i, steps);
            int gr = mix(from >> 8, to >> 8, i, steps);
            int b = mix(from, to, i, steps);
            g.setColor((r << 16) | (gr << 8) | b);
            if (horizontal) {
                g.drawLine(x + i, y, x + i, y + height - 1);
            } else {
                g.drawLine(x, y + i, x + width - 1, y + i);
            }
        }
    }

    private static int mix(int from, int to, int i, int steps) {
        from &= 255;
        to &= 255;
        // The first line gets from and the last gets to: from 0, to 255, steps 4 gives 0, 85, 170,
        // 255; the max avoids dividing by zero when steps is 1.
        return from + (to - from) * i / Math.max(1, steps - 1);
    }

    /** A gradient panel with a rounded outline. */
    public static void drawPanel(Graphics g, int from, int to, int x, int y, int width, int height, boolean horizontal) {
        fillGradient(g, from, to, x, y, width, height, horizontal);
        g.setColor(UiPainter.colorBorder);
        g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
    }
}
