final class ConfirmHandler implements Callback {
   ConfirmHandler(MainController controller) {
   }

   public final void onCommand(Object o) {
      // The quit flag is set before the current screen closes.
      GameState.quitRequested = true;
      ((Screen)Display2.getCurrentScreen()).close();
   }
}
