/*
 * Shows an image id and a label as a DisplayItem: the icon is fetched from Assets by id on every
 * call, the label is the title, the public value is the subtitle, and the rest is null.
 */
import javax.microedition.lcdui.Image;

public final class IconItem
        implements DisplayItem {
    private int imageId;
    private String label;
    /**
     * Read on each getSubtitle call, so getSubtitle returns its latest value.
     */
    public String value;
    public int count;

    public IconItem(int imageId, String label) {
        this.imageId = imageId;
        this.label = label;
    }

    public final Image getIcon() {
        return Assets.getImage(this.imageId);
    }

    public final Image getSelectedIcon() {
        return null;
    }

    public final String getTitle() {
        return this.label;
    }

    public final String getSubtitle() {
        return this.value;
    }

    public final String getExtra() {
        return null;
    }

    public final String getHint() {
        return null;
    }
}
