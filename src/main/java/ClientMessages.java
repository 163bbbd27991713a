/**
 * Sends message 105 through GameActions.connection with an owner byte, a table byte and an action
 * byte; getInstance lazily creates one shared instance.
 */
public final class ClientMessages {
    private static ClientMessages instance;

    public static ClientMessages getInstance() {
        if (instance == null) {
            instance = new ClientMessages();
        }
        return instance;
    }

    public static void sendMessage105(byte ownerId, byte tableId, byte action) {
        Message msg;
        (msg = new Message(105)).writeByte(ownerId);
        msg.writeByte(tableId);
        msg.writeByte(action);
        GameActions.connection.send(msg);
    }
}
