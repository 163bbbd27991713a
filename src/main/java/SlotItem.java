/**
 * A player: the logged-in user, or one seated at a table. Its money is the one value that
 * setQuantity, setValue and getValue reach.
 */
public class SlotItem {
    public int id;
    public String name = "";
    public int level;
    public boolean equipped;
    public boolean marked;
    public int status;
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

    public final void setQuantity(int value) {
        this.value = value;
    }

    public final long getLimit() {
        return limit;
    }

    public final void setLimit(long limit) {
        this.limit = limit;
    }

    public final void setExpiry(long limit) {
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

    /** an item's bonus: a base and a percentage */
    public static final class Stat {
        public int base, percent;
    }

    public int imageType;
    public boolean isNew;
    public String description = "";
    public final Stat stat = new Stat();
}
