/**
 * Builds and sends three outgoing messages, codes 56, 21 and 63, through GameActions.connection.
 * Each one starts with an owner byte and a table byte, then adds an int, a byte or nothing. The
 * send methods are static, and getInstance lazily creates one shared instance on its first call.
 */
public final class BattleMessages {
	    private static BattleMessages instance;

	    public static BattleMessages getInstance() {
	        if (instance == null) {
	            instance = new BattleMessages();
	        }
	        return instance;
	    }

	    public static void sendIntMessage56(byte ownerId, byte tableId, int value) {
	        Message msg;
	        (msg = new Message(56)).writeByte(ownerId);
	        msg.writeByte(tableId);
	        msg.writeInt(value);
	        GameActions.connection.send(msg);
	    }

	    public static void sendByteMessage21(byte ownerId, byte tableId, byte value) {
	        Message msg;
	        (msg = new Message(21)).writeByte(ownerId);
	        msg.writeByte(tableId);
	        msg.writeByte(value);
	        GameActions.connection.send(msg);
	    }

	    public static void sendMessage63(byte ownerId, byte tableId) {
	        Message msg;
	        (msg = new Message(63)).writeByte(ownerId);
	        msg.writeByte(tableId);
	        GameActions.connection.send(msg);
	    }
}
