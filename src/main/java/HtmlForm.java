import java.util.Hashtable;

/**
 * A form of the page: its fields are sent to its action, as a query by GET or as the body of a
 * POST, and the answer is loaded in the browser.
 */
public final class HtmlForm extends PageState implements Callback {
    private final BrowserScreen browser;
    private final String action;
    private final String method;
    private final String enctype;
    private String target;
    /** submits the form: its submit buttons and the fire key in its fields */
    public final MenuItem submitCommand;

    public HtmlForm(HtmlParser parser, String action, String method, String enctype) {
        this.browser = (BrowserScreen) parser.owner;
        this.action = parser.resolve(action);
        this.method = method;
        this.enctype = enctype == null ? "application/x-www-form-urlencoded" : enctype;
        this.submitCommand = new MenuItem(0, "Submit", this);
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void perform(Object arg) {
        String query = getQuery();
        if (method.equals("POST")) {
            Hashtable headers = new Hashtable();
            headers.put("Content-Type", enctype);
            browser.loadUrl(action, method, headers, query.getBytes());
        } else {
            browser.loadUrl((action.indexOf('?') < 0 ? action + "?" : action + "&") + query, method, null, null);
        }
    }
}
