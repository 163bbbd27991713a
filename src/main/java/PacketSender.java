/**
 * Builds small fixed-layout messages and hands them to the game connection. sendPair writes two
 * bytes in a Message created with 49, sendTriple writes two bytes and an int in one created with
 * 56, and sendPacket writes two bytes and a boolean in one created with 24. All three methods are
 * static, so the lazily created instance holds no state.
 */
public final class PacketSender  {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    public static void sendPair(final byte first, final byte second) {
        final Message message = new Message(49);
        try {
            message.getStream().writeByte(first);
            message.getStream().writeByte(second);
        } catch (final Exception e) {
        }
            GameActions.connection.send(message);
    }

    public static void sendTriple(final byte first, final byte second, final int itemId) {
        final Message message = new Message(56);
        try {
            message.getStream().writeByte(first);
            message.getStream().writeByte(second);
            message.getStream().writeInt(itemId);
        } catch (final Exception e) {
        }
        GameActions.connection.send(message);
    }

    public static void sendPacket(byte playerId, byte actionType, boolean flag) {
        Message msg = new Message(24);
        msg.write(playerId);
        msg.write(actionType);
        msg.write(flag);
        GameActions.connection.send(msg);
    }
}
