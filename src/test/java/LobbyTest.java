/*
 * Walks the room list, the board list and an invitation through the running MIDlet. The class
 * setup registers a StubLobby.Game for game type 3 whose join adds "room/board" to the shared
 * joins vector. waitJoin polls for an entry and removes it, so each expected join is used up once
 * and the refusal test can require the vector to be empty. rooms logs in, opens the screen titled
 * Strings.get(135) and presses key -4 type - 1 times before choosing, so the type argument counts
 * from 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The room list, the board list and an invitation, through the running MIDlet against
 * the stand-in server (game type 3 seats players at a recording stand-in table).
 */
public class LobbyTest {
    /**
     * Vector's methods are synchronized, which matters because the server's thread adds joins
     * while the test thread reads them.
     */
    static final Vector joins = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        App.start();
        StubLobby.games.put(new Integer(3), new StubLobby.Game() {
            public void join(StubSession session, int room, int board) {
                joins.addElement(room + "/" + board);
            }
        });
    }

    static RoomListScreen rooms(String nick, int type) throws Exception {
        App.login(nick, "secret");
        App.key(-5);
        App.waitForTitle(Strings.get(135));
        // Type 1 needs no press, and type 3 needs two.
        for (int i = 1; i < type; i++) {
            App.key(-4);
        }
        App.key(-5);
        return (RoomListScreen) App.waitFor(RoomListScreen.class);
    }

    static BoardListScreen boards(int type) throws Exception {
        // Always logs in as alice and opens the boards of the room focused first.
        rooms("alice", type);
        App.key(-5);
        return (BoardListScreen) App.waitFor(BoardListScreen.class);
    }

    static void keys(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            App.key(key);
        }
    }

    static void waitJoin(String join) throws Exception {
        // Waits about 5 seconds. If the entry never arrives, remove returns false and the
        // assertion prints the joins present.
        for (int i = 0; i < 100 && !joins.contains(join); i++) {
            Thread.sleep(50);
        }
        assertTrue(joins + " lacks " + join, joins.remove(join));
    }

    @Test
    public void roomListShowsTheFloorsItsMenusSendAndBackReturns() throws Exception {
        RoomListScreen list = rooms("bob", 2);
        ListMenu menu = (ListMenu) list.layout.getChild(0);
        // The rooms of type 2 are ids 20 to 22 on floors 0 to 2.
        assertEquals(3, menu.items.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(20 + i, ((Room) menu.items.elementAt(i)).id);
            assertEquals(i, ((Room) menu.items.elementAt(i)).floor);
        }
        App.key(-2);
        assertEquals(21, ((Room) menu.getSelectedItem()).id);
        App.key(-7);
        keys(-2, 2);
        App.key(-5);
        App.key(-2);
        App.key(-5);
        for (int i = 0; i < 100 && Display2.currentScreen == list; i++) {
            Thread.sleep(50);
        }
        // This menu entry must replace the list with a new RoomListScreen instead of keeping the
        // same object.
        assertTrue(Display2.currentScreen instanceof RoomListScreen && Display2.currentScreen != list);
        App.key(-7);
        keys(-2, 2);
        App.key(-5);
        keys(-2, 3);
        App.key(-5);
        App.waitForDialog("No favourite rooms");
        App.key(-5);
        App.key(-7);
        keys(-2, 2);
        App.key(-5);
        keys(-2, 2);
        App.key(-5);
        App.waitForDialog("Open a room first");
        App.key(-5);
        App.key(-6);
        App.waitForTitle(Strings.get(135));
    }

    @Test
    public void boardsAboveTheLimitOrTheLevelAreRefusedAndLeaveReturnsToTheRooms() throws Exception {
        BoardListScreen screen = boards(3);
        assertEquals(30, BoardListScreen.room.id);
        keys(-4, 10);
        // Ten presses of key -4 select board index 10, which is refused with Strings.get(33).
        assertEquals(10, screen.selectedIndex);
        App.key(-5);
        App.waitForDialog(Strings.get(33));
        App.key(-5);
        // Four presses of key -3 move back to index 6. Only the first 20 characters of the
        // Strings.get(393) message are matched.
        keys(-3, 4);
        App.key(-5);
        App.waitForDialog(Strings.get(393).substring(0, 20));
        App.key(-6);
        App.waitFor(RoomListScreen.class);
        // No refusal may reach the table's join.
        assertTrue(joins.isEmpty());
    }

    @Test
    public void boardsJoinWithThePasswordTypedOrAtOnceAndTheMenuWorks() throws Exception {
        BoardListScreen screen = boards(3);
        keys(-4, 3);
        App.key(-5);
        // Board index 3 is called table 4. A wrong password shows the error, then key -5 reopens
        // the prompt for 333.
        App.waitForDialog(Strings.get(268));
        App.type("1");
        App.key(-6);
        App.waitForDialog("Wrong password for table 4");
        App.key(-5);
        App.key(-5);
        App.type("333");
        App.key(-6);
        waitJoin("30/3");
        for (int i = 0; i < 100 && Player.roomType != 3; i++) {
            Thread.sleep(50);
        }
        // Joining records the room's game type in Player.roomType.
        assertEquals(3, Player.roomType);
        Dialogs.closeAll();
        keys(-3, 3);
        App.key(-5);
        // Board index 0 joins at once, with no password prompt.
        waitJoin("30/0");
        Dialogs.closeAll();
        App.key(-6);
        keys(-2, 2);
        App.key(-5);
        App.key(-6);
        // After 200 is typed, the input dialog is still open.
        assertTrue(Screen.popup instanceof InputDialog);
        App.type("200");
        App.key(-6);
        assertTrue(Screen.popup instanceof InputDialog);
        Dialogs.closeAll();
        App.key(-6);
        keys(-2, 2);
        App.key(-5);
        // A typed table 9 with password 888 joins board 8, because tables count from 1.
        App.type("9");
        App.key(-2);
        App.type("888");
        App.key(-6);
        waitJoin("30/8");
        Dialogs.closeAll();
        keys(-4, 3);
        App.key(-6);
        keys(-2, 3);
        App.key(-5);
        waitJoin("30/4");
        Room room = BoardListScreen.room;
        App.key(-6);
        App.key(-5);
        // The same BoardListScreen object is reused for the new room, with its selection reset to
        // 0.
        for (int i = 0; i < 100 && BoardListScreen.room == room; i++) {
            Thread.sleep(50);
        }
        assertTrue(BoardListScreen.room != room);
        assertSame(screen, Display2.currentScreen);
        assertEquals(0, screen.selectedIndex);
    }

    @Test
    public void reconnectAndBackFromTheBoardsShowTheRoomListAndTheNextRequestIsAnswered() throws Exception {
        rooms("alice", 1);
        for (int i = 0; i < 4; i++) {
            Screen list = Display2.currentScreen;
            SocketClient old = GameActions.connection;
            // Even rounds press key -7 on the room list. Odd rounds open the boards and press key
            // -7 there. Each round must end on a new RoomListScreen.
            App.key(i % 2 == 0 ? -7 : -5);
            App.key(-5);
            if (i % 2 == 1) {
                App.waitFor(BoardListScreen.class);
                App.key(-7);
            }
            for (int j = 0; j < 100 && !(Display2.currentScreen instanceof RoomListScreen && Display2.currentScreen != list); j++) {
                Thread.sleep(50);
            }
            assertTrue(Display2.currentScreen instanceof RoomListScreen && Display2.currentScreen != list);
            // what the old connection's reader does when it wakes from its closed stream only now
            synchronized (Display2.class) {
                // Runs the close handling of the old connection late only if it is still open, and
                // no dialog may result.
                if (old.connected) {
                    old.handler.onClose();
                    old.disconnect();
                }
            }
            assertEquals("", App.dialogText());
        }
        App.key(-5);
        // After four rounds, a board request must still be answered.
        App.waitFor(BoardListScreen.class);
    }

    @Test
    public void anInvitationAsksThenOpensTheRoomAndRecordsItsType() throws Exception {
        rooms("alice", 1);
        // Bob opens room 41 and then sends an invitation with the int 0. Key -6 accepts it, which
        // opens room 41's boards and records type 4.
        Message open = new Message(GameActions.BOARDS);
        open.writeInt(41);
        Message invite = new Message(GameActions.INVITE);
        invite.writeInt(0);
        SocketClient bob = App.player("bob", new Message[]{open, invite});
        App.waitForDialog("bob invites you to Room 41");
        App.key(-6);
        App.waitFor(BoardListScreen.class);
        assertEquals(41, BoardListScreen.room.id);
        assertEquals(4, Player.roomType);
        bob.disconnect();
    }
}
