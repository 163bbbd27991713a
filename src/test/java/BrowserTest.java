import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 9: the web browser, opened from the main menu on the stand-in's pages.
 */
public class BrowserTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    /** Logs in and opens the browser from the main menu's web entry. */
    private static BrowserScreen openBrowser() throws Exception {
        App.login("alice", "secret");
        for (int i = 0; i < 9 && !(Display2.currentScreen.getActiveWidget(true) instanceof MenuButton
                && ((MenuButton) Display2.currentScreen.getActiveWidget(true)).command.itemId == 24); i++) {
            App.key(-4);
        }
        App.key(-5);
        BrowserScreen browser = (BrowserScreen) App.waitFor(BrowserScreen.class);
        App.waitForTitle("Portal Web");
        return browser;
    }

    /** The texts of the page's text elements, in order, joined by '|'. */
    private static String texts(Widget widget) {
        StringBuffer out = new StringBuffer();
        if (widget instanceof TextElement) {
            Vector lines = ((TextElement) widget).getLines();
            for (int i = 0; i < lines.size(); i++) out.append(lines.elementAt(i)).append('|');
        } else if (widget instanceof LayoutPanel) {
            LayoutPanel panel = (LayoutPanel) widget;
            for (int i = 0; i < panel.getChildCount(); i++) out.append(texts(panel.getChild(i)));
        }
        return out.toString();
    }

    private static String page() {
        synchronized (Display2.class) {
            return texts(Display2.currentScreen.layout);
        }
    }

    @Test
    public void showsTheStartPage() throws Exception {
        BrowserScreen browser = openBrowser();
        Thread.sleep(500);
        System.out.println(page());
        for (int i = 0; i < 12; i++) {
            App.key(-2);
            Widget w = Display2.currentScreen.getActiveWidget(true);
            System.out.println(i + " " + w + " " + w.focused + " " + w.getY() + " " + (w instanceof TextElement ? texts(w) : ""));
        }
    }
}
