import javax.microedition.lcdui.Image;

/**
 * A room of the lobby as the server lists it: its id, game type and floor, its name and how many
 * players are in it. A row of the room list.
 */
public final class Room implements DisplayItem {
    public int id;
    public int type;
    public int floor;
    public String name;
    public int players;

    public Room(int id, int type, int floor, String name, int players) {
        this.id = id;
        this.type = type;
        this.floor = floor;
        this.name = name;
        this.players = players;
    }

    public final Image getIcon() {
        return Assets.roomIcon;
    }

    public final Image getSelectedIcon() {
        return null;
    }

    public final String getTitle() {
        return name;
    }

    public final String getSubtitle() {
        return players + " players";
    }

    public final String getExtra() {
        return null;
    }

    public final String getHint() {
        return null;
    }
}
