/*
 * Owns one socket connection with its data streams, framing outgoing messages and handing I/O to a
 * writer thread and a reader thread. connect returns at once and opens the socket on a new thread
 * through ConnectTask and the static open helper. open sends a nine-byte handshake carrying the
 * current time, builds the cipher from that same time, and then starts the MessageSender and
 * MessageReader threads. The static helpers writeTo, getInput and getCipher give package access to
 * private state. disconnect clears the queue, closes and nulls the streams and socket, and zeroes
 * the byte counters.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
    public MessageHandler handler;
    private SocketConnection socket;
    private DataInputStream input;
    private DataOutputStream output;
    private MessageSender writer;
    private MessageReader reader;
    private XteaCipher cipher;
    public boolean connected;
    public int bytesSent;
    public int bytesReceived;
    
    public final void connect(final String host, final int port) {
	    new Thread(new ConnectTask(this, host, port)).start();
    }

    public final void disconnect() {
        try {
            // A single catch wraps all the closes, so if one throws, the later closes and the
            // counter resets are skipped.
            connected = false;
            if(writer != null) {
                writer.clearQueue();
            }
            if(output != null) {
                output.close();
                output = null;
            }
            if(input != null) {
                input.close();
                input = null;
            }
            if(socket != null) {
                socket.close();
                socket = null;
            }
            writer = null;
            reader = null;
            bytesSent = 0;
            bytesReceived = 0;
        } catch(Exception e) {
            // Ignore
        }
    }

    public final void send(final Message m) {
        // writer is null before open succeeds and after disconnect, so send then throws
        // NullPointerException.
        writer.enqueue(m);
    }

    /**
     * Synchronized so that two messages cannot interleave their frames on the stream.
     */
    private synchronized void writeMessage(final Message m) throws IOException {
        final byte[] plain;
        if((plain = m.getBytes()) != null) {
            byte[] bytes = plain;
            if(m.encrypted) {
                bytes = cipher.encrypt(plain);
            }
            // A frame is a 4-byte length covering the flag byte plus the body, then the flag, then
            // the body. A 16-byte encrypted body writes length 17 and adds 21 to bytesSent. A null
            // payload writes only length 0 and counts 4.
            output.writeInt(bytes.length + 1);
            output.writeByte(m.encrypted ? 1 : 0);
            output.write(bytes);
            bytesSent += bytes.length + 1;
        } else {
            output.writeInt(0);
        }
        bytesSent += 4;
        output.flush();
        // The message is released only after its bytes are flushed.
        m.release();
    }

    public final void pollInput() {
        reader.flushTo();
    }

    static void open(final SocketClient client, final String host, final int port) throws IOException {
        try {
            client.socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
            client.output = client.socket.openDataOutputStream();
            client.input = client.socket.openDataInputStream();
            final long now = System.currentTimeMillis();
            // Handshake: marker byte followed by the big-endian timestamp the cipher is built from
            final byte[] hello = {10, (byte) (now >>> 56), (byte) (now >>> 48),
                    (byte) (now >>> 40), (byte) (now >>> 32),
                    (byte) (now >>> 24), (byte) (now >>> 16),
                    (byte) (now >>> 8), (byte) now};
            client.output.write(hello);
            client.output.flush();
            // The single timestamp feeds both the handshake bytes and the cipher key.
            client.cipher = new XteaCipher(now);
            client.writer = new MessageSender(client);
            client.reader = new MessageReader(client);
            // connected is set before the worker threads start, so they see it as true.
            client.connected = true;
            new Thread(client.writer).start();
            new Thread(client.reader).start();
        } catch(Throwable t) {
            // Any failure, checked or not, is rethrown as the same object, unwrapped.
            throw rethrowUnchecked(t);
        }
    }

    static void writeTo(final SocketClient client, final Message m) throws IOException {
        client.writeMessage(m);
    }

    static DataInputStream getInput(final SocketClient client) {
        return client.input;
    }

    static XteaCipher getCipher(final SocketClient client) {
        return client.cipher;
    }

    /**
     * The cast to T has no effect at run time, so the original throwable propagates even though
     * only T is declared; the method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
