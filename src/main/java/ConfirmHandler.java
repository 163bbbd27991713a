/**
 * Callback that sets the global quit flag and closes the current display.
 */
final class ConfirmHandler implements Callback {
   ConfirmHandler(Dialogs controller) {
   }

   public final void perform(Object o) {
      GameState.quitRequested = true;
      Display2.getCurrent().close();
   }
}
