/*
 * Declares what an item offers for display: a normal and a selected icon, a title, a subtitle,
 * extra text and a hint.
 */
import javax.microedition.lcdui.Image;

public abstract interface DisplayItem {
    public abstract Image getIcon();

    public abstract Image getSelectedIcon();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getExtra();

    public abstract String getHint();
}
