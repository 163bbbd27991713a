import java.io.InterruptedIOException;

import javax.microedition.lcdui.Image;

/**
 * Where a page's images come from: the location being shown and the images it names.
 */
public interface ContentSource {
    Location getLocation();

    /** The image at the URL, or null when it cannot be loaded. */
    Image loadImage(String url) throws InterruptedIOException;
}
