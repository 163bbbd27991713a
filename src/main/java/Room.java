import javax.microedition.lcdui.Image;

/**
 * A room of the lobby as a row of the room list (ListMenu mode 1 groups rows by floor).
 */
public final class Room implements DisplayItem {
    public int id;
    public int type;
    public int floor;
    public String title;
    public String subtitle;

    public final Image getIcon() {
        return null;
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
