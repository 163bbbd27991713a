/*
 * Drives the running MIDlet through App key presses to check what the tables of games 2 to 5 show.
 * Each test logs a player in, joins a board with join, then reads the table's lines under the
 * Display2.class lock and polls with waitForChange until a key press or message alters them. The
 * helpers share the static Display2.currentScreen and Dialogs.player, so every test relies on
 * App.start having run once in start. Each wait gives up after a fixed number of 50 ms sleeps and
 * leaves any failure to the assertion after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tables of games 2 to 5, their commands and the options screen (action 8), through
 * the running MIDlet against the stand-in server.
 */
public class TablesTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    /** Logs in, joins board 1 of the game's first room and waits for its table screen. */
    static Shop join(String nick, int game, Class table) throws Exception {
        App.login(nick, "secret");
        // The wait dialog and the join request share one hold of the Display2.class lock, so no
        // other code synchronized on it, such as text, runs between them.
        synchronized (Display2.class) {
            Dialogs.showWait(Strings.get(172));
            // game * 10 picks the game's first room, so game 3 asks for room 30.
            GameActions.joinRoom(game * 10, 1, "");
        }
        // Polls at most 100 times 50 ms, about 5 s; getClass is compared exactly, so a subclass of
        // the expected table does not end the wait.
        for (int i = 0; i < 100 && (Display2.currentScreen == null || Display2.currentScreen.getClass() != table); i++) {
            Thread.sleep(50);
        }
        assertEquals(table, Display2.currentScreen.getClass());
        assertEquals(null, Screen.popup);
        // The joined nick must appear in the table's lines, showing the table holds this login.
        assertTrue(text((Shop) Display2.currentScreen).indexOf(nick) >= 0);
        return (Shop) Display2.currentScreen;
    }

    static String text(Shop table) {
        synchronized (Display2.class) {
            return table.lines().toString();
        }
    }

    static String waitForChange(Shop table, String before) throws InterruptedException {
        // Polls at most 60 times 50 ms, about 3 s, and returns the latest text whether or not it
        // changed, so callers compare it with before themselves.
        for (int i = 0; i < 60 && text(table).equals(before); i++) {
            Thread.sleep(50);
        }
        return text(table);
    }

    /** Runs a command of the table's menu (by its place), as the left soft key offers them. */
    static void command(Shop table, int index) throws InterruptedException {
        App.key(-6);
        // With index 0 this loop presses nothing, so only the first and last keys are sent.
        for (int i = 0; i < index; i++) {
            App.key(-2);
        }
        App.key(-5);
    }

    /** Opens the options by the command at index, then chooses every option in turn: each update changes the table. */
    static void everyOption(Shop table, int index) throws Exception {
        OptionsScreen options = null;
        // options is null on the first pass, so the loop always runs once and is then bounded by
        // the tab count of the opened screen.
        for (int i = 0; options == null || i < options.tabBar.getTabCount(); i++) {
            if (!(Display2.currentScreen instanceof OptionsScreen)) {
                // a list or a replace brings the table back to the front
                command(table, index);
                options = (OptionsScreen) App.waitFor(OptionsScreen.class);
            }
            // The snapshot is taken just before the choice, so a change seen afterwards is
            // credited to tab i.
            String before = text(table);
            synchronized (Display2.class) {
                options.tabBar.setSelectedTab(i);
            }
            App.key(-5);
            String label = options.tabBar.tabs.getTab(i).text;
            assertTrue(label + " changed nothing: " + before, !waitForChange(table, before).equals(before));
        }
    }

    @Test
    public void game2TableShowsEveryOptionsUpdateAndBuysATicket() throws Exception {
        Selection table = (Selection) join("alice", 2, Selection.class);
        everyOption(table, 2);
        App.key(-7);
        App.waitFor(Selection.class);
        synchronized (Display2.class) {
            table.select(-1);
        }
        // The balance is read before buying so the check below expects exactly 100 less; a balance
        // of 10000 must become 9900.
        int money = Dialogs.player.getValue();
        String before = text(table);
        App.key(-4);
        command(table, 0);
        for (int i = 0; i < 60 && Dialogs.player.getValue() == money; i++) {
            Thread.sleep(50);
        }
        assertEquals(text(table), money - 100, Dialogs.player.getValue());
        // After the purchase a grid line at 0 0 must carry the buyer's id.
        assertTrue(waitForChange(table, before).indexOf("grid 0 0 " + Dialogs.player.id) >= 0);
    }

    @Test
    public void game3TableShowsEveryOptionsUpdateActsOnAPlayerAndLeaves() throws Exception {
        Shop table = join("bob", 3, Shop.class);
        everyOption(table, 3);
        App.key(-7);
        App.waitFor(Shop.class);
        String before = text(table);
        command(table, 0);
        assertTrue(waitForChange(table, before).indexOf("status 0") < 0);
        synchronized (Display2.class) {
            table.select(Dialogs.player.id);
        }
        before = text(table);
        // With the player's own id selected, command 4 must add a line containing "> -" and leave
        // Player.lastGame at 30, the room joined for game 3.
        command(table, 4);
        assertTrue(waitForChange(table, before).indexOf("> -") >= 0);
        assertEquals(30, Player.lastGame);
    }

    /** Back from the options, then from the table, leads where the table was opened from. */
    static void leave(Shop table) throws Exception {
        if (Display2.currentScreen instanceof OptionsScreen) {
            App.key(-7);
        }
        // Each back press waits for the screen it should land on, so the next press acts on that
        // screen.
        App.waitFor(table.getClass());
        App.key(-7);
        App.waitFor(MainMenuScreen.class);
    }

    @Test
    public void game4And5TablesShowTheirUpdates() throws Exception {
        Shop table = join("alice", 4, Inventory.class);
        everyOption(table, 2);
        leave(table);
        everyOption(join("bob", 5, Game5Table.class), 0);
        leave(Game5Table.getInstance());
        assertTrue(text(Game5Table.getInstance()).indexOf("(-12%)") >= 0 || text(Game5Table.getInstance()).indexOf("%)") >= 0);
    }

    @Test
    public void anUpdateForAnotherTableChangesNothing() throws Exception {
        Selection table = (Selection) join("bob", 2, Selection.class);
        String before = text(table);
        // Each type from 34 to 44 goes straight to onMessage with the table's item type but the
        // next item code, so none names this table and its text must stay as it was.
        for (int type = 34; type <= 44; type++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(type);
            out.writeByte(table.itemType);
            out.writeByte(table.itemCode + 1);
            for (int i = 0; i < 6; i++) {
                out.writeInt(1);
            }
            synchronized (Display2.class) {
                new GameActions().onMessage(new Message(bytes.toByteArray()));
            }
        }
        assertEquals(before, text(table));
    }
}
