// Part of the stand-in server (not the game's server): serves the browser's pages on loopback.
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The web stand-in: files under stubs/web, and /answer, a page made from the fields a form
 * sends (query or POST body).
 */
public final class StubWeb implements HttpHandler {
    public final int port;
    private final HttpServer server;

    private StubWeb(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        this.port = server.getAddress().getPort();
    }

    /** Starts serving on the port (0: any free one). */
    public static StubWeb start(int port) throws IOException {
        return new StubWeb(port);
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/html; charset=UTF-8";
        int status = 200;
        if (path.equals("/answer")) {
            String fields = exchange.getRequestMethod().equals("POST")
                    ? new String(readAll(exchange.getRequestBody()), "UTF-8") : exchange.getRequestURI().getRawQuery();
            body = ("<html><head><title>Answer</title></head><body><h1>Hello " + field(fields, "nick")
                    + "</h1><p>" + exchange.getRequestMethod() + " said: " + field(fields, "text")
                    + "</p><p><a href=\"index.html\">Home</a></p></body></html>").getBytes("UTF-8");
        } else {
            File file = new File("stubs/web", path.equals("/") ? "index.html" : path.substring(1));
            if (path.indexOf("..") < 0 && file.isFile()) {
                body = readAll(new FileInputStream(file));
                type = path.endsWith(".png") ? "image/png" : type;
            } else {
                status = 404;
                body = "<html><body><p>Not found</p></body></html>".getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The decoded, HTML-escaped value of the field in name=value&... form data ("" if absent). */
    private static String field(String fields, String name) throws IOException {
        String[] pairs = fields == null ? new String[0] : fields.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].startsWith(name + "=")) {
                return URLDecoder.decode(pairs[i].substring(name.length() + 1), "UTF-8")
                        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
