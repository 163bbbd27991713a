// Part of the stand-in game server (not the game's server): one client connection.
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads the handshake (byte 10, then the 8-byte time the XTEA key is built from), then frames:
 * int length, a flag byte (1: XTEA), the payload (short type, body). Replies go out encrypted.
 */
public final class StubSession implements Runnable {
    /** A reply being built: write the body to out, then send it. */
    public final class Reply {
        public final DataOutputStream out;
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final int type;

        Reply(int type) {
            this.type = type;
            out = new DataOutputStream(bytes);
        }

        public void send() throws IOException {
            StubSession.this.send(type, bytes.toByteArray());
        }
    }

    public final StubServer server;
    public StubAccounts.Account account;
    private final Socket socket;
    private DataOutputStream output;
    private XteaCipher cipher;

    StubSession(StubServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public Reply reply(int type) {
        return new Reply(type);
    }

    public synchronized void send(int type, byte[] body) throws IOException {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(plain);
        out.writeShort(type);
        out.write(body);
        byte[] payload = cipher.encrypt(plain.toByteArray());
        output.writeInt(payload.length + 1);
        output.writeByte(1);
        output.write(payload);
        output.flush();
    }

    public void run() {
        try {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
            if (input.readByte() != 10) {
                return;
            }
            cipher = new XteaCipher(input.readLong());
            while (true) {
                int length = input.readInt();
                if (length <= 0) {
                    continue;
                }
                boolean encrypted = input.readByte() == 1;
                byte[] payload = new byte[length - 1];
                input.readFully(payload);
                if (encrypted) {
                    payload = cipher.decrypt(payload);
                }
                DataInputStream body = new DataInputStream(new ByteArrayInputStream(payload));
                int type = body.readShort();
                StubServer.Handler handler = server.handler(type);
                if (handler == null) {
                    System.err.println("stub server: no handler for message " + type);
                } else {
                    handler.handle(this, body);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            close();
        }
    }

    public void close() {
        server.sessions.removeElement(this);
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
