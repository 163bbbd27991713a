/*
 * Reconnects a socket client: it drops any current connection, opens a new one to the stored host
 * and port, then tells the client's handler that it opened.
 */
import java.io.IOException;

final class ConnectTask implements Runnable {
    private final String host;
    private final int port;
    private final SocketClient clientRef;

    ConnectTask(final SocketClient clientRef, final String host, final int port) {
        this.clientRef = clientRef;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        clientRef.disconnect();
        try {
            SocketClient.open(clientRef, host, port);

            if (clientRef.handler != null) {
                clientRef.handler.onOpen();
            }
        } catch (final IOException ex) {
            // On failure, the client is torn down and the handler told only when a handler exists.
            if (clientRef.handler != null) {
                clientRef.disconnect();
                clientRef.handler.onError();
            }
        }
    }
}
