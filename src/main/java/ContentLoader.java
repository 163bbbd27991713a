import java.io.IOException;

public final class ContentLoader implements ResponseSource {
    public final PageLoader fetch(ResponseHandle handle) {
        PageLoader loader = new PageLoader(handle.getLocation());
        String message = "Usupported content type " + handle.getContentType() + ". " + "Cannot open file on location" + ": " + handle.getLocation();
        // An IOException from process is ignored. The loader for the handle's location is returned
        // either way.
        try {
            handle.process(loader);
        } catch (IOException e) {
        }

        return loader;
    }
}
