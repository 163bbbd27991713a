/*
 * Presents an info entry with the shared info icon and its title; the subtitle is built from the
 * kind on first request and then cached. Kind 0 combines the nick, the player's name, the version,
 * the clientid property and the server; kind 2 uses one localized string.
 */
import javax.microedition.lcdui.Image;

public final class InfoItem
        implements DisplayItem {
    public byte state = -1;
    public String title;
    public String nick;
    public String server;
    public byte kind;
    /**
     * Set once by getSubtitle and never reset, so later edits to nick or server do not change the
     * subtitle returned.
     */
    private String cachedText;

    public InfoItem(byte kind) {
        this.kind = kind;
    }

    public final Image getIcon() {
        return Assets.infoIcon;
    }

    public final Image getSelectedIcon() {
        return null;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        // Any kind other than 0 or 2 leaves the cache null, so each call runs the switch again and
        // returns null.
        if (this.cachedText == null) {
            switch (this.kind) {
                case 0: {
                    StringBuffer buf = new StringBuffer(Strings.get(248))
                            .append(this.nick);
                    // Before a player exists, the literal word nick and a space go where the
                    // player's name would be.
                    if (Dialogs.player == null) {
                        buf.append("nick ");
                    } else {
                        buf.append(Dialogs.player.name).append(" ");
                    }
                    // The clientid value comes from the MIDlet's application properties; a missing
                    // property is appended as the text null.
                    this.cachedText = buf.append(GameActions.version).append(" ")
                            .append(Display2.instance.midlet.getAppProperty("clientid"))
                            .append(Strings.get(312))
                            .append(this.server).toString();
                    break;
                }
                case 2:
                    this.cachedText = Strings.get(162);
            }
        }
        return this.cachedText;
    }

    public final String getExtra() {
        return null;
    }

    public final String getHint() {
        return null;
    }
}
