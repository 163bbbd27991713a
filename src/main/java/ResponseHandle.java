import java.io.IOException;

/**
 * A loaded response: where it came from, its content type and its body, which process parses
 * into a page.
 */
public final class ResponseHandle {
    private final HttpLoader loader;
    private final String location;
    private final String contentType;
    private final byte[] body;

    public ResponseHandle(HttpLoader loader, String location, String contentType, byte[] body) {
        this.loader = loader;
        this.location = location;
        this.contentType = contentType;
        this.body = body;
    }

    public final String getLocation() {
        return location;
    }

    public final String getContentType() {
        return contentType;
    }

    /** Parses the body, in the charset its content type names (else UTF-8), into the page. */
    public final void process(PageLoader page) throws IOException {
        String charset = "UTF-8";
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            charset = contentType.substring(at + 8).trim();
        }
        new HtmlParser(new HtmlTokenizer(new String(body, charset)), page, new Location(location), loader.listener).parse();
    }
}
