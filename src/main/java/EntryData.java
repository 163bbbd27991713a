/**
 * Holds one entry's type, id, name, level, hp, mp and exp values.
 */
public final class EntryData {
    public byte type;
    public int id;
    public String name;
    public int level;
    public int hp;
    public int mp;
    public int exp;
}
