/*
 * Builds an outgoing message in a byte buffer, starting with its type, or reads a received payload
 * whose first two bytes are its type. A message built with a type has only the output side, and a
 * received one has only the input side. The write methods drop any IOException.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message on the connection: a short type, then the body. Built with the write methods or
 * getStream() to send; a received frame's payload is read back through reader().
 */
public final class Message {
    public int type;
    public boolean encrypted = true;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public Message(int type) {
        this.type = type;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
        // The type always goes first as a big-endian short, so type 5 starts the bytes with 00 05.
        writeShort(type);
    }

    public Message(byte[] payload) {
        input = new DataInputStream(new ByteArrayInputStream(payload));
        try {
            // A payload under two bytes leaves type -1, and readShort sign-extends, so a sent type
            // of 0x8000 reads back negative.
            type = input.readShort();
        } catch (IOException e) {
            type = -1;
        }
    }

    public final DataOutputStream getStream() {
        return output;
    }

    public final DataInputStream reader() {
        return input;
    }

    public final void writeByte(int value) {
        try {
            // Needs a message built with a type and not yet released.
            output.writeByte(value);
        } catch (IOException e) {
        }
    }

    public final void writeShort(int value) {
        try {
            output.writeShort(value);
        } catch (IOException e) {
        }
    }

    public final void writeInt(int value) {
        try {
            output.writeInt(value);
        } catch (IOException e) {
        }
    }

    public final void writeUTF(String value) {
        try {
            output.writeUTF(value);
        } catch (IOException e) {
        }
    }

    public final void write(byte value) {
        writeByte(value);
    }

    public final void write(boolean value) {
        // true is sent as the byte 1 and false as 0.
        writeByte(value ? 1 : 0);
    }

    public final byte[] getBytes() {
        // Null for a received message or after release; otherwise each call copies the bytes
        // written so far.
        return buffer == null ? null : buffer.toByteArray();
    }

    public final void release() {
        buffer = null;
        output = null;
    }
}
