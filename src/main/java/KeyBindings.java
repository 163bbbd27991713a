/**
 * Lazily created singleton holding six key codes that start from built-in defaults. Construction
 * reads them from Storage: when the "ksv" entry is absent or equals 4, each stored "trk" entry for
 * an index replaces that default, and missing entries keep it. save writes version 4 and then all
 * six codes, ignoring any exception.
 */
public final class KeyBindings {
   private static KeyBindings instance = null;
   public int[] keyCodes = new int[]{-1, 51, -3, -4, -2, -5};

   public static KeyBindings getInstance() {
      return instance == null ? (instance = new KeyBindings()) : instance;
   }

   // Stored bindings are only used when the saved version is 4
   private void load() {
      Integer version;
      if ((version = Storage.readInt("ksv")) == null || version.intValue() == 4) {
         for(int i = 0; i < 6; ++i) {
            Integer code;
            if ((code = Storage.readInt("trk" + i)) != null) {
               this.keyCodes[i] = code.intValue();
            }
         }

      }
   }

   private KeyBindings() {
      this.load();
   }

   public final void save() {
      try {
         Storage.writeInt("ksv", 4);

         for(int i = 0; i < 6; ++i) {
            Storage.writeInt("trk" + i, this.keyCodes[i]);
         }

      } catch (Exception e) {
      }
   }
}
