/*
 * Browser screen that fetches a URL through an HttpLoader, shows a spinner with the percentage
 * while loading, then swaps in the loaded page's root panel or a wrapped error message. loadUrl
 * starts every fetch and registers the screen as the listener for it. onProgress, onPageLoaded and
 * onError set the shared loading, error and page fields that paintPage and paintContent draw from
 * on each frame. onPageLoaded appends each new URL to the history, which popHistory walks back for
 * the back command, and schedules a meta refresh that tick fires once the frame count reaches it.
 * Menu commands and menu items carrying a target string both arrive through perform.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Mobile web browser logic.
 */
public final class BrowserScreen extends Screen implements ResultListener {
  /**
   * URLs in the order their pages loaded, with no two equal entries in a row; it is set to null
   * when the screen is left through command 1.
   */
  private Vector history;

  /**
   * Page loader
   */
  private HttpLoader loader;
  /**
   * True from loadUrl or onProgress until a page or an error arrives; tick animates the spinner
   * and paintPage draws it only while this holds.
   */
  private boolean loading;
  /**
   * Percentage last passed to onProgress, drawn under the spinner.
   */
  private int loadProgress;

  /**
   * URL of the current page
   */
  private String currentUrl;
  /**
   * Error text already wrapped to the screen width; paintPage centres it vertically when not
   * loading, and a loaded page clears it.
   */
  private String[] errorLines;
  /**
   * Page a meta refresh moves on to, at frame refreshFrame
   */
  private String refreshUrl;
  /**
   * Value of Display2.frameCount at or after which tick loads refreshUrl.
   */
  private int refreshFrame;

  /**
   * Frame of the loading animation
   */
  private int spinnerFrame;

  /**
   * Style cache
   */
  private static StyleParser styleCache;

  /**
   * The style parser is static and shared by the browser screens; it is created again once leaving
   * has dropped the named colours.
   */
  public BrowserScreen() {
    super(true);
    this.history = new Vector();
    this.loading = false;
    this.loadProgress = 0;
    this.spinnerFrame = 0;
    // Item ids 1, 2 and 3 pick the leave, back and reload branches of perform; backItem and
    // reloadItem are static and rebuilt by every new screen.
    this.rightCommand = new MenuItem(1, Labels.get(2), this);
    backItem = new MenuItem(2, Labels.get(18), this);
    reloadItem = new MenuItem(3, Labels.get(6), this);
    this.leftCommand = reloadItem;
    this.textRenderer = Fonts.defaultFont;
    if (styleCache == null || StyleParser.namedColors == null) {
      styleCache = new StyleParser();
    }
  }

  public static void open(String urlString) {
    // The cast below needs show to have made the new screen the current one; the title is set on
    // it before the GET starts.
    new BrowserScreen().show(-1);
    ((BrowserScreen) Display2.getCurrent()).title = "Pocket Web";
    BrowserScreen browser = (BrowserScreen) Display2.getCurrent();
    browser.loadUrl(urlString, "GET", null, null);
  }

  final void loadUrl(String url, String method, Hashtable extraHeaders, byte[] body) {
    // A null or empty URL is ignored and leaves the current page as it is.
    if (url == null || url.equals("")) return;
    this.currentUrl = url;
    // A pending refresh of the previous page is cleared so it cannot fire after this navigation.
    this.refreshUrl = null;
    this.layout.removeAll();
    this.pageRoot = null;
    this.loading = true;
    this.loadProgress = 0;
    // Only one loader is kept; an unfinished one is cancelled before it is replaced.
    if (this.loader != null) {
      this.loader.cancel();
    }
    this.loader = new HttpLoader();
    this.loader.listener = this;
    this.loader.load(url, method, extraHeaders, body);
  }

  public final void perform(Object commandDataObj) {
    // The first element of the command array is the chosen MenuItem.
    Object[] arr = (Object[]) commandDataObj;
    MenuItem menuItem = (MenuItem) arr[0];
    if (menuItem.data != null) {
      String target = (String) menuItem.data;
      if (target.startsWith("wtai://wp/mc;")) {
        try {
          String phone = target.substring(target.lastIndexOf(';') + 1);
          try {
            if (phone != null)
              Display2.instance.midlet.platformRequest("tel:" + phone);
          } catch (ConnectionNotFoundException nfe) {}
        } catch (Exception e) {
        } catch (Throwable t) {}
      } else if (target.endsWith("jar") || target.endsWith("jad")) {
        String gotoUrl = target;
        try {
          Display2.instance.midlet.platformRequest(gotoUrl);
        } catch (ConnectionNotFoundException nfe) {}
      } else {
        this.loadUrl(target, "GET", null, null);
      }
      return;
    }
    // Without data, the item id picks one of the commands built in the constructor; other ids go
    // to the base screen.
    switch (menuItem.itemId) {
      case 1:
        this.loader.cancel();
        this.history = null;
        // Clearing the named colours makes the next BrowserScreen constructor build a new
        // StyleParser.
        StyleParser.namedColors = null;
        // Control goes back to the owner callback when one is set, else to show(null).
        if (this.owner != null) {
          this.owner.perform(null);
        } else {
          this.show(null);
        }
        break;
      case 2:
        String previousUrl = this.popHistory();
        // With no earlier page, back does nothing.
        if (previousUrl != null)
          this.loadUrl(previousUrl, "GET", null, null);
        break;
      case 3:
        this.loadUrl(this.currentUrl, "GET", null, null);
        break;
      default:
        super.perform(commandDataObj);
    }
  }

  public final void paintPage() {
    Display2.graphics.setColor(UiPainter.colorWhite);
    Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    // the texts below are drawn in the current colour: black on the white page
    Display2.graphics.setColor(0);
    // While loading, only the spinner and the percentage are drawn and the error lines are
    // skipped.
    if (loading) {
      Fonts.spinner.drawFrame(Display2.graphics, spinnerFrame, Display2.centerX, Display2.centerY, 0, 3);
      textRenderer.drawText(Display2.graphics,
          new StringBuffer().append("Loading ").append(this.loadProgress).append(" %").toString(),
          Display2.centerX, Display2.centerY + 15, 17);
      return;
    }
    if (errorLines != null && errorLines.length > 0) {
      // Lines are 2 px apart and centred as a block: three 12 px lines give 3 * 12 + 2 * 2 = 40,
      // so on a 100 px screen y starts at (100 - 40) >> 1 = 30.
      int totalHeight = errorLines.length * textRenderer.getLineHeight() + (errorLines.length - 1) * 2;
      int y = Display2.height - totalHeight >> 1;
      for (int i = 0; i < errorLines.length; ++i) {
        textRenderer.drawText(Display2.graphics, errorLines[i], Display2.centerX, y, 17);
        y += textRenderer.getLineHeight() + 2;
      }
    }
  }

  public static StyleParser getStyleCache() { return styleCache; }

  /**
   * Scrolls the page to its focused element when the given widget lies outside the visible area.
   */
  public final void scrollToWidget(Widget widget) {
    // Without a loaded page the base behaviour applies.
    if (this.pageRoot == null) {
      super.scrollToWidget(widget);
      return;
    }
    // Nothing scrolls when the widget lies wholly between the title bar and the footer and its
    // content fits within its size in at least one direction.
    if ((widget.contentSize.width <= widget.width || widget.contentSize.height <= widget.height) &&
        widget.getX() >= 0 && widget.getX() <= Display2.width &&
        widget.getY() >= UiPainter.barHeight && widget.getY() <= Display2.height - UiPainter.footerHeight &&
        widget.getX() + widget.width <= Display2.width &&
        widget.getY() + widget.height <= Display2.height - UiPainter.footerHeight)
      return;
    Widget focused = pageRoot.findFocusable(true);
    // Screen coordinates of the deepest focused element are turned into page coordinates by adding
    // the scroll offsets, removing the bar height and adding twice the root's border plus inset.
    pageRoot.scrollTo(focused.getX() + pageRoot.scrollX, focused.getY() + pageRoot.scrollY - UiPainter.barHeight + ((pageRoot.borderWidth + pageRoot.inset) << 1), focused.contentSize.width, focused.contentSize.height);
  }

  public final void tick() {
    super.tick();
    // The spinner advances every second frame and wraps to frame 0 after its last frame.
    if (this.loading && Display2.frameCount % 2 == 0) {
      ++this.spinnerFrame;
      if (this.spinnerFrame >= Fonts.spinner.frameCount) {
        this.spinnerFrame = 0;
      }
    }
    if (this.refreshUrl != null && Display2.frameCount >= this.refreshFrame) {
      // loadUrl clears refreshUrl, so each scheduled refresh fires once.
      this.loadUrl(this.refreshUrl, "GET", null, null);
    }
  }

  public final void paintContent() {
    // The page background and status go first so the widgets drawn by the base class lie on top.
    this.paintPage();
    super.paintContent();
  }

  /**
   * A key that moved the focus scrolls the page to the focused element.
   */
  public final boolean handleKey(int type, int key) {
    boolean handled = super.handleKey(type, key);
    // Only a type 0 key handled with no menu open scrolls the page to the active widget.
    if (handled && type == 0 && this.menu == null) {
      this.scrollToWidget(this.getActiveWidget(true));
    }
    return handled;
  }

  /**
   * Pop the last distinct entry from history.
   */
  private String popHistory() {
    // Example: history [a, b, c] with the loader on c drops c, then removes and returns b, leaving
    // [a]; loading b then appends it again, giving [a, b].
    String currentUrl = this.loader.getUrl();
    int i = this.history.size();
    while (--i >= 0) {
      String url = (String) this.history.elementAt(i);
      // Null entries are skipped and stay in the list.
      if (url == null) continue;
      if (url.equals(currentUrl)) {
        this.history.removeElementAt(i);
        continue;
      }
      this.history.removeElementAt(i);
      // Back stays offered only while entries remain.
      centerCommand = this.history.isEmpty() ? null : backItem;
      return url;
    }
    centerCommand = this.history.isEmpty() ? null : backItem;
    return null;
  }

  /**
   * Font for the status and error text, also used to wrap errors.
   */
  private BitmapFont textRenderer;
  /**
   * Root of the shown page, null while loading or after an error; scrollToWidget checks it.
   */
  private LayoutPanel pageRoot;
  public static MenuItem reloadItem;
  /**
   * History navigation option.
   */
  private static MenuItem backItem;
  /**
   * Callback given control when the screen is left through command 1; when null, show(null) is
   * used instead.
   */
  public Callback owner;

  public final void onProgress(int percent) {
    // Each progress report clears the page and returns the screen to the loading view.
    this.layout.removeAll();
    this.pageRoot = null;
    this.loading = true;
    this.loadProgress = percent;
  }

  public final void onPageLoaded(PageLoader pageLoader) {
    if (pageLoader != null && pageLoader.root != null) {
      // A root with no children changes nothing here, so the loading state stays as it was.
      if (pageLoader.root.getChildCount() > 0) {
        this.title = pageLoader.getTitle();
        this.pageRoot = pageLoader.root;
        pageLoader.root.scrollable = true;
        // The page fills the space between the title bar and the footer at the layout's width.
        pageLoader.root.setBounds(0, UiPainter.barHeight, this.layout.width, Display2.height - UiPainter.barHeight - UiPainter.footerHeight);
        this.layout.removeAll();
        this.layout.addChild(pageLoader.root, false);
        this.loading = false;
        this.errorLines = null;
        // The page joins the history once (back shows once there is an earlier page) and its meta
        // refresh, if any, is timed in frames of 50 ms.
        if (this.history.isEmpty() || !this.currentUrl.equals(this.history.lastElement())) {
          this.history.addElement(this.currentUrl);
        }
        this.centerCommand = this.history.size() > 1 ? backItem : null;
        if (pageLoader.getRedirectUrl() != null) {
          this.refreshUrl = new Location(this.currentUrl).resolve(pageLoader.getRedirectUrl());
          // A delay of 3 becomes 60 frames after the current one; the redirect is resolved against
          // the current URL first.
          this.refreshFrame = Display2.frameCount + pageLoader.getRefreshDelay() * 20;
        }
      }
    } else {
      // A missing loader or root shows an error and offers reload on the left command.
      this.wrapError("Tải dữ liệu thất bại.");
      this.loading = false;
      // A new reload item with id 3 replaces the left command, so perform reloads currentUrl.
      this.leftCommand = new MenuItem(3, "Tải lại", this);
    }
  }

  /**
   * Errors reported by the loader end the loading view and offer reload, as a failed page does.
   */
  public final void onError(String errorMessage) {
    this.wrapError(errorMessage);
    this.loading = false;
    this.leftCommand = new MenuItem(3, "Tải lại", this);
  }

  private void wrapError(String text) {
    // Text is wrapped 10 px narrower than the screen, leaving a margin beside the centred lines.
    this.errorLines = this.textRenderer.wrapText(text, Display2.width - 10);
  }
}
