import javax.microedition.lcdui.Image;

/**
 * An image on a page row, of a fixed size; until its image is loaded it shows a frame with its
 * alternative text.
 */
public final class ImageElement extends Widget {
    private Image image;
    private final BitmapFont font;
    private final String alt;

    public ImageElement(Image image, int width, int height, BitmapFont font, String alt) {
        this.image = image;
        this.font = font;
        this.alt = alt;
        this.focusable = false;
        setSize(width, height);
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void paintContent() {
        if (image != null) {
            Display2.graphics.drawImage(image, 0, 0, 20);
        } else {
            Display2.graphics.setColor(BrowserScreen.getStyleCache().getIntProperty("border.color"));
            Display2.graphics.drawRect(0, 0, width - 1, height - 1);
            font.drawText(Display2.graphics, alt, 2, 1, 20);
        }
        if (focused) {
            Display2.graphics.setColor(BrowserScreen.getStyleCache().getIntProperty("link.active.bg.color"));
            Display2.graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }
}
