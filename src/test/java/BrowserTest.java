/*
 * Runs the browser inside the MIDlet against the StubWeb pages and checks layout, links, reload,
 * meta refresh, form posting and error pages. It reads the screen's fields, some private ones
 * through reflection. Other tests call the HTML parser, entity and URL helpers, tokenizer and text
 * wrapper directly, with no network. Each browser test logs in again through openBrowser, and
 * App.login starts from a fresh login screen, so the tests do not depend on the order they run in.
 * The widget tree is read inside synchronized (Display2.class), the lock App.toLogin also holds
 * while it replaces the screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web browser, opened from the main menu on the stand-in's pages.
 */
public class BrowserTest {
    @BeforeClass
    public static void start() throws Exception {
        // App.start returns at once when the server already exists, so every test class in the JVM
        // shares one MIDlet and one StubWeb.
        App.start();
    }

    /** Logs in and opens the browser from the main menu's web entry. */
    private static BrowserScreen openBrowser() throws Exception {
        App.login("alice", "secret");
        // The loop has no bound, so it relies on the main menu having an entry with item id 24.
        // The cast assumes that every focused widget on the main menu is a MenuButton.
        while (((MenuButton) Display2.currentScreen.getActiveWidget(true)).command.itemId != 24) {
            App.key(-4);
        }
        App.key(-5);
        BrowserScreen browser = (BrowserScreen) App.waitFor(BrowserScreen.class);
        // The BrowserScreen can be current before its title reads Portal Web. This second wait
        // holds until it does, and later steps treat that as the start page.
        App.waitForTitle("Portal Web");
        return browser;
    }

    /** Moves the focus down to the element whose command's data ends with the target. */
    private static Widget focus(String target) throws Exception {
        // Focus only moves down, so only elements below the current focus can be found, and 20
        // presses bound the search. Because && binds tighter than ||, a widget matches when its
        // command data is a string ending in the target, such as a link URL ending in next.html,
        // or when its command text equals the target.
        for (int i = 0; i < 20; i++) {
            App.key(-2);
            Widget widget = Display2.currentScreen.getActiveWidget(true);
            MenuItem item = widget.centerCommand;
            if (item != null && (item.data != null && ((String) item.data).endsWith(target) || target.equals(item.text))) {
                return widget;
            }
        }
        throw new AssertionError("no " + target);
    }

    /** The lines of the page's text elements, in order, each followed by '|'. */
    private static String texts(Widget widget) {
        StringBuffer out = new StringBuffer();
        // Walks the tree depth first. A TextElement adds each wrapped line followed by '|', a
        // LayoutPanel adds its children in order, and other widgets add nothing. For example, two
        // text elements Alice and 1200 give "Alice|1200|".
        if (widget instanceof TextElement) {
            Vector lines = ((TextElement) widget).getLines();
            for (int i = 0; i < lines.size(); i++) out.append(lines.elementAt(i)).append('|');
        } else if (widget instanceof LayoutPanel) {
            LayoutPanel panel = (LayoutPanel) widget;
            for (int i = 0; i < panel.getChildCount(); i++) out.append(texts(panel.getChild(i)));
        }
        return out.toString();
    }

    private static String waitForText(String words) throws Exception {
        // Polls for about 5 seconds, 100 times at 50 ms. It takes the text under the lock but
        // sleeps outside it, so the browser can go on building the page.
        for (int i = 0; i < 100; i++) {
            String text;
            synchronized (Display2.class) {
                text = texts(Display2.currentScreen.layout);
            }
            if (text.indexOf(words) >= 0) return text;
            Thread.sleep(50);
        }
        throw new AssertionError("no page with " + words);
    }

    private static Object get(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, so the name must belong to the concrete class.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** The widths of the page's elements (a rule's image at full width), none past the screen. */
    private static int widest(LayoutPanel panel, int x, boolean[] rule) {
        // Returns the largest right edge x + homeX + width over all nested children, passing each
        // panel's offset down. For example, a panel at homeX 4 holding a child at homeX 3 and
        // width 50 gives 57. The one-element array carries the rule flag out of the recursion: it
        // is set when any ImageElement spans at least the screen width minus 2.
        int widest = 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            Widget child = panel.getChild(i);
            rule[0] |= child instanceof ImageElement && child.width >= Display2.width - 2;
            widest = Math.max(widest, x + child.homeX + child.width);
            if (child instanceof LayoutPanel) widest = Math.max(widest, widest((LayoutPanel) child, x + child.homeX, rule));
        }
        return widest;
    }

    @Test
    public void showsTheStartPageLaidOutToTheScreen() throws Exception {
        BrowserScreen browser = openBrowser();
        String page = waitForText("next page");
        // Once the text is on screen, loading must report 100 percent.
        assertEquals(new Integer(100), get(browser, "loadProgress"));
        assertTrue(page, page.startsWith("Welcome|Fish & chips for every player,|"));
        // The table cells and the link text must come in document order, after the opening lines.
        assertTrue(page, page.indexOf("|Alice|1200|Bob|800|Read the|next page|") > 0);
        boolean[] rule = new boolean[1];
        synchronized (Display2.class) {
            assertTrue(widest(browser.layout, 0, rule) <= Display2.width);
        }
        assertTrue(rule[0]);
        // Chains two private reads, browser.loader and then its page. The first pending image is
        // an Object[] whose first entry must have its image field filled within 300 ms.
        Vector images = ((PageLoader) get(get(browser, "loader"), "page")).pendingImages;
        Object[] image = (Object[]) images.elementAt(0);
        Thread.sleep(300);
        assertNotNull(get(image[0], "image"));
    }

    @Test
    public void followsLinksBackReloadAndMetaRefresh() throws Exception {
        BrowserScreen browser = openBrowser();
        waitForText("next page");
        focus("next.html");
        App.key(-5);
        App.waitForTitle("Next page");
        // A second key -5 on the new page brings the title back to Portal Web, and the browser is
        // then left with no center command.
        App.key(-5);
        App.waitForTitle("Portal Web");
        assertEquals(null, browser.centerCommand);
        focus("next.html");
        App.key(-5);
        App.waitForTitle("Next page");
        Object loader = get(browser, "loader");
        // Key -6 reloads: it must create a new loader object, while the title stays Next page.
        App.key(-6);
        assertTrue(loader != get(browser, "loader"));
        App.waitForTitle("Next page");
        focus("refresh.html");
        App.key(-5);
        // refresh.html shows Moving on first, and its meta refresh then leads to Next page without
        // any key press.
        App.waitForTitle("Moving on");
        App.waitForTitle("Next page");
    }

    @Test
    public void postsTheFormAndShowsTheAnswer() throws Exception {
        openBrowser();
        waitForText("next page");
        // The submit element found here is a TextField whose center command text is Submit. Typing
        // z goes into that field before key -5 posts the form.
        assertTrue(focus("Submit") instanceof TextField);
        App.type("z");
        App.key(-5);
        App.waitForTitle("Answer");
        assertTrue(waitForText("Hello alicez|").indexOf("POST said: a & b|") > 0);
    }

    /** The page the parser builds from the HTML. */
    private static PageLoader parse(String html) {
        PageLoader page = new PageLoader("http://h/p");
        new HtmlParser(new HtmlTokenizer(html), page, new Location("http://h/p"), null).parse();
        return page;
    }

    @Test
    public void showsAPageWithAParagraphAfterItsEnd() throws Exception {
        openBrowser();
        // The paragraph after </html> is dropped, so only a| remains.
        assertEquals("a|", texts(parse("<html><body><p>a</p></body></html><p>b</p>").root));
    }

    @Test
    public void readsColourNamesInABrowserOpenedAgain() throws Exception {
        openBrowser();
        // Key -7 leaves for the main menu. Opening the browser a second time checks that the
        // colour name red still maps to 0xff0000 in a new browser.
        App.key(-7);
        App.waitFor(MainMenuScreen.class);
        openBrowser();
        Widget text = parse("<html><body text=red>a</body></html>").root.getChild(0);
        assertEquals(0xff0000, ((TextElement) text).fgColor);
    }

    private static String[] error(BrowserScreen browser, String start) throws Exception {
        // Polls the private errorLines for about 5 seconds until its first line starts with the
        // given prefix.
        for (int i = 0; i < 100; i++) {
            String[] lines = (String[]) get(browser, "errorLines");
            if (lines != null && lines[0].startsWith(start)) return lines;
            Thread.sleep(50);
        }
        throw new AssertionError("no error " + start);
    }

    @Test
    public void showsAnUnreachablePageAsAWrappedErrorWithReload() throws Exception {
        BrowserScreen browser = openBrowser();
        synchronized (Display2.class) {
            browser.loadUrl("http://127.0.0.1:" + App.web.port + "/missing/page/that/is/not/there.html", "GET", null, null);
        }
        String[] lines = error(browser, "Error 404");
        assertTrue(lines.length > 1);
        for (int i = 0; i < lines.length; i++) {
            // The 404 message must wrap onto several lines, each at most the screen width minus 10
            // in the default font.
            assertTrue(lines[i], Fonts.defaultFont.stringWidth(lines[i]) <= Display2.width - 10);
        }
        assertEquals(3, browser.leftCommand.itemId);
        synchronized (Display2.class) {
            // Port 1 on the local host is expected to refuse the connection, which gives the
            // Cannot load error instead of a server answer.
            browser.loadUrl("http://127.0.0.1:1/index.html", "GET", null, null);
        }
        error(browser, "Cannot load");
        Object loader = get(browser, "loader");
        App.key(-6);
        assertTrue(loader != get(browser, "loader"));
        // Reload after an error retries the failed address and keeps the same URL.
        assertEquals("http://127.0.0.1:1/index.html", ((HttpLoader) get(browser, "loader")).getUrl());
    }

    @Test
    public void parsesEntitiesUrlsTagsAndWraps() throws Exception {
        // Named, decimal and hex entities are decoded. The unknown &bogus; and a bare & stay as
        // written.
        assertEquals("a & b <c> \u00a9 A A &bogus; & x", HtmlStrings.parse("a &amp; b &lt;c&gt; &copy; &#65; &#x41; &bogus; & x"));
        // With false, + stays as it is, %C3%A9 decodes as the two UTF-8 bytes of é, and the
        // malformed %zz is kept as written. With true, as the next line shows, + becomes a space.
        assertEquals("a b+c é%zz", UrlHelper.decode("a%20b+c %C3%A9%zz", false));
        assertEquals("a b c", UrlHelper.decode("a+b%20c", true));
        // Space becomes +, & and = are percent-encoded, and é becomes its UTF-8 bytes %C3%A9.
        assertEquals("x+y%26%3D%C3%A9", UrlHelper.encode("x y&=é"));
        Location base = new Location("http://h:1/a/b/c.html?q=1");
        assertEquals("http://h:1/a/b/d.html", base.resolve("d.html"));
        // Relative paths resolve against the directory of c.html: ../x/ climbs one level from
        // /a/b/. A query-only reference keeps the path, and a reference with another scheme is
        // returned unchanged.
        assertEquals("http://h:1/a/x/", base.resolve("../x/"));
        assertEquals("http://h:1/z?y", base.resolve("/z?y"));
        assertEquals("http://h:1/a/b/c.html?r", base.resolve("?r"));
        assertEquals("tel:123", base.resolve("tel:123"));
        // Climbing above the root stops at the root.
        assertEquals("http://h:1/", new Location("http://h:1").resolve("../.."));
        HtmlTokenizer tokens = new HtmlTokenizer("<!-- c --><P Class=x data='1 2' checked/>t&amp;<script>a<b</script>");
        // The comment yields no event. Tag names keep their case, while attribute lookup ignores
        // case, and an attribute with no value reads as "".
        assertEquals(2, tokens.nextType());
        assertEquals("P", tokens.getName());
        assertEquals("x", tokens.getAttribute(null, "CLASS"));
        assertEquals("1 2", tokens.getAttribute(null, "data"));
        assertEquals("", tokens.getAttribute(null, "checked"));
        assertTrue(tokens.isEmptyElement());
        assertEquals(4, tokens.nextType());
        // The tokenizer leaves entities in text undecoded.
        assertEquals("t&amp;", tokens.getText());
        // This call consumes the <script> start tag. The script body then comes back as one text
        // event, with "<b" not treated as a tag, followed by 3 for </script> and 1 at the end.
        tokens.nextType();
        assertEquals(4, tokens.nextType());
        assertEquals("a<b", tokens.getText());
        assertEquals(3, tokens.nextType());
        assertEquals(1, tokens.nextType());
        BitmapFont font = Fonts.defaultFont;
        int w = font.stringWidth("aaaa");
        // With a first width one pixel too narrow for aaaa, the first line comes out empty. The
        // later width w + 1 holds one word each, so aaaa, aaaa and aa each get a line.
        assertEquals("[, aaaa, aaaa, aa]", TextWrapper.wrapLines("aaaa aaaa aa", font, w - 1, w + 1).toString());
        // A single word wider than the width is cut, here into aaaa and a.
        assertEquals("[aaaa, a]", TextWrapper.wrapLines("aaaaa", font, w, w).toString());
        PageLoader page = new PageLoader("http://h/p");
        HtmlTokenizer meta = new HtmlTokenizer("<meta http-equiv=Refresh content=\"5; url='n%20x.html'\">");
        meta.nextType();
        page.parseMetaRefresh(meta);
        assertEquals("n x.html", page.getRedirectUrl());
        // From content 5; url='n%20x.html', the delay is 5 and the URL loses its quotes and is
        // percent-decoded.
        assertEquals(5, page.getRefreshDelay());
    }
}
