import java.util.Vector;

/**
 * What stays open while a page is parsed (its form): named fields, each an input widget or a
 * fixed value.
 */
public class PageState {
    private final Vector names = new Vector();
    private final Vector fields = new Vector();

    public final void add(String name, Object field) {
        names.addElement(name);
        fields.addElement(field);
    }

    /** The fields as URL-encoded name=value pairs joined by '&'. */
    public final String getQuery() {
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            Object field = fields.elementAt(i);
            String value = field instanceof TextField ? ((TextField) field).getText() : (String) field;
            if (i > 0) query.append('&');
            query.append(UrlHelper.encode((String) names.elementAt(i))).append('=').append(UrlHelper.encode(value));
        }
        return query.toString();
    }
}
