/*
 * Plays game-1 tables in room 10: alice through the MIDlet UI, reached with LobbyTest's helpers,
 * and bob as a separate SocketClient sending raw messages. text flattens a board's seats and
 * fields into one string, and until polls it under the UI lock for a substring. Each test opens a
 * different board index. bob's messages change what alice's screen shows: seats, chat, the
 * equipped mark and the round's results.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game-1 table through the running MIDlet against the stand-in server; a second
 * player (bob) is a plain connection of the project's own SocketClient.
 */
public class Table1Test {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    /** alice at board `board` of room 10, from the games menu and the board grid. */
    static BoardData table(int board) throws Exception {
        LobbyTest.boards(1);
        LobbyTest.keys(-4, board);
        App.key(-5);
        // Waits for the table of this board in particular. If another BoardData is still current
        // when the loop gives up, waitFor returns that one.
        for (int i = 0; i < 100 && !(Display2.currentScreen instanceof BoardData && ((BoardData) Display2.currentScreen).tableId == board); i++) {
            Thread.sleep(50);
        }
        return (BoardData) App.waitFor(BoardData.class);
    }

    static SocketClient bob(final int board) throws Exception {
        Message join = new Message(GameActions.JOIN);
        join.writeInt(10);
        // JOIN carries the room as an int, then the board index plus one, then an empty string.
        join.writeInt(board + 1);
        join.writeUTF("");
        return App.player("bob", new Message[]{join});
    }

    static void send(SocketClient client, int type, int board, int code) {
        Message message = new Message(type);
        message.writeByte(10);
        // Unlike JOIN, these messages carry the room and the raw board index as single bytes. A
        // negative code leaves the third byte out.
        message.writeByte(board);
        if (code >= 0) {
            message.writeByte(code);
        }
        client.send(message);
    }

    static void until(BoardData board, String seen) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (Display2.class) {
                if (text(board).indexOf(seen) >= 0) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no '" + seen + "' in " + text(board));
    }

    static String text(BoardData board) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < board.seats.size(); i++) {
            SlotItem seat = (SlotItem) board.seats.elementAt(i);
            // Each seat prints as index:name, with "+" when equipped, then a space. For example:
            // "0:alice+ 1:bob ". Null fields print as "null".
            text.append(i).append(':').append(seat.name).append(seat.equipped ? "+" : "").append(' ');
        }
        return text + " " + board.chat + " " + board.status + " " + board.result + " " + board.left + " " + board.cards
                + " " + board.dealt + " " + board.info + " " + board.busy + " " + board.bets;
    }

    @Test
    public void joiningOpensTheTableAndOthersJoinChatGetReadyAndLeave() throws Exception {
        BoardData board = table(0);
        // The trailing space tells an unequipped seat apart from "0:alice+".
        until(board, "0:alice ");
        SocketClient bob = bob(0);
        until(board, "1:bob ");
        until(board, "bob joined the table");
        send(bob, 63, 0, -1);
        until(board, "1:bob+");
        send(bob, 105, 0, 0);
        until(board, "bob left the table");
        // After bob leaves, his seat stays in the list with id -1.
        assertEquals(-1, ((SlotItem) board.seats.elementAt(1)).id);
        bob.disconnect();
    }

    @Test
    public void aRoundDealsTakesBetsAndPaysTheWinner() throws Exception {
        BoardData board = table(1);
        SocketClient bob = bob(1);
        until(board, "1:bob ");
        App.key(-6);
        App.key(-5);
        until(board, "0:alice+");
        send(bob, 63, 1, -1);
        App.waitForDialog("Round 1: place your bets");
        assertTrue(board.busy && board.cards != null && board.round == 1);
        App.key(-5);
        // The two seat values are summed before betting. The round may only move money between the
        // players, so the sum is compared after it ends.
        int before = ((SlotItem) board.seats.elementAt(0)).getValue() + ((SlotItem) board.seats.elementAt(1)).getValue();
        App.key(-6);
        App.key(-2);
        App.key(-5);
        App.type("50");
        App.key(-6);
        App.waitForDialog(Strings.get(466));
        App.key(-5);
        // The field still holds the refused "50", so typing "0" makes it 500, as the awaited
        // "alice 500" shows.
        App.type("0");
        App.key(-6);
        until(board, "alice 500");
        App.key(-7);
        App.waitForDialog(Strings.get(199));
        App.key(-6);
        assertTrue(GameState.quitRequested && Screen.popup == null);
        send(bob, 105, 1, 2);
        App.waitFor(BoardListScreen.class);
        synchronized (Display2.class) {
            // Either the dealt cards begin with the result's first three characters, or, with no
            // result, the left field holds the awaited string.
            assertTrue(text(board), board.result != null ? board.dealt.startsWith(board.result.substring(0, 3)) : Strings.get(242).equals(board.left));
            int alice = ((SlotItem) board.seats.elementAt(0)).getValue();
            assertEquals(before, alice + ((SlotItem) board.seats.elementAt(1)).getValue());
            // alice's seat value must match the player's balance.
            assertEquals(alice, Dialogs.player.getValue());
        }
        bob.disconnect();
    }

    @Test
    public void optionsOfTheTableOpenAndAChosenOneIsAnswered() throws Exception {
        table(5);
        App.key(-6);
        LobbyTest.keys(-2, 5);
        App.key(-5);
        OptionsScreen options = (OptionsScreen) App.waitFor(OptionsScreen.class);
        // The options screen opens for table code 5 with alice's id as the first selected.
        assertEquals(5, OptionsScreen.tableCode);
        assertEquals(Dialogs.player.id, OptionsScreen.selectedIds[0]);
        assertEquals("Table info", options.tabBar.tabs.getTab(0).text);
        App.key(-5);
        App.waitForDialog("Room 10, table 5: 1 seated");
    }

    @Test
    public void theSeatDialogsEntriesSendTheirRequestsAndLeavingFollowsTheReturnStack() throws Exception {
        BoardData board = table(2);
        App.key(-6);
        LobbyTest.keys(-2, 3);
        App.key(-5);
        until(board, "alice: ");
        LobbyTest.keys(-2, 2);
        App.key(-5);
        assertTrue(Screen.popup instanceof MenuScreen);
        App.key(-5);
        until(board, "2:alice+");
        App.key(-5);
        App.key(-2);
        App.key(-5);
        until(board, "2:alice ");
        App.key(-5);
        LobbyTest.keys(-2, 3);
        App.key(-5);
        until(board, "2: ");
        // Her seat is then empty with id -1.
        assertEquals(-1, ((SlotItem) board.seats.elementAt(2)).id);
        App.key(-5);
        LobbyTest.keys(-2, 2);
        App.key(-5);
        App.type("10");
        App.key(-6);
        assertTrue(Screen.popup instanceof InputDialog);
        App.key(-2);
        App.type("4");
        App.key(-2);
        App.type("333");
        App.key(-6);
        // The typed values move alice to another board. The loop waits until Game.getBoard is no
        // longer the first one, and the board reached has tableId 3.
        for (int i = 0; i < 100 && Game.getBoard() == board; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, Game.getBoard().tableId);
        App.key(-7);
        App.waitFor(BoardListScreen.class);
        App.key(-4);
        App.key(-5);
        App.type("333");
        App.key(-6);
        // Entering the password 333 from the board list opens a screen titled with the board
        // number 4.
        App.waitForTitle(Strings.get(453) + " 4");
        // Pushing MAINMENU onto the return stack decides where the next leave lands; the screen
        // then awaited has the title Strings.get(135).
        History.returnStack.push("MAINMENU");
        App.key(-5);
        LobbyTest.keys(-2, 4);
        App.key(-5);
        App.waitForTitle(Strings.get(135));
        table(4);
        App.key(-6);
        LobbyTest.keys(-2, 4);
        App.key(-5);
        App.waitFor(BoardListScreen.class);
        // Leaving from this entry returns to the board list with no board held.
        assertEquals(null, Game.getBoard());
    }
}
