/**
 * Plain mutable holder of one item's type, id, selection flag, level and name.
 */
public final class ItemData {
   public byte type;
   public int id;
   public boolean selected;
   public int level;
   public String name;
}
