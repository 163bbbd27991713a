public final class BattleMessages {
	    private static BattleMessages instance;

	    public static BattleMessages getInstance() {
	        if (instance == null) {
	            instance = new BattleMessages();
	        }
	        return instance;
	    }

	    /**
	     * Message 56 here carries two bytes and a full four-byte int, sent over
	     * GameActions.connection.
	     */
	    public static void sendIntMessage56(byte msgType, byte subType, int value) {
	        Message msg;
	        (msg = new Message(56)).writeByte(msgType);
	        msg.writeByte(subType);
	        msg.writeInt(value);
	        GameActions.connection.send(msg);
	    }

	    /**
	     * Message 21 carries three bytes in argument order.
	     */
	    public static void sendByteMessage21(byte msgType, byte subType, byte value) {
	        Message msg;
	        (msg = new Message(21)).writeByte(msgType);
	        msg.writeByte(subType);
	        msg.writeByte(value);
	        GameActions.connection.send(msg);
	    }

	    /**
	     * Message 63 carries only the two bytes.
	     */
	    public static void sendMessage63(byte msgType, byte subType) {
	        Message msg;
	        (msg = new Message(63)).writeByte(msgType);
	        msg.writeByte(subType);
	        GameActions.connection.send(msg);
	    }
}
