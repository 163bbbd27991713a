/**
 * Callback that clears the current display's menu, then shows a fixed message string.
 */
final class ClearSessionHandler implements Callback {
   ClearSessionHandler(Dialogs controller) {
   }

   public final void perform(Object o) {
      Display2.getCurrent().menu = null;
      Dialogs.showMessage(Strings.get(376), false);
   }
}
