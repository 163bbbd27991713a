/**
 * Receiver interface for incoming messages and for open, close and error events.
 */
public interface MessageHandler {
   void onMessage(Message msg);

   void onOpen();

   void onClose();

   void onError();
}
