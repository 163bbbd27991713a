/*
 * Screen that shows a room list and soft-key menus. The constructor loads Assets and builds menu
 * items with ids 1 to 9, several of them kept in static fields. setRooms builds the list on the
 * first non-empty call, with a select action of id 10, and reattaches it on every later call.
 * perform handles each id: 1 and 4 open menus, 5 to 9 close the dialog and send a GameActions
 * request, and 10 stores the chosen room and opens it. onPause unloads Assets and onResume loads
 * them again.
 */
import java.util.Vector;

public final class RoomListScreen extends Screen implements Callback {
   private ListMenu roomList;
   private MenuItem joinCommand;
   private MenuItem refreshCommand;
   public static MenuItem createCommand;
   public static MenuItem sortCommand;
   public static MenuItem inviteCommand;
   public static MenuItem favoriteCommand;
   private static MenuItem reportCommand;

   static {
      // Runs getLabels once when the class loads and discards the result; each call builds a new
      // three-string array.
      getLabels();
   }

   public static String[] getLabels() {
      return new String[]{Strings.get(291), Strings.get(292), Strings.get(293)};
   }

   public RoomListScreen() {
      super(true);
      this.name = "ROOMLIST";
      Assets.load();
      // The right soft key (id 1) opens the join/report/refresh menu, and the left one (id 2)
      // returns to the main menu.
      this.rightCommand = new MenuItem(1, Strings.get(197), this);
      this.leftCommand = new MenuItem(2, Strings.get(50), this);
      this.joinCommand = new MenuItem(3, Strings.get(375), this);
      this.refreshCommand = new MenuItem(4, Strings.get(249), this);
      // These static items are replaced on each construction, so their callback is always the
      // newest RoomListScreen.
      createCommand = new MenuItem(5, Strings.get(387), this);
      sortCommand = new MenuItem(6, Strings.get(347), this);
      inviteCommand = new MenuItem(7, Strings.get(287), this);
      favoriteCommand = new MenuItem(8, Strings.get(127), this);
      reportCommand = new MenuItem(9, Strings.get(269), this);
   }

   public final void setRooms(Vector rooms) {
      // An empty vector is ignored, leaving the current list and commands untouched.
      if (!rooms.isEmpty()) {
         this.commands.removeAllElements();
         // Detaching first keeps addChild below from adding the list twice; on the first call
         // roomList is still null here.
         this.layout.removeChild(this.roomList);
         // The list is built once with the first rooms, and later calls re-add it with the new
         // rooms.
         if (this.roomList == null) {
            // The list leaves one lineHeight at the top and one at the bottom, and selecting a row
            // fires id 10.
            this.roomList = new ListMenu((byte)1, rooms, 40, 0, UiPainter.lineHeight, Display2.width, Display2.height - 2 * UiPainter.lineHeight, new MenuItem(10, Strings.get(171), this));
            this.roomList.focused = true;
         }

         this.layout.addChild(this.roomList, false);
         this.roomList.setItems(rooms);
      }
   }

   public final void perform(Object command) {
      MenuItem menuItem;
      Vector vector;
      switch((menuItem = (MenuItem)((Object[])command)[0]).itemId) {
      case 1:
         (vector = new Vector()).addElement(this.joinCommand);
         vector.addElement(reportCommand);
         vector.addElement(this.refreshCommand);
         this.showMenu(vector, 0);
         return;
      case 2:
         (new MainMenuScreen(1)).show(-1);
         return;
      case 3:
         // Id 3 shows a message and then disconnects.
         Dialogs.showMessage(Strings.get(145));
         GameActions.disconnect();
         return;
      case 4:
         RoomListScreen screen = this;
         (vector = new Vector()).addElement(createCommand);
         vector.addElement(sortCommand);
         vector.addElement(inviteCommand);
         vector.addElement(favoriteCommand);
         vector.addElement(Dialogs.cancelButton);
         screen.showMenu(vector, 0);
         return;
      case 5:
         Dialogs.closeDialog();
         // Create opens the room given by the player's roomId.
         GameActions.openRoom(Dialogs.player.roomId);
         return;
      case 6:
         Dialogs.closeDialog();
         // Sort sends the pair 0 and the current Dialogs.sortOrder.
         GameActions.sendPair(0, Dialogs.sortOrder);
         return;
      case 7:
         Dialogs.closeDialog();
         GameActions.invite(0);
         return;
      case 8:
         Dialogs.closeDialog();
         GameActions.favorite();
         return;
      case 9:
         // Id 9, held in reportCommand, calls leaveRoom.
         Dialogs.closeDialog();
         GameActions.leaveRoom();
         return;
      case 10:
         // Needs a selected room: it is stored on BoardListScreen.room, and the id passed to
         // openRoom is read back from there.
         BoardListScreen.room = (Room)this.roomList.getSelectedItem();
         Dialogs.showMessage(Strings.get(143));
         GameActions.openRoom(BoardListScreen.room.id);
      default:
      }
   }

   public final void onPause() {
      Assets.unload();
   }

   public final void onResume() {
      super.onResume();
      // Assets are loaded again only after the base class has resumed, matching the unload in
      // onPause.
      Assets.load();
   }
}
