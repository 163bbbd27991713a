public final class PacketSender2 {
   private static PacketSender2 instance = null;

   public static PacketSender2 getInstance() {
      if (instance == null) {
         instance = new PacketSender2();
      }

      return instance;
   }

   /**
    * Builds message type 24 with a byte, a byte, then a boolean. The receiver reads them in this
    * order.
    */
   public static void sendPacket(byte playerId, byte actionType, boolean flag) {
      Message msg = new Message(24);
      msg.write(playerId);
      msg.write(actionType);
      msg.write(flag);
      GameActions.connection.send(msg);
   }
}
