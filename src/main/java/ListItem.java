/*
 * Keeps a list entry's title, subtitle and selection flags and serves them through DisplayItem,
 * choosing one of three shared icons by state; the selected-icon, extra and hint getters always
 * return null.
 */
import javax.microedition.lcdui.Image;

public final class ListItem implements DisplayItem {
    public byte kind = 0;
    public int order;
    public boolean selected;
    public boolean highlighted;
    public String title;
    public String subtitle;

    public final Image getIcon() {
        // Selected wins over highlighted: index 1 when selected, else 2 when highlighted, else 0.
        return Assets.itemIcons[selected ? 1 : (highlighted ? 2 : 0)];
    }

    public final Image getSelectedIcon() {
        return null;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getExtra() {
        return null;
    }

    public final String getHint() {
        return null;
    }
}
