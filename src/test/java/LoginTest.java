/*
 * Drives the started MIDlet with key presses and typed text, then asserts on the UI's static
 * state: splash, login, registration, password recovery, the login and main menus, and two widget
 * focus rules. App.start runs once for the whole class, so all tests share one running app and one
 * server. Each test that drives the UI first brings the app to the screen it needs with
 * App.toLogin, App.login or App.enterLogin. It does not rely on where the previous test stopped.
 * The server list and the stored credentials are put back by the tests that change them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, log in, register, recover the password, the login screen's menu and the main
 * menu, each through the running MIDlet against the stand-in server.
 */
public class LoginTest {
    /**
     * Runs once before any test, so the app and its server stay up across every test of the class.
     */
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void startsWithTheSplashThenTheLoginScreen() throws Exception {
        assertEquals(Strings.get(143), Launcher.splash.text);
        assertTrue(App.first instanceof LoginScreen);
        assertEquals("1.0.0", Dialogs.getVersion());
    }

    @Test
    public void logsInAndTitlesTheMainMenuWithTheUser() throws Exception {
        MainMenuScreen menu = App.login("alice", "secret");
        assertEquals("alice", menu.title);
        // The tiles are read under the Display2 class lock, which these tests take whenever they
        // inspect widget state while the app runs.
        synchronized (Display2.class) {
            // the tiles fly in from near their cells
            LayoutPanel tiles = (LayoutPanel) menu.layout.getChild(0);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                // Each tile must lie less than one screen width from its home x. For example, with
                // width 176, a tile at x 300 and homeX 200 passes, while one at x 400 fails.
                assertTrue(Math.abs(tiles.getChild(i).x - tiles.getChild(i).homeX) < Display2.width);
            }
        }
        assertEquals("alice", Dialogs.player.name);
        // The stored entry has the form name:port:host, so the expected value is built from the
        // running server's port.
        assertEquals("Local:" + App.server.port + ":127.0.0.1", Storage.read("server_list"));
    }

    @Test
    public void autoLoginKeepsTheNicknameAndPasswordForTheNextStart() throws Exception {
        App.toLogin();
        App.key(-2);
        App.type("bob");
        App.key(-2);
        App.type("secret");
        App.key(-2);
        App.key(-5);
        App.key(-1);
        App.key(-5);
        App.waitFor(MainMenuScreen.class);
        // The credentials must already be in storage when the main menu appears. They are blanked
        // afterwards so they do not carry into later tests.
        assertEquals("bob", Storage.read("nick"));
        assertEquals("secret", Storage.read("pass"));
        Storage.write("nick", "");
        Storage.write("pass", "");
    }

    @Test
    public void showsTheFailureWhenTheServerCannotBeReached() throws Exception {
        // The real list is kept so the finally block restores it even when waitForDialog fails.
        java.util.Vector servers = GameActions.servers;
        // A single entry in the same name:port:host form, on port 1, where the test expects
        // nothing to answer.
        GameActions.servers = GameActions.parseServers("Down:1:127.0.0.1");
        try {
            App.enterLogin("alice", "secret");
            App.waitForDialog(Strings.get(54));
        } finally {
            GameActions.servers = servers;
        }
    }

    @Test
    public void refusesEmptyFieldsWithoutSending() throws Exception {
        App.toLogin();
        App.key(-5);
        App.waitForDialog(Strings.get(282));
        App.key(-5);
        App.key(-2);
        App.type("alice");
        App.key(-5);
        App.waitForDialog(Strings.get(283));
        // Both refusals come from the client side: after the two dialogs, no connection is open.
        assertTrue(!GameActions.isConnected());
    }

    @Test
    public void showsTheServersRefusalOfAWrongPassword() throws Exception {
        App.enterLogin("alice", "wrong");
        App.waitForDialog("Wrong password");
        // The refusal arrives as a dialog while the login screen stays current.
        assertTrue(Display2.currentScreen instanceof LoginScreen);
    }

    @Test
    public void registersThenLogsInWithTheNewAccount() throws Exception {
        App.toLogin();
        App.key(-6);
        App.key(-5);
        // The presses so far must have switched the login screen into mode 1 before the fields are
        // filled.
        assertEquals(1, LoginScreen.mode);
        App.key(-2);
        App.type("carol");
        App.key(-2);
        App.type("pw1");
        App.key(-2);
        // The two passwords differ (pw1 and pw2). After the dialog that follows, pw1 is typed
        // again, and only then does a dialog naming carol appear. The new account then logs in
        // normally.
        App.type("pw2");
        App.key(-5);
        App.waitForDialog(Strings.get(226));
        App.key(-5);
        App.type("pw1");
        App.key(-5);
        App.waitForDialog("carol");
        assertEquals("carol", App.login("carol", "pw1").title);
    }

    @Test
    public void recoversThePasswordOfTheTypedNickname() throws Exception {
        App.toLogin();
        App.key(-2);
        App.type("bob");
        App.key(-6);
        App.key(-2);
        App.key(-5);
        // Screen.popup holds the dialog on top. It must be an InputDialog already filled with the
        // nickname typed on the login screen.
        InputDialog input = (InputDialog) Screen.popup;
        assertEquals("bob", input.inputField.getText());
        App.key(-6);
        App.waitForDialog(Strings.get(255));
        App.key(-6);
        App.waitForDialog("bob");
        // The second run types the nickname into the dialog and then takes the other answer at the
        // next dialog. The third run leaves it empty and expects a different message.
        App.toLogin();
        App.key(-6);
        App.key(-2);
        App.key(-5);
        App.type("bob");
        App.key(-6);
        App.waitForDialog(Strings.get(255));
        App.key(-7);
        App.waitForDialog(Strings.get(142));
        App.key(-5);
        // Dismissing that last dialog must leave no popup at all.
        assertNull(Screen.popup);
        App.toLogin();
        App.key(-6);
        App.key(-2);
        App.key(-5);
        App.key(-6);
        App.waitForDialog(Strings.get(146));
    }

    @Test
    public void showsInfoAndTrafficFromTheLoginMenu() throws Exception {
        App.enterLogin("bob", "nope");
        App.waitForDialog("Wrong password");
        App.key(-5);
        // The failed login has already exchanged data with the server. The counters are sampled
        // here so the traffic dialog's text can be predicted.
        int sent = GameActions.connection.bytesSent;
        int received = GameActions.connection.bytesReceived;
        App.key(-6);
        for (int i = 0; i < 2; i++) {
            App.key(-2);
        }
        App.key(-5);
        // This menu entry shows the server's address.
        App.waitForDialog("127.0.0.1");
        App.key(-5);
        assertNull(Screen.popup);
        App.key(-6);
        App.key(-1);
        App.key(-5);
        // The traffic is shown in kilobytes as (sent + received) >> 10. For example, 1500 + 800 =
        // 2300 bytes shows as 2.
        App.waitForDialog(Strings.get(423) + ((sent + received) >> 10) + Strings.get(110));
        assertTrue(sent > 0 && received > 0);
    }

    @Test
    public void mainMenuTogglesSoundAndOpensBothOtherTypes() throws Exception {
        App.login("alice", "secret");
        // Earlier tests may have left sound on or off, so the toggle is checked against the value
        // read just before it.
        boolean sound = Dialogs.sound;
        App.key(-6);
        App.key(-2);
        App.key(-5);
        assertEquals(!sound, Dialogs.sound);
        App.key(-5);
        App.waitForTitle(Strings.get(135));
        App.key(-7);
        // After each submenu is closed, the title falls back to the user's nickname.
        App.waitForTitle("alice");
        App.key(-4);
        App.key(-5);
        App.waitForTitle(Strings.get(330));
        App.key(-7);
        App.waitForTitle("alice");
        App.key(-6);
        for (int i = 0; i < 3; i++) {
            App.key(-2);
        }
        App.key(-5);
        // Same kilobyte formula as on the login menu, with the counters read when the assertion
        // runs.
        App.waitForDialog(Strings.get(423) + ((GameActions.connection.bytesSent + GameActions.connection.bytesReceived) >> 10) + Strings.get(110));
        App.key(-7);
    }

    @Test
    public void aConnectionDroppedWithMessagesQueuedStillCloses() throws Exception {
        // App.player opens a second, separate connection as bob with nothing to send on join. The
        // loop waits until its connected flag is set.
        final SocketClient client = App.player("bob", new Message[0]);
        while (!client.connected) {
            Thread.sleep(20);
        }
        Field writer = SocketClient.class.getDeclaredField("writer");
        writer.setAccessible(true);
        Field queue = MessageSender.class.getDeclaredField("vQueue");
        queue.setAccessible(true);
        // Reflection reaches the client's private writer and that writer's private vQueue. The
        // queue object is then used as a monitor.
        Object lock = queue.get(writer.get(client));
        Thread closing = new Thread(new Runnable() {
            public void run() {
                client.disconnect();
            }
        });
        // Two messages are queued while both monitors are held. The disconnect thread is then
        // started while the client's monitor is still held, giving the interleaving described
        // below.
        synchronized (client) {
            synchronized (lock) {
                client.send(new Message(GameActions.LOGOUT));
                client.send(new Message(GameActions.LOGOUT));
            }
            // the sender takes the first and waits for the client; the connection drops meanwhile
            Thread.sleep(200);
            closing.start();
            Thread.sleep(100);
        }
        // Joining with a limit turns a stuck disconnect into a failed assertion instead of a hung
        // run.
        closing.join(3000);
        assertFalse(closing.isAlive());
    }

    /**
     * The timeout turns an endless search for a focusable field into a failure after 5 s.
     */
    @Test(timeout = 5000)
    public void aWrappingPanelWhoseFieldsAreAllHiddenTakesNoArrowKey() {
        LayoutPanel panel = new LayoutPanel();
        panel.wrapAround = true;
        for (int i = 0; i < 2; i++) {
            Widget field = new Widget();
            field.visible = false;
            panel.addChild(field, false);
        }
        // With wrap-around on and every child hidden there is no field to move to, so handleKey
        // must report the key as not handled.
        assertFalse(panel.handleKey(0, -2));
    }

    @Test
    public void hidingTheFocusedFieldBesideOnlyALabelLeavesItUnfocused() {
        LayoutPanel panel = new LayoutPanel();
        Widget field = new Widget();
        Widget label = new Widget();
        // The only other child cannot take focus, so hiding the focused field must clear its focus
        // rather than leave it on a hidden widget.
        label.focusable = false;
        panel.addChild(field, false);
        panel.addChild(label, false);
        field.requestFocus();
        panel.hideChild(field);
        assertFalse(field.focused);
    }
}
