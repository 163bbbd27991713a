/*
 * Drives the shop, the avatar list and the info list from the main menu, checking titles, tabs,
 * purchases and balances on both client and server. open focuses a main menu slot directly, fires
 * it, then fires an entry of the menu that opens. rows polls until the current ItemListScreen
 * shows the expected first title and returns that list: the current tab's view when the screen has
 * a tab bar, otherwise the first child of its layout. Purchases are checked through Dialogs.player
 * and the server's account for the same user.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop (tabs, pages, buying), the user's avatars (delete, choose) and the info list,
 * each from the main menu against the stand-in server.
 */
public class ShopTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    /** Fires main menu entry slot, then the entry of the menu it may open. */
    static void open(int slot, int entry) throws Exception {
        synchronized (Display2.class) {
            // Focus is set directly, under the UI lock, instead of navigating with keys. The pause
            // that follows lets the menu open before entries are counted.
            Dialogs.mainMenu[slot].requestFocus();
        }
        App.key(-5);
        Thread.sleep(200);
        for (int i = 0; i < entry; i++) {
            App.key(-2);
        }
        App.key(-5);
    }

    /** Waits until the item list shows the title in its first row; returns the list. */
    static ListMenu rows(String first) throws Exception {
        // Up to 100 polls, 50 ms apart, about 5 s. Each check runs under the UI lock so the screen
        // cannot change midway.
        for (int i = 0; i < 100; i++) {
            synchronized (Display2.class) {
                if (Display2.currentScreen instanceof ItemListScreen) {
                    ItemListScreen screen = (ItemListScreen) Display2.currentScreen;
                    TabView tabs = ItemListScreen.getTabBar(screen);
                    ListMenu list = (ListMenu) (tabs != null ? tabs.getCurrentView() : screen.layout.getChild(0));
                    if (list.items != null && first.equals(((DisplayItem) list.items.elementAt(0)).getTitle())) {
                        return list;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no item list starting with " + first);
    }

    @Test
    public void shopListsByTabAndPageAndSellsForCoins() throws Exception {
        App.login("alice", "secret");
        open(1, 0);
        rows("Lion");
        assertNull(Display2.currentScreen.rightCommand);
        App.key(-4);
        rows("Dog");
        assertEquals(1, ItemListScreen.getTabBar((ItemListScreen) Display2.currentScreen).getSelectedTab());
        App.key(-7);
        App.key(-5);
        rows("Dragon");
        App.key(-5);
        App.waitForDialog("you need more coins");
        // The refused purchase leaves nothing pending for id 10, and the balance stays at 10000.
        assertEquals(0, ItemListScreen.takePending(10));
        assertEquals(10000, Dialogs.player.getValue());
        App.key(-5);
        App.key(-7);
        App.key(-5);
        rows("Dog");
        App.key(-5);
        App.waitForDialog("Buy this item");
        App.key(-6);
        App.waitForDialog("You bought Dog");
        assertEquals(9000, Dialogs.player.getValue());
        // Dog cost 10000 - 9000 = 1000, and the server's account shows the same 9000.
        assertEquals(9000, App.server.accounts.find("alice").money);
    }

    @Test
    public void avatarListRefusesTheOneInUseAndDeletesAfterAsking() throws Exception {
        App.login("bob", "secret");
        open(8, 1);
        ListMenu list = rows("Cat");
        App.key(-7);
        // Cat is in use at first, so the first attempt is refused with a dialog.
        App.waitForDialog(Strings.get(524));
        App.key(-5);
        App.key(-2);
        App.key(-7);
        App.waitForDialog("Your avatar is now Dog");
        // Choosing Dog sets the player's avatar id to 2. Cat is no longer in use, so it can now be
        // deleted after confirming.
        assertEquals(2, Dialogs.player.avatar);
        App.key(-5);
        App.key(-1);
        App.key(-5);
        App.waitForDialog("delete avatar Cat");
        App.key(-6);
        App.waitForDialog(Strings.get(522));
        assertEquals(1, list.items.size());
        assertEquals("Dog", list.getSelectedItem().getTitle());
        // Deletion removes the row on the client, moves the selection to Dog, and leaves the
        // server account with one avatar.
        assertEquals(1, App.server.accounts.find("bob").avatars.size());
    }

    @Test
    public void infoListShowsTheServersRows() throws Exception {
        App.login("alice", "secret");
        open(8, 0);
        ListMenu list = rows("Buy coins");
        // The subtitle embeds the nickname and the version that LoginTest reads from
        // Dialogs.getVersion.
        assertEquals("Send SMS: COIN alice 1.0.0 test to 8100", ((DisplayItem) list.items.elementAt(0)).getSubtitle());
        assertEquals(Strings.get(162), ((DisplayItem) list.items.lastElement()).getSubtitle());
        // The second row may be built as either item type.
        assertTrue(list.items.elementAt(1) instanceof ListItem || list.items.elementAt(1) instanceof IconItem);
    }

    @Test
    public void draggingOnARowOfAScrolledListSelectsThatRow() throws Exception {
        App.login("alice", "secret");
        open(1, 0);
        ListMenu list = rows("Lion");
        while (!"Dragon".equals(list.getSelectedItem().getTitle())) {
            // Moving down to Dragon scrolls the list, which the next block needs.
            App.key(-2);
        }
        synchronized (Display2.class) {
            assertTrue(list.scrollY > 0);
            // just inside the top of the third row as painted, scrolled up
            int y = list.getY() - list.scrollY + 2 * 44 + 2;
            list.pointerPressed(list.getX() + 10, y);
            list.pointerDragged(list.getX() + 10, y);
            assertEquals("Eagle", list.getSelectedItem().getTitle());
        }
    }
}
