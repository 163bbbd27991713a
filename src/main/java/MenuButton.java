import javax.microedition.lcdui.Image;

/**
 * A main-menu tile: an icon from the shared image set over its label. It flies in from where the
 * menu places it to its grid cell (Widget.update).
 */
public final class MenuButton extends Cell {
    public static Image[] imageSet;
    private final int iconIndex;
    /** drawn under the icon here, so the label's own text stays empty */
    private final String label;

    public MenuButton(int iconIndex, String label, MenuItem command) {
        super(command);
        this.iconIndex = iconIndex;
        this.label = label;
        setText("");
    }

    public final void measure() {
        Image icon = getImage();
        int textWidth = font.measureWidth(label) + 4;
        width = Math.max(textWidth, icon == null ? 0 : icon.getWidth() + 4);
        height = font.getLineHeight() + (icon == null ? 0 : icon.getHeight()) + 4;
    }

    private Image getImage() {
        return imageSet != null && iconIndex < imageSet.length ? imageSet[iconIndex] : null;
    }

    public final void paintContent() {
        Image icon = getImage();
        int top = 2;
        if (icon != null) {
            Display2.graphics.drawImage(icon, width >> 1, top, 17);
            top += icon.getHeight();
        }
        Display2.graphics.setColor(textColor);
        font.drawText(Display2.graphics, label, width >> 1, top, 17);
    }
}
