/*
 * Reads length-prefixed frames from a socket client in run and queues them as messages; flushTo
 * later hands the queued messages to the client's handler and empties the queue. Each frame is an
 * int length, a type byte, then length - 1 payload bytes, with type 1 payloads decrypted by the
 * client's cipher. Both sides lock the queue, so reading and delivery can run on different
 * threads.
 */
import java.io.ByteArrayOutputStream;
import java.util.Vector;

final class MessageReader implements Runnable {
    private final SocketClient clientRef;
    /**
     * Messages read but not yet delivered; guarded by its own lock.
     */
    private Vector vQueue;

    private MessageReader(SocketClient socketclient, byte b) {
        clientRef = socketclient;
        vQueue = new Vector(10);
    }

    public final void run() {
        try {
            do {
                if (!clientRef.connected) {
                    break;
                }
                Message message;
                int length;
                // A zero or negative length ends the loop, as does any exception, such as the
                // EOFException readInt throws at end of stream.
                if ((length = SocketClient.getInput(clientRef).readInt()) <= 0) {
                    message = null;
                } else {
                    // the first byte of a frame marks whether the payload has to be decoded
                    final byte type = (byte) SocketClient.getInput(clientRef).read();
                    length--;
                    // Reads in chunks of at most 1024 bytes, so no buffer of the full frame size
                    // is made before collecting.
                    final byte[] chunk = new byte[Math.min(length, 1024)];
                    final ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);
                    int read = 0;
                    int offset = 0;
                    // A read of -1 means end of stream and stops the loop, even if the payload is
                    // short.
                    while (read != -1 && offset < length) {
                        if ((read = SocketClient.getInput(clientRef).read(chunk, 0, Math.min(chunk.length, length - offset))) > 0) {
                            received.write(chunk, 0, read);
                            offset += read;
                        }
                    }
                    final byte[] payload = received.toByteArray();
                    if (type == 1) {
                        message = new Message(SocketClient.getCipher(clientRef).decrypt(payload));
                    } else {
                        message = new Message(payload);
                    }
                    // For example, a length field of 11 gives a payload of 10 and adds 10 + 4 =
                    // 14.
                    clientRef.bytesReceived += length + 4;
                }
                if (message == null) {
                    break;
                }
                synchronized (vQueue) {
                    vQueue.addElement(message);
                }
            } while (true);
        } catch (final Exception ignored) {
        }
        // If reading stopped while still connected, the handler is told of the close before the
        // client disconnects.
        if (clientRef.connected) {
            if (clientRef.handler != null) {
                clientRef.handler.onClose();
            }
                clientRef.disconnect();
        }
    }

    public final void flushTo() {
        synchronized (vQueue) {
            final int size = vQueue.size();
            for (int i = 0; i < size; i++) {
                // Needs a handler; it is called while the queue lock is held.
                clientRef.handler.onMessage((Message) vQueue.elementAt(i));
            }
            vQueue.removeAllElements();
        }
    }

    MessageReader(SocketClient socketclient) {
        this(socketclient, (byte) 0);
    }

}
