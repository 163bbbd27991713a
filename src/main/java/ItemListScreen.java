/*
 * Screen that lists items in one of four modes: mode 0 puts one shared list under a three-tab bar,
 * and modes 1 to 3 show the list alone at full height with a title chosen by mode. Callers fill it
 * through setItems or setItemList, which attach the commands for the mode. perform then routes
 * each chosen MenuItem id to a confirm dialog, a GameActions request or a paging menu. A confirmed
 * purchase is parked in the static pendingDeletes vector until takePending finds it by id, so
 * every instance shares that queue. List entries are cast to AvatarItem throughout.
 */
import java.util.Vector;

public final class ItemListScreen extends Screen {
   /**
    * Picks the layout in the constructor and the attached commands in setItemList; only mode 0 has
    * a tab bar.
    */
   int mode;
   private ListMenu itemList;
   /**
    * Page count that bounds selectedIndex to 0..itemCount-1; the page command only appears when it
    * is 2 or more.
    */
   private int itemCount;
   /**
    * Current page index sent with shop page requests; resetSelection puts it back to 0.
    */
   private int selectedIndex = 0;
   private MenuItem backCommand;
   private MenuItem pageCommand;
   private TabView tabBar;
   /**
    * Purchases confirmed through id 204 and not yet taken by takePending; it is set to null when
    * emptied and recreated on the next add.
    */
   private static Vector pendingDeletes = new Vector();

   public ItemListScreen(int modeType) {
      super(true);
      this.name = "ITEMLISTSCREEN";
      this.mode = modeType;
      this.backCommand = new MenuItem(100, Labels.get(2), this);
      this.pageCommand = new MenuItem(101, Labels.get(16), this);
      switch(modeType) {
      case 0:
         this.leftCommand = this.backCommand;
         this.title = Strings.get(18);
         this.tabBar = new TabView(0, UiPainter.barHeight, this.layout.width, Display2.height - UiPainter.footerHeight - UiPainter.barHeight);
         // The list is one lineHeight shorter than the tab bar that holds it.
         this.itemList = new ListMenu((byte)0, null, 44, 0, 0, Display2.width, this.tabBar.height - UiPainter.lineHeight, null);
         // All three tabs hold the same ListMenu, so one setItems call fills whichever tab is
         // current.
         this.tabBar.addTab(Strings.get(443), this.itemList);
         this.tabBar.addTab(Strings.get(444), this.itemList);
         this.tabBar.addTab(Strings.get(445), this.itemList);
         this.tabBar.listener = new ItemTabListener(this);
         this.layout.addChild(this.tabBar, false);
         this.tabBar.setSelectedTab(0);
         break;
      case 1:
      case 2:
      case 3:
         MainMenuScreen.selectedIndex = 8;
         // Mode 1 uses string 77, mode 2 string 433 and mode 3 string 388, which the purchase
         // messages also reuse.
         this.title = modeType == 1 ? Strings.get(77) : (modeType == 2 ? Strings.get(433) : Strings.get(388));
         this.leftCommand = this.backCommand;
         this.itemList = new ListMenu((byte)0, null, 44, 0, UiPainter.barHeight, Display2.width, Display2.height - UiPainter.footerHeight - UiPainter.barHeight, null);
         this.itemList.focused = true;
         this.layout.addChild(this.itemList, false);
      }

   }

   public final boolean handleKey(int eventType, int keyCode) {
      // Left/right keys switch between the three tabs while nothing is open on top
      if (this.popup == null && this.menu == null && this.mode == 0 && this.tabBar != null) {
         // keyCode -3 moves one tab back and stops at tab 0, but the key is consumed even at the
         // first tab.
         if (eventType == 0 && keyCode == -3) {
            int selectedTab;
            if ((selectedTab = this.tabBar.getSelectedTab()) > 0) {
               this.tabBar.setSelectedTab(selectedTab - 1);
            }

            return true;
         }

         // keyCode -4 moves one tab forward and stops at tab 2, the last of the three.
         if (eventType == 0 && keyCode == -4) {
            int selectedTab;
            if ((selectedTab = this.tabBar.getSelectedTab()) < 2) {
               this.tabBar.setSelectedTab(selectedTab + 1);
            }

            return true;
         }
      }

      // Other keys, modes 1 to 3, or an open popup or menu fall through to the base screen.
      return super.handleKey(eventType, keyCode);
   }

   public final void setItems(int itemCount, Vector itemList) {
      // itemCount must be stored first, because setItemList reads it to decide on the page
      // command.
      this.itemCount = itemCount;
      this.setItemList(itemList);
   }

   /**
    * Called on its own, it replaces the entries and keeps the previous itemCount.
    */
   public final void setItemList(Vector items) {
      this.itemList.setItems(items);
      this.itemList.requestFocus();
      switch(this.mode) {
      case 0:
      case 3:
         // For example, itemCount 1 leaves the right soft key empty, while itemCount 3 attaches
         // the page command (id 101).
         super.rightCommand = this.itemCount < 2 ? null : this.pageCommand;
         this.itemList.centerCommand = new MenuItem(203, Strings.get(26), this);
         break;
      // Mode 1 attaches no commands at all.
      case 1:
         break;
      case 2:
         // Mode 2: the center command (id 2) asks to delete and the right command (id 1) selects
         // the avatar.
         this.itemList.centerCommand = new MenuItem(2, Strings.get(67), this);
         this.itemList.rightCommand = new MenuItem(1, Strings.get(39), this);
      }

   }

   public final void perform(Object command) {
      ItemListScreen screen;
      MenuItem menuItem;
      AvatarItem selectedItem;
      Vector vector;
      // command must be an Object[] whose first element is the chosen MenuItem; ids not handled
      // here go to the base perform.
      switch((menuItem = (MenuItem)((Object[])command)[0]).itemId) {
      case 1:
         if ((selectedItem = (AvatarItem)this.itemList.getSelectedItem()) != null) {
            // Picking the avatar already in use only shows a message and sends no request.
            if (Dialogs.player.avatar == selectedItem.id) {
               Dialogs.showMessage(Strings.get(524), true);
               return;
            }

            Dialogs.closeDialog();
            GameActions.selectAvatar(selectedItem.id);
            return;
         }
         break;
      case 2:
         if ((selectedItem = (AvatarItem)this.itemList.getSelectedItem()) != null) {
            // Language 0 gets a built-in prompt and every other language the English one;
            // confirming either one sends id 3.
            if (Strings.language == 0) {
               Dialog.confirm("B\u1ea1n c\u00f3 mu\u1ed1n x\u00f3a avatar " + selectedItem.name + " hay kh\u00f4ng?", new MenuItem(3, Strings.get(67), this), null, Dialogs.defaultCommand);
               return;
            }

            Dialog.confirm("Do you want to delete avatar " + selectedItem.name + " ?", new MenuItem(3, Strings.get(67), this), null, Dialogs.defaultCommand);
            return;
         }
         break;
      case 3:
         if ((selectedItem = (AvatarItem)this.itemList.getSelectedItem()) != null) {
            Dialogs.closeDialog();
            // Deletion is requested by the item's level rather than its id, and removeItem matches
            // entries on level as well.
            GameActions.deleteAvatar(selectedItem.level);
            return;
         }
         break;
      case 100:
         this.show(null);
         Assets.release();
         return;
      case 101:
         screen = this;
         switch(screen.mode) {
         case 0:
         case 3:
            // The menu offers next (202) unless on the last page and previous (201) unless on the
            // first; with itemCount 3 and selectedIndex 0, only next appears.
            if (screen.itemCount > 1) {
               vector = new Vector();
               if (screen.selectedIndex < screen.itemCount - 1) {
                  vector.addElement(new MenuItem(202, Strings.get(207), screen));
               }

               if (screen.selectedIndex > 0) {
                  vector.addElement(new MenuItem(201, Strings.get(263), screen));
               }

               screen.showMenu(vector, 0);
            }
         default:
            return;
         }
      // 201 and 202 come from that paging menu and step one page back or forward.
      case 201:
         this.scrollSelection(false);
         return;
      case 202:
         this.scrollSelection(true);
         return;
      case 203:
         screen = this;
         if ((selectedItem = (AvatarItem)this.itemList.getSelectedItem()) != null) {
            // When the player's value is below the price, modes 0 and 3 show a shortfall message
            // naming the category (string 18 or 388), and every mode stops here.
            if (Dialogs.player.getValue() < selectedItem.price) {
               switch(screen.mode) {
               case 0:
               case 3:
                  Dialogs.showMessage(new StringBuffer().append(Strings.get(410)).append(Dialogs.player.name).append(Strings.get(406)).append(screen.mode == 0 ? Strings.get(18) : Strings.get(388)).append(Strings.get(439)).append(".").toString());
               default:
                  return;
               }
            }

            switch(screen.mode) {
            case 0:
            case 3:
               // The confirm prompt uses the same category word, and its accept command is id 204;
               // modes 1 and 2 do nothing.
               Dialog.confirm(new StringBuffer().append(Strings.get(411)).append(Dialogs.player.name).append(". ").append(Strings.get(417)).append(screen.mode == 0 ? Strings.get(18) : Strings.get(388)).append(Strings.get(439)).append("?").toString(), new MenuItem(204, Strings.get(400), screen), null, Dialogs.defaultCommand);
               return;
            default:
               return;
            }
         }
         break;
      case 204:
         screen = this;
         if ((selectedItem = (AvatarItem)this.itemList.getSelectedItem()) != null) {
            if (pendingDeletes == null) {
               pendingDeletes = new Vector();
            }

            // The item is queued before the buy request is sent, so takePending can already find
            // it by id.
            pendingDeletes.addElement(selectedItem);
            Dialogs.closeDialog();
            switch(screen.mode) {
            case 0:
               // Mode 0 buys one avatar by id, and mode 3 sends the id as a one-element array to
               // buyItems.
               GameActions.buyAvatar(selectedItem.id);
               break;
            case 3:
               GameActions.buyItems(new int[]{selectedItem.id});
            }
         }
         break;
      default:
         super.perform(command);
      }

   }

   // Removes the pending entry with the given id and returns its price, or 0 if none
   public static int takePending(int id) {
      if (pendingDeletes != null && !pendingDeletes.isEmpty()) {
         // Scanning from the end removes only the last matching entry, so duplicates of the same
         // id stay queued for later calls.
         for(int i = pendingDeletes.size(); --i >= 0; ) {
            if (((AvatarItem)pendingDeletes.elementAt(i)).id == id) {
               int price = ((AvatarItem)pendingDeletes.elementAt(i)).price;
               pendingDeletes.removeElementAt(i);
               // Emptying sets the queue to null, which is why this method checks for null and
               // case 204 recreates it.
               if (pendingDeletes.isEmpty()) {
                  pendingDeletes = null;
               }

               return price;
            }
         }
      }

      return 0;
   }

   private void scrollSelection(boolean forward) {
      // selectedIndex moves first, and the range check only decides whether a request is sent; any
      // exception is ignored.
      try {
         if (forward) {
            this.selectedIndex = ++this.selectedIndex;
         } else {
            this.selectedIndex = --this.selectedIndex;
         }

         // Without a tab bar (modes 1 to 3) the tab counts as 0.
         int sel = this.tabBar == null ? 0 : this.tabBar.getSelectedTab();
         if(this.selectedIndex < 0 || this.selectedIndex > this.itemCount - 1 || sel < 0) {
             return;
         }
         Dialogs.closeDialog();
         if (this.mode == 0) {
            // Mode 0 sends the page with a 1-based tab number; for example, page 2 on the third
            // tab sends (2, 3).
            GameActions.requestShopPage(this.selectedIndex, ++sel);
         } else if (this.mode == 3) {
            // Mode 3 uses the four-argument form with 2 first and the page as a byte; modes 1 and
            // 2 send nothing.
            GameActions.requestShopPage(2, (byte)this.selectedIndex, (byte)0, (byte)0);
         }
      } catch (Exception e) {
      }
   }

   public final void removeItem(int level) {
      try {
         Dialogs.showMessage(Strings.get(522), true);

         // Walks backwards so removals don't shift entries not yet visited, removing every entry
         // at that level; any exception ends the method silently.
         for(int i = this.itemList.items.size(); --i >= 0; ) {
            if (((AvatarItem)this.itemList.items.elementAt(i)).level == level) {
               this.itemList.items.removeElementAt(i);
            }
         }
         this.itemList.refresh();

         return;
      } catch (Exception e) {
         return;
      }
   }

   public final void onShow() {
      super.onShow();
      // Effects resume only when some are active, and onHide pauses them under the same check.
      if (!Effects.active.isEmpty()) {
         Effects.resume();
      }

   }

   public final void onHide() {
      super.onHide();
      if (!Effects.active.isEmpty()) {
         Effects.pause();
      }

   }

   /**
    * Ignores value, resets the private page index to 0 and always returns 0.
    */
   static int resetSelection(ItemListScreen screen, int value) {
      screen.selectedIndex = 0;
      return 0;
   }

   /**
    * Static accessor for the private tab bar, which is null outside mode 0.
    */
   static TabView getTabBar(ItemListScreen screen) {
      return screen.tabBar;
   }
}
