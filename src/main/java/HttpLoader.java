/*
 * Fetches a page off the caller's thread: load stores the request and starts run on a new thread.
 * run reports 0, opens the connection and requires status 200. It reads the body while reporting
 * percentages, builds the page through source.fetch and closes the connection, then starts the
 * page's image loads with this loader as their source. loadImage serves those image requests with
 * a separate GET each. Every report passes through report, which takes the frame loop's
 * Display2.class lock and drops anything after cancel.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Loads a page over HTTP on its own thread and tells its listener, on the frame loop's lock:
 * the progress in percent, the parsed page or the error. As the page's content source it then
 * loads the page's images.
 */
public final class HttpLoader implements ContentSource, Runnable {
    /**
     * Must be set before load; report calls it without a null check.
     */
    public ResultListener listener;
    private final ResponseSource source = new ContentLoader();
    private Location location;
    private String method;
    private Hashtable headers;
    private byte[] body;
    private PageLoader page;
    /**
     * Volatile because cancel writes it from another thread without taking the lock that report
     * holds while reading it.
     */
    private volatile boolean cancelled;

    public final void load(String url, String method, Hashtable headers, byte[] body) {
        this.location = new Location(url);
        this.method = method;
        this.headers = headers;
        this.body = body;
        // Returns at once; results reach listener from the new thread.
        new Thread(this).start();
    }

    public final String getUrl() {
        return location == null ? null : location.getUrl();
    }

    public final Location getLocation() {
        return location;
    }

    /** Nothing more is reported, and the page stops loading its images. */
    public final void cancel() {
        cancelled = true;
        // page is set only after the body is fetched; before that only the flag stops the reports.
        if (page != null) {
            page.cancel(false);
        }
    }

    public final void run() {
        Object result;
        try {
            report(new Integer(0));
            HttpConnection connection = open(location.getUrl(), method, headers, body);
            try {
                // Any status other than 200, redirects included, is reported as an error.
                if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                    throw new ServerException("Error " + connection.getResponseCode() + " " + connection.getResponseMessage() + ": " + location.getUrl());
                }
                byte[] data = read(connection, true);
                page = source.fetch(new ResponseHandle(this, location.getUrl(), connection.getType(), data));
            } finally {
                // Closed before startLoading, so image loads open their own connections.
                connection.close();
            }
            // Passing this makes loadImage the source of the page's images.
            page.startLoading(this);
            result = page;
        } catch (ServerException e) {
            result = e.getMessage();
        } catch (Exception e) {
            // Server errors keep their own message; any other failure gets a "Cannot load" prefix
            // with the URL.
            result = "Cannot load " + location.getUrl() + ": " + e;
        }
        report(result);
    }

    private void report(Object result) {
        // The frame loop holds this lock while updating, so listener calls fall between frames.
        synchronized (Display2.class) {
            if (cancelled) return;
            if (result instanceof Integer) {
                listener.onProgress(((Integer) result).intValue());
            } else if (result instanceof String) {
                listener.onError((String) result);
            } else {
                listener.onPageLoaded((PageLoader) result);
            }
        }
    }

    private static HttpConnection open(String url, String method, Hashtable headers, byte[] body) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        connection.setRequestMethod(method);
        if (headers != null) {
            for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                connection.setRequestProperty(key, (String) headers.get(key));
            }
        }
        if (body != null) {
            // The body is written before the response code is read.
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream out = connection.openOutputStream();
            out.write(body);
            out.close();
        }
        return connection;
    }

    /** The whole body; with progress, reports the share read so far when the length is known. */
    private byte[] read(HttpConnection connection, boolean progress) throws IOException {
        // getLength is -1 when the length is unknown, and then no progress is reported.
        long length = connection.getLength();
        InputStream in = connection.openInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
            if (progress && length > 0) {
                // Computed in long so large bodies do not overflow: 256 of 1024 bytes reports 25.
                report(new Integer((int) (out.size() * 100 / length)));
            }
        }
        in.close();
        return out.toByteArray();
    }

    public final Image loadImage(String url) throws InterruptedIOException {
        try {
            HttpConnection connection = open(url, "GET", null, null);
            try {
                byte[] data = read(connection, false);
                return Image.createImage(data, 0, data.length);
            } finally {
                connection.close();
            }
        } catch (InterruptedIOException e) {
            // An interruption is passed on; any other failure yields null, so the image keeps its
            // alternative-text frame.
            throw e;
        } catch (Exception e) {
            return null;
        }
    }
}
