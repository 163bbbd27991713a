// Part of the stand-in game server (not the game's server): accepts clients on loopback.
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The stand-in server: one thread per connection, each message handed to the handler
 * registered for its type. Features register their handlers in the constructor.
 */
public final class StubServer implements Runnable {
    /** Handles one message of a type; body is the message after its type. */
    public interface Handler {
        void handle(StubSession session, DataInputStream body) throws IOException;
    }

    public final int port;
    public final Vector sessions = new Vector();
    public final StubAccounts accounts = new StubAccounts();
    private final Hashtable handlers = new Hashtable();
    private final ServerSocket socket;

    private StubServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = socket.getLocalPort();
        StubLogin.register(this);
        StubLobby.register(this);
        StubShop.register(this);
        StubChat.register(this);
        StubLotto.register(this);
        StubGame1.register(this);
        StubTables.register(this);
    }

    /** Starts listening on the port (0: any free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        Thread thread = new Thread(server, "stub-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void on(int type, Handler handler) {
        handlers.put(new Integer(type), handler);
    }

    Handler handler(int type) {
        return (Handler) handlers.get(new Integer(type));
    }

    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                StubSession session = new StubSession(this, client);
                sessions.addElement(session);
                Thread thread = new Thread(session, "stub-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Closes the listening socket and every session. */
    public void stop() throws IOException {
        socket.close();
        for (int i = sessions.size() - 1; i >= 0; i--) {
            ((StubSession) sessions.elementAt(i)).close();
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        System.out.println("stub server listening on 127.0.0.1:" + server.port);
        StubWeb web = StubWeb.start(args.length > 1 ? Integer.parseInt(args[1]) : 9080);
        StubLotto.mode = args.length > 2 ? Integer.parseInt(args[2]) : StubLotto.mode;
        System.out.println("web pages on http://127.0.0.1:" + web.port + "/");
        Thread.currentThread().join();
    }
}
