/**
 * A player: the logged-in user, or one seated at a table; its money is its value.
 */
public class SlotItem {
    public int id;
    public String name = "";
    public int level;
    public boolean equipped;
    public boolean marked;
    public int status;
    /** the user's avatar in use */
    public int avatar;
    /** the room of the board last joined */
    public int roomId;
    /** what a detail panel shows: image kind, a line of text, figures, a new mark */
    public int imageType;
    public String description = "";
    public Stat stat = new Stat();
    public boolean isNew;
    private int value;
    private long limit;
    private String info;
    private int mana;
    private int exp;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final long getLimit() {
        return limit;
    }

    public final void setLimit(long limit) {
        this.limit = limit;
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final int getMana() {
        return mana;
    }

    public final void setMana(int mana) {
        this.mana = mana;
    }

    public final int getExp() {
        return exp;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    /** the top of a game-5 player's mana, which effects show as a percentage of */
    public static final class Limits {
        public int max = 1;
    }

    public boolean selected;
    public final Limits maxValues = new Limits();

    public final void adjust(int delta) {
        value += delta;
    }

}
