import java.io.File;
import java.io.FileWriter;

/**
 * Test harness: starts the stand-in server and the MIDlet in MicroEmulator's headless host,
 * pointed at it by a JAD of properties; drives it with key presses on the canvas.
 */
public final class App {
    public static StubServer server;
    public static StubWeb web;
    public static Screen first;

    /** Starts the server and the MIDlet once per test JVM and waits for the login screen. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = StubServer.start(0);
        web = StubWeb.start(0);
        File jad = File.createTempFile("portal", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: Portal, , iWinMidlet\nMIDlet-Name: Portal\nMIDlet-Vendor: Portal\n"
                + "MIDlet-Version: 1.0.0\nservers: Local:" + server.port + ":127.0.0.1\nclientid: test\n"
                + "Build-Date: 2026-12-18\nweb-start: http://127.0.0.1:" + web.port + "/index.html\n");
        out.close();
        final String[] args = {"--rms", "memory", "--appclassloader", "system", "--propertiesjad",
                jad.getAbsolutePath(), "iWinMidlet"};
        Thread host = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(args);
            }
        });
        host.setDaemon(true);
        host.start();
        first = waitFor(LoginScreen.class);
    }

    /** Waits until the current screen is of the given class. */
    public static Screen waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Screen screen = Display2.currentScreen;
            if (type.isInstance(screen)) {
                return screen;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " but " + Display2.currentScreen);
    }

    /** Waits until the current screen has the given title. */
    public static Screen waitForTitle(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Screen screen = Display2.currentScreen;
            if (screen != null && title.equals(screen.title)) {
                return screen;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen titled " + title + " but " + Display2.currentScreen.title);
    }

    /** Waits until a dialog whose text contains the given words is open, and returns its text. */
    public static String waitForDialog(String words) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            String text = dialogText();
            if (text.indexOf(words) >= 0) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with '" + words + "' but '" + dialogText() + "'");
    }

    /** The text of the open dialog's labels, lines joined by spaces; "" without a dialog. */
    public static String dialogText() {
        Screen popup = Screen.popup;
        StringBuffer text = new StringBuffer();
        if (popup != null && popup.layout != null) {
            for (int i = 0; i < popup.layout.getChildCount(); i++) {
                Widget child = popup.layout.getChild(i);
                if (child instanceof ScrollingLabel && ((ScrollingLabel) child).text != null) {
                    text.append(((ScrollingLabel) child).text).append(' ');
                }
            }
        }
        return text.toString().trim();
    }

    /** Presses and releases a key on the canvas, as the host does. */
    public static void key(int code) throws InterruptedException {
        Display2.instance.keyPressed(code);
        Display2.instance.keyReleased(code);
        Thread.sleep(30);
    }

    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }

    /** Back to a fresh login screen, disconnected, with no dialog open. */
    public static void toLogin() throws InterruptedException {
        synchronized (Display2.class) {
            Dialogs.player = null;
            GameActions.disconnect();
            Dialogs.closeAll();
            LoginScreen.mode = 0;
            new LoginScreen().show(-1);
        }
        Thread.sleep(100);
    }

    /** A second player on a connection of the project's own SocketClient: logs in, then sends the messages. */
    public static SocketClient player(final String nick, final Message[] then) {
        final SocketClient client = new SocketClient();
        client.handler = new MessageHandler() {
            public void onMessage(Message msg) {
            }

            public void onOpen() {
                Message login = new Message(GameActions.LOGIN);
                login.writeUTF(nick);
                login.writeUTF("secret");
                login.writeUTF("1.0.0");
                client.send(login);
                for (int i = 0; i < then.length; i++) {
                    client.send(then[i]);
                }
            }

            public void onClose() {
            }

            public void onError() {
            }
        };
        client.connect("127.0.0.1", server.port);
        return client;
    }

    /** Types the nickname and password into a fresh login screen and presses login. */
    public static void enterLogin(String nick, String password) throws InterruptedException {
        toLogin();
        key(-2);
        type(nick);
        key(-2);
        type(password);
        key(-5);
    }

    /** Logs in from the login screen and waits for the main menu. */
    public static MainMenuScreen login(String nick, String password) throws InterruptedException {
        enterLogin(nick, password);
        return (MainMenuScreen) waitFor(MainMenuScreen.class);
    }
}
