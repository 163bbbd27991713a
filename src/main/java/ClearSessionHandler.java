final class ClearSessionHandler implements Callback {
   ClearSessionHandler(OptionsController controller) {
   }

   public final void onCommand(Object o) {
      ((Screen)Display2.getCurrentScreen()).dialog = null;
      Dialogs.showMessage(Strings.get(376), false);
   }
}
