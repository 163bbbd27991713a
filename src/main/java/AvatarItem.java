import javax.microedition.lcdui.Image;

/**
 * An avatar or item as a row of ItemListScreen: from a shop's page (with its price) or from the
 * user's own avatars (level is then the key the server deletes it by).
 */
public final class AvatarItem implements DisplayItem {
    public int id;
    public int level;
    public String name;
    public int price;

    public final Image getIcon() {
        return Assets.getImage(id);
    }

    public final Image getSelectedIcon() {
        return null;
    }

    public final String getTitle() {
        return name;
    }

    public final String getSubtitle() {
        return null;
    }

    public final String getExtra() {
        return price > 0 ? String.valueOf(price) : null;
    }

    public final String getHint() {
        return null;
    }
}
