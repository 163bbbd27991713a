public final class ClientMessages {
    private static ClientMessages instance;

    public static ClientMessages getInstance() {
        if (instance == null) {
            instance = new ClientMessages();
        }
        return instance;
    }

    /**
     * Message 105 carries the three bytes in argument order over the shared GameActions
     * connection.
     */
    public static void sendMessage105(byte byte1, byte byte2, byte byte3) {
        Message msg;
        (msg = new Message(105)).writeByte(byte1);
        msg.writeByte(byte2);
        msg.writeByte(byte3);
        GameActions.connection.send(msg);
    }
}
