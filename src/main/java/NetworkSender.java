/*
 * Builds two kinds of outgoing message as byte payloads and hands each to the shared game
 * connection for sending. A lazily created singleton exists alongside them, but both senders are
 * static and need no instance.
 */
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
            message.getStream().writeByte(idx);
            message.getStream().writeByte(amount);
            for(int i = 0; i < 3; i++) {
                // Only the low byte of each value is written. If items has fewer than three
                // elements, elementAt throws inside the try, and the message is still sent with
                // the bytes written so far.
                message.getStream().writeByte(((Option) items.elementAt(i)).value);
            }
        } catch(Exception e) {
        }
        GameActions.connection.send(message);
    }
    
    /**
     * Sends message 56 with three byte values.
     */
   public static void sendRequest(final byte amount,final byte x, final int y) {
       final Message message = new Message(56);
       try {
           message.getStream().writeByte(amount);
           message.getStream().writeByte(x);
           // writeByte keeps only the low 8 bits of the int y; for example, 300 is sent as 44.
           message.getStream().writeByte(y);
       } catch(Exception e) {
       }
       GameActions.connection.send(message);
   }
}
