/*
 * Loads the images of a page on a background thread: callers fill pendingImages with pairs of an
 * ImageElement and a source string, then startLoading hands over the ContentSource and starts the
 * thread. run serves each image from the cache or the source, caches it and gives it to its
 * element, checking the cancelled flag before each one. The class also holds page metadata such as
 * the title and a meta refresh target.
 */
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PageLoader extends Thread {

	private volatile boolean cancelled = false;

	private String url;

	private Hashtable imageCache;
	private ContentSource source = null;

	private String title = null;

	private String redirectUrl;
	private int refreshDelay;

	private PageState state = null;

	public LayoutPanel root;
	public Vector pendingImages;

	public PageLoader(final String url) {
		imageCache = new Hashtable();
		this.url = url;
	}

	public final Image getCachedImage(final String url) {
		return (Image) imageCache.get(url);
	}

	public final void cacheImage(final String url, final Image image) {
		imageCache.put(url, image);
	}

	/**
	 * Content "5; url=page" sets refreshDelay 5 and redirectUrl from the text after "url=", passed
	 * through UrlHelper.decode with single quotes stripped; no content means refresh this page
	 * after 0 seconds. An unparsable delay leaves refreshDelay unchanged.
	 */
	public final void parseMetaRefresh(final HtmlTokenizer e) {
		final String httpEquiv = e.getAttribute(null, "http-equiv");
		if (httpEquiv == null) return;
		if (httpEquiv.toLowerCase().equals("refresh")) {
			String content = e.getAttribute(null, "content");
			if (content == null) {

				refreshDelay = 0;
				redirectUrl = url;
				return;
			}

			String delay = null, url = null;
			final int i = content.indexOf(";");
			if (i == -1) {
				delay = content;
			} else {
				delay = content.substring(0, i).trim();
				url = content.substring(i + 1).trim();
			}


			if (url != null && url.startsWith("url=")) {
				this.redirectUrl = UrlHelper.decode(url.substring(4), false);
				if (redirectUrl.startsWith("'")) {
					redirectUrl = redirectUrl.substring(1, redirectUrl.length() - 1);
				}
			}
			if (delay != null) {
				try {
					refreshDelay = Integer.parseInt(delay);
				} catch (final NumberFormatException nfe) {
					return;
				}
			}
		}
	}

	public final String getRedirectUrl() {
		return redirectUrl;
	}

	public final int getRefreshDelay() {
		return refreshDelay;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final PageState getPageState() {
		return state;
	}

	public final void setState(final PageState state) {
		this.state = state;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final void cancel(final boolean wait_to_die) {
		cancelled = true;
	}

	public final Hashtable getImageCache() {
		return imageCache;
	}

	public final void startLoading(final ContentSource source_in) {

		this.source = source_in;
		// Thread.start may be called only once, so each loader serves a single page.
		start();
	}

	public final void run() {
		if (source == null) return;
		if (pendingImages == null) return;
		try {
			final Location current_url = source.getLocation();
			for (int i = 0; i < pendingImages.size(); i++) {
				if (cancelled) return;
				final Object tuple[] = (Object[]) pendingImages.elementAt(i);
				final ImageElement element = (ImageElement) tuple[0];
				final String src = (String) tuple[1];
				Image image = getCachedImage(src);
				if (image == null) {
					image = source.loadImage(src);
				}
				if (image != null) {
					cacheImage(src, image);
					element.setImage(image);
				}

				// Stops once the source's current location differs from this loader's url, so a
				// page that was left gets no further images.
				if (this.url != null && !url.equals(current_url.getUrl())) return;
			}
		} catch (final InterruptedIOException ie) {
		} catch (final OutOfMemoryError e) {
			// Emptying the cache lets its images be collected before the thread ends.
			imageCache.clear();
			System.gc();
		} finally {
			// Clearing source makes any later run return at once.
			source = null;
		}
	}
}
