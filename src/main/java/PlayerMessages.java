/**
 * Sends messages 67 and 56 by writing into each message's stream: two leading bytes, then the int.
 * Message 67 writes it with writeInt, while message 56 passes it to writeByte. Any exception from
 * the writes is swallowed, so the message is sent with whatever was written.
 */
public final class PlayerMessages {
    private static PlayerMessages instance;

    public static PlayerMessages getInstance() {
        if (instance == null) {
            instance = new PlayerMessages();
        }
        return instance;
    }

    public static void sendIntMessage67(byte byte1, byte byte2, int int3) {
        Message msg = new Message(67);

        try {
            msg.getStream().writeByte(byte1);
            msg.getStream().writeByte(byte2);
            msg.getStream().writeInt(int3);
        } catch (Exception e) {
        }

        GameActions.connection.send(msg);
    }

    public static void sendByteMessage56(byte byte1, byte byte2, int int3) {
        Message msg = new Message(56);

        try {
            msg.getStream().writeByte(byte1);
            msg.getStream().writeByte(byte2);
            msg.getStream().writeByte(int3);
        } catch (Exception e) {
        }

        GameActions.connection.send(msg);
    }
}
