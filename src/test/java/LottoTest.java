/*
 * Runs the lotto screen against StubLotto with 5-second rounds, in table mode (typed number, then
 * amount) and grid mode (the two digits reached by key presses), and checks bets, refusals,
 * payouts and the winners list. open logs in, reaches the lotto and waits for a round with at
 * least 3 s left, so that bets land before the draw. waitUntil polls LottoScreen's private static
 * lists by reflection. Each bet number comes from number(seed), and StubLotto gets a Random with
 * the same seed before the draw; the tests expect that bet to win.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lotto in table and grid mode, its timer, bets, results and winners, through the
 * running MIDlet against the stand-in draw.
 */
public class LottoTest {
    @BeforeClass
    public static void start() throws Exception {
        // Five-second rounds keep each test's wait for the draw short.
        StubLotto.roundSeconds = 5;
        App.start();
    }

    /** Logs in, opens the lotto (main menu slot 2) in the mode and waits for a draw with 3 s left. */
    private static void open(String nick, int mode) throws Exception {
        StubLotto.mode = mode;
        App.login(nick, "secret");
        App.key(-4);
        App.key(-4);
        App.key(-5);
        LottoScreen lotto = (LottoScreen) App.waitFor(LottoScreen.class);
        Field end = LottoScreen.class.getDeclaredField("timerEndMillis");
        end.setAccessible(true);
        // timerEndMillis is private, hence reflection. If only 2 s remain, the loop sleeps on into
        // the next round.
        while (end.getLong(lotto) < System.currentTimeMillis() + 3000) {
            Thread.sleep(50);
        }
    }

    private static Object field(String name) throws Exception {
        Field field = LottoScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) reads the field without an instance, which works only for static fields.
        return field.get(null);
    }

    /** Waits until the bets (or winners) list holds the row "cell:amount:settled" ("": any), or with null is set. */
    private static Vector waitUntil(String list, String row) throws Exception {
        // Polls up to 200 times, 50 ms apart, about 10 s in all. A null row skips the inner scan,
        // so any non-null list is returned, even an empty one. An empty row matches the first bet
        // found.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            Vector rows = (Vector) field(list);
            for (int k = 0; rows != null && k < rows.size() && row != null; k++) {
                Bet bet = (Bet) rows.elementAt(k);
                if (row.length() == 0 || (bet.cell + ":" + bet.amount + ":" + bet.settled).equals(row)) {
                    return rows;
                }
            }
            if (rows != null && row == null) {
                return rows;
            }
        }
        throw new AssertionError("no " + row + " in " + list);
    }

    private static String number(int seed) {
        int n = new Random(seed).nextInt(100);
        // Pads to two digits, so 7 becomes "07" and 42 stays "42".
        return (n < 10 ? "0" : "") + n;
    }

    @Test
    public void tableModeTakesANumberThenAnAmountAndTheTimerAsksForTheResult() throws Exception {
        String number = number(3);
        open("alice", 0);
        int before = Dialogs.player.getValue();
        App.type(number);
        App.key(-6);
        App.type("1000");
        App.key(-6);
        // Bets are listed as cell:amount:settled. parseInt strips the leading zero, so "07" is
        // found as cell 7.
        waitUntil("bets", Integer.parseInt(number) + ":1000:false");
        StubLotto.random = new Random(3);
        // Once the bet is accepted, the input field is cleared for the next bet.
        assertEquals("", ((LottoScreen) Display2.currentScreen).inputField.getText());
        // the countdown runs out, the client asks for the result: this bet won 70 times
        assertTrue(App.waitForDialog("won you 70000").endsWith(Strings.get(468).trim()));
        waitUntil("bets", Integer.parseInt(number) + ":1000:true");
        // The win is 70 times the stake, 70000. The 1000 stake was already paid, so the balance
        // rises by 70000 - 1000 = 69000.
        assertEquals(before + 69000, Dialogs.player.getValue());
        assertEquals("+69000", ((PopupMessage) Effects.active.lastElement()).text);
    }

    @Test
    public void refusesSmallBetsAPoorBalanceAndMoreThanTheAccountHolds() throws Exception {
        open("bob", 0);
        App.type("07");
        App.key(-6);
        App.type("499");
        App.key(-6);
        App.waitForDialog(Strings.get(460));
        App.key(-5);
        // Each "\b" erases one character: three remove "499" here, and five remove "99999" below.
        App.type("\b\b\b99999");
        App.key(-6);
        App.waitForDialog(Strings.get(467));
        App.key(-5);
        int money = Dialogs.player.getValue();
        // The balance is lowered to 499 under the UI lock. A bet of 600 then exceeds it while
        // still passing the first two checks.
        synchronized (Display2.class) {
            Dialogs.player.setValue(499);
        }
        App.type("\b\b\b\b\b600");
        App.key(-6);
        App.waitForDialog(Strings.get(465));
        App.key(-5);
        Dialogs.player.setValue(money);
        // All three bets were refused, so the bets list, once set, must be empty.
        assertEquals(0, waitUntil("bets", null).size());
    }

    @Test
    public void gridModePicksACellShowsItsTotalAndTheResult() throws Exception {
        open("alice", 1);
        String number = number(12);
        // Each digit counts presses along one axis. For example, "47" takes 4 presses, then 7.
        for (int i = 0; i < number.charAt(0) - '0'; i++) {
            App.key(-2);
        }
        for (int i = 0; i < number.charAt(1) - '0'; i++) {
            App.key(-4);
        }
        App.key(-5);
        // a small screen asks in a dialog, a tall one in the field under the grid
        assertTrue(Display2.height > 280 || Screen.popup instanceof InputDialog);
        App.type("600");
        App.key(-6);
        waitUntil("bets", Integer.parseInt(number) + ":600:false");
        StubLotto.random = new Random(12);
        // Returning to the same cell after the bet must show its total stake in a PopupMessage.
        Thread.sleep(150);
        for (int i = 0; i < number.charAt(0) - '0'; i++) {
            App.key(-2);
        }
        for (int i = 0; i < number.charAt(1) - '0'; i++) {
            App.key(-4);
        }
        Thread.sleep(200);
        assertEquals("600 " + Strings.get(395), ((PopupMessage) PopupMessage.active.elementAt(0)).text);
        App.waitForDialog("won you 42000");
        // The grid pays 70 times as well: 600 × 70 = 42000, minus the 600 already paid, gives
        // +41400.
        assertEquals("+41400", ((PopupMessage) Effects.active.lastElement()).text);
        App.key(-7);
        App.waitFor(MainMenuScreen.class);
        assertEquals(null, Screen.popup);
    }

    @Test
    public void gridModeDialogRefusesMoreThanTheBalanceAndPicksAgainAfterCancel() throws Exception {
        open("bob", 1);
        // a small screen (the tests' 176x220) asks in a dialog; cancelled, the left key picks again
        App.key(-5);
        App.key(-7);
        App.key(-6);
        assertTrue(Screen.popup instanceof InputDialog);
        App.type("9999999");
        App.key(-6);
        App.waitForDialog(Strings.get(467));
    }

    @Test
    public void showsTheResultViewAndTheWinnersTheServerSent() throws Exception {
        open("bob", 1);
        // An empty row returns as soon as the winners list holds any row, meaning the server has
        // sent results.
        waitUntil("winners", "");
        App.key(-7);
        App.key(-5);
        assertTrue(LottoScreen.resultShown);
        App.key(-7);
        App.key(-2);
        Vector draws;
        // The list is read and the entry fired under the same lock, so the screen is built from
        // the same rows that are counted.
        synchronized (Display2.class) {
            draws = (Vector) field("winners");
            App.key(-5);
        }
        Screen winners = App.waitFor(WinnersScreen.class);
        assertEquals(draws.size(), winners.layout.getChildCount());
        Bet last = (Bet) draws.elementAt(0);
        // The first label must begin with the prefix, the two-digit number and " - ". For example,
        // number 5 shows as "05 - ".
        assertTrue(((ScrollingLabel) winners.layout.getChild(0)).text.startsWith(Strings.get(469) + (last.number < 10 ? "0" : "") + last.number + " - "));
        App.key(-7);
        App.waitFor(LottoScreen.class);
        App.key(-7);
        App.key(-2);
        App.key(-2);
        App.key(-5);
        App.waitFor(MainMenuScreen.class);
        // "show results" holds: the grid mode screen draws the result view, from the same draws
        open("bob", 1);
        assertTrue(LottoScreen.resultShown && ((Vector) field("winners")).size() > 0);
    }
}
