/*
 * Creates a PageLoader for the response's location and has the response process into it, turning
 * an IOException into a ServerException that names the content type and the location.
 */
import java.io.IOException;

public final class ContentLoader implements ResponseSource {
    public final PageLoader fetch(ResponseHandle handle) throws ServerException {
        PageLoader loader = new PageLoader(handle.getLocation());
        String message = "Usupported content type " + handle.getContentType() + ". " + "Cannot open file on location" + ": " + handle.getLocation();
        // An IOException from process fails the fetch with the message above.
        try {
            handle.process(loader);
        } catch (IOException e) {
            throw new ServerException(message);
        }

        return loader;
    }
}
