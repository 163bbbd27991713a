import java.util.Vector;

public final class NetworkSender {
    private static NetworkSender instance;

    public static NetworkSender getInstance() {
        if(instance == null) {
            instance = new NetworkSender();
        }
        return instance;
    }

    /**
     * Sends message 21 with two header bytes and the values of the first three options.
     */
    public static void sendSelection(final byte idx, final byte amount, final Vector items) {
        final Message message = new Message(21);
        try {
            message.getOutput().writeByte(idx);
            message.getOutput().writeByte(amount);
            for(int i = 0; i < 3; i++) {
                message.getOutput().writeByte(((Option) items.elementAt(i)).value);
            }
        } catch(Exception e) {
        }
        GameActions.sender.enqueue(message);
    }
    
    /**
     * Sends message 56 with three byte values.
     */
   public static void sendRequest(final byte amount,final byte x, final int y) {
       final Message message = new Message(56);
       try {
           message.getOutput().writeByte(amount);
           message.getOutput().writeByte(x);
           message.getOutput().writeByte(y);
       } catch(Exception e) {
       }
       GameActions.sender.enqueue(message);
   }
}
