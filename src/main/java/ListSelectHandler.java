/**
 * Callback that sends the option code for the options screen's selected tab to
 * GameActions.setOption with value 0.
 */
final class ListSelectHandler implements Callback {
   private final OptionsScreen screen;

   ListSelectHandler(OptionsScreen screen) {
      this.screen = screen;
   }

   public final void perform(Object o) {
      int index = this.screen.tabBar.getSelectedTab();
      GameActions.setOption(OptionsScreen.getOptionCodes(this.screen)[index], (byte)0);
   }
}
