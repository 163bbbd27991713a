/*
 * Drives the friends screen through the running MIDlet: the friend list, name search, chat tabs,
 * profile and friend request. Peer objects act as the other chat partners over raw sockets to
 * App.server. The class setup creates the carol and dave accounts so there are players to find and
 * to chat with. A Peer writes the connection framing by hand: one byte and a long when it
 * connects, then length-prefixed frames. Incoming frames are decrypted with an XteaCipher built
 * from that same long. Screen state is read under the Display2.class lock, the private message
 * vectors through reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The friends screen (list, search, chat tabs, profile, friend request) against the
 * stand-in server; the other side of a chat is a raw connection logged in from the test.
 */
public class ChatTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
        App.server.accounts.create("carol", "secret");
        App.server.accounts.create("dave", "secret");
    }

    /** A second client: handshake, login, then plain frames out and XTEA frames in. */
    static final class Peer {
        /**
         * Field initializers run before the constructor body, so the socket is open by the time
         * the handshake is written.
         */
        final Socket socket = new Socket("127.0.0.1", App.server.port);
        final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        final XteaCipher cipher;

        Peer(String nick) throws IOException {
            // The same time value is sent to the server and used to build the cipher, which read
            // uses to decrypt replies.
            long now = System.currentTimeMillis();
            out.writeByte(10);
            out.writeLong(now);
            cipher = new XteaCipher(now);
            // A 5 second read timeout makes read throw instead of blocking forever when the
            // awaited message never comes.
            socket.setSoTimeout(5000);
            // Passing -1 writes no int. The text splits into three UTFs: nick, secret and test.
            send(GameActions.LOGIN, -1, nick + "\0secret\0test");
            read(GameActions.LOGIN);
        }

        /** Sends a message: the int when not -1, then each \0-separated UTF. */
        void send(int type, int number, String texts) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            body.writeShort(type);
            if (number != -1) {
                body.writeInt(number);
            }
            // The condition start <= length means an empty string still writes one empty UTF, and
            // a trailing \0 adds a final empty one. For "bob\0secret\0test", end is 3, then 10,
            // then 15, which writes bob, secret and test, and the loop stops at start 16.
            for (int start = 0, end; start <= texts.length(); start = end + 1) {
                end = texts.indexOf('\0', start) < 0 ? texts.length() : texts.indexOf('\0', start);
                body.writeUTF(texts.substring(start, end));
            }
            // The length counts the extra zero byte written before the body. The body itself goes
            // out unencrypted.
            out.writeInt(bytes.size() + 1);
            out.writeByte(0);
            out.write(bytes.toByteArray());
        }

        DataInputStream read(int type) throws IOException {
            while (true) {
                // Subtracts the one flag byte counted in the length, then skips that byte.
                // Messages of any other type are decrypted and thrown away, so a later read cannot
                // see them.
                byte[] payload = new byte[in.readInt() - 1];
                in.readByte();
                in.readFully(payload);
                DataInputStream message = new DataInputStream(new ByteArrayInputStream(cipher.decrypt(payload)));
                if (message.readShort() == type) {
                    return message;
                }
            }
        }
    }

    static ActionScreen openFriends(String nick) throws Exception {
        App.login(nick, "secret");
        synchronized (Display2.class) {
            // Focuses the fourth main menu button directly under the lock instead of by key
            // presses.
            Dialogs.mainMenu[3].requestFocus();
        }
        App.key(-5);
        ActionScreen screen = (ActionScreen) App.waitFor(ActionScreen.class);
        // Waiting for a known friend's row (alice when logged in as bob, otherwise bob) proves the
        // list has arrived, and it leaves that row focused for the next key.
        waitForRow(screen, "bob".equals(nick) ? "alice" : "bob");
        return screen;
    }

    static TabView tabs(ActionScreen screen) {
        return (TabView) screen.layout.getChild(0);
    }

    /** Waits until tab 0 lists the player, and focuses that row. */
    static void waitForRow(ActionScreen screen, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (Display2.class) {
                // Panel 0 is the friend list. Every child is cast to TabItem, and the matching row
                // gets focus while the lock is still held.
                LayoutPanel list = (LayoutPanel) tabs(screen).getPanel(0);
                for (int j = 0; j < list.getChildCount(); j++) {
                    if (name.equals(((TabItem) list.getChild(j)).text)) {
                        list.getChild(j).requestFocus();
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + name);
    }

    static void menu(int entry) throws Exception {
        // Opens the menu with key -6, then presses key -2 entry times and chooses with key -5, so
        // menu(0) picks the entry focused when the menu opens.
        App.key(-6);
        for (int i = 0; i < entry; i++) {
            App.key(-2);
        }
        App.key(-5);
    }

    /** The last message of chat tab k + 1. */
    static ChatMessage last(ActionScreen screen, int k) throws Exception {
        // The private messages field is a Vector with one Vector per chat tab. Index k is tab k +
        // 1, because tab 0 is the friend list.
        Field field = ActionScreen.class.getDeclaredField("messages");
        field.setAccessible(true);
        synchronized (Display2.class) {
            return (ChatMessage) ((Vector) ((Vector) field.get(screen)).elementAt(k)).lastElement();
        }
    }

    @Test
    public void listsFriendsAndFindsAPlayerByName() throws Exception {
        ActionScreen screen = openFriends("alice");
        menu(4);
        App.type("dav");
        App.key(-5);
        // A three-letter name gets the Strings.get(13) dialog, and the full name then adds dave's
        // row.
        App.waitForDialog(Strings.get(13));
        App.key(-5);
        menu(4);
        App.type("dave");
        App.key(-5);
        waitForRow(screen, "dave");
    }

    @Test
    public void refusesANameShorterThanFourOrEmpty() throws Exception {
        ActionScreen screen = openFriends("alice");
        int rows = ((LayoutPanel) tabs(screen).getPanel(0)).getChildCount();
        // bob is three letters and the empty name has none; each must give the same dialog. After
        // it is confirmed no popup remains and the list keeps its row count.
        String[] names = {"bob", ""};
        for (int i = 0; i < names.length; i++) {
            menu(4);
            App.type(names[i]);
            App.key(-5);
            App.waitForDialog(Strings.get(13));
            App.key(-5);
            assertEquals(null, Screen.popup);
        }
        assertEquals(rows, ((LayoutPanel) tabs(screen).getPanel(0)).getChildCount());
    }

    @Test
    public void chatsInOneTabPerFriendMergesLinesFlagsAndClosesTabs() throws Exception {
        // Both peers log in before alice opens her friends, so they are online when she chats.
        Peer bob = new Peer("bob");
        Peer carol = new Peer("carol");
        ActionScreen screen = openFriends("alice");
        App.key(-5);
        App.key(-3);
        App.key(-3);
        // Two presses of key -3 still leave tab 0 selected, so the selection does not go below the
        // first tab.
        assertEquals(0, tabs(screen).getSelectedTab());
        App.key(-5);
        assertEquals(2, tabs(screen).tabs.getCount());
        App.key(-4);
        App.type("hello bob");
        App.key(-5);
        assertEquals("alice", last(screen, 0).author);
        DataInputStream line = bob.read(GameActions.CHAT);
        // Bob receives alice's id, then her nick, then the text.
        assertEquals(Dialogs.player.id, line.readInt());
        assertEquals("alice", line.readUTF());
        assertEquals("hello bob", line.readUTF());

        int alice = Dialogs.player.id;
        bob.send(GameActions.CHAT, alice, "one");
        bob.send(GameActions.CHAT, alice, "two");
        // The two lines from bob merge into one ChatMessage. The loop waits until it holds both
        // lines.
        for (int i = 0; i < 100 && last(screen, 0).lines.length < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals("bob", last(screen, 0).author);
        assertEquals("two", last(screen, 0).lines[1]);

        carol.send(GameActions.CHAT, alice, "hi");
        App.waitFor(ActionScreen.class);
        for (int i = 0; i < 100 && tabs(screen).tabs.getCount() < 3; i++) {
            Thread.sleep(50);
        }
        // carol's first message opens a third tab and selects it, index 2.
        assertEquals(2, tabs(screen).getSelectedTab());
        bob.send(GameActions.CHAT, alice, "three");
        for (int i = 0; i < 100 && !tabs(screen).tabs.getTab(1).hasNew; i++) {
            Thread.sleep(50);
        }
        // A message for a tab that is not selected flags it, and the text still joins bob's last
        // message as its third line.
        assertTrue(tabs(screen).tabs.getTab(1).hasNew);
        assertEquals("three", last(screen, 0).lines[2]);
        synchronized (Display2.class) {
            // A new mutable MIDP image starts all white, so a pixel other than white at (5, 5)
            // shows that the flagged tab was painted.
            Image image = Image.createImage(20, 20);
            Display2.graphics = image.getGraphics();
            UiPainter.drawTabBackground(tabs(screen).tabs.getTab(1));
            int[] pixel = new int[1];
            image.getRGB(pixel, 0, 1, 5, 5, 1, 1);
            assertTrue((pixel[0] & 0xffffff) != 0xffffff);
        }
        synchronized (Display2.class) {
            // Tab 1 is selected directly, so the typed text goes to bob.
            tabs(screen).setSelectedTab(1);
        }
        App.type("four");
        App.key(-5);
        line = bob.read(GameActions.CHAT);
        line.readInt();
        line.readUTF();
        assertEquals("four", line.readUTF());
        App.type("a long line of chat that cannot fit on one row of the screen");
        App.key(-5);
        // The long text joins alice's message that holds four, so more than two lines means it
        // wrapped.
        assertTrue(last(screen, 0).lines.length > 2);

        // The menu entry at index 1 closes bob's tab, which leaves carol's at index 1. Its view
        // must now show carol's history.
        menu(1);
        assertEquals(2, tabs(screen).tabs.getCount());
        assertEquals("carol", tabs(screen).tabs.getTab(1).text);
        Field shown = ChatView.class.getDeclaredField("messages");
        shown.setAccessible(true);
        assertEquals("carol", ((ChatMessage) ((Vector) shown.get(tabs(screen).getCurrentView())).lastElement()).author);
    }

    @Test
    public void showsAProfileAndSendsAFriendRequest() throws Exception {
        ActionScreen screen = openFriends("alice");
        // On the friend list, the menu entry at index 1 opens the focused friend's profile
        // instead.
        menu(1);
        App.waitForDialog("bob, level 1");
        App.key(-5);
        menu(4);
        App.type("carol");
        App.key(-5);
        waitForRow(screen, "carol");
        menu(2);
        App.waitForDialog("carol is now your friend");
        App.key(-5);
        waitForRow(screen, "bob");
        waitForRow(screen, "carol");
    }

    /**
     * The timeout stops the test if wrapping at a width narrower than a letter never ends. hi must
     * come out one letter to a line.
     */
    @Test(timeout = 5000)
    public void wrapsALineNarrowerThanALetterOneLetterALine() {
        assertEquals(2, Fonts.chatFont.wrapText("hi", 1).length);
    }
}
