/**
 * Tab view fixed at the origin, whatever x and y it is given, that fills its width with one fixed
 * colour from the parent's scroll offset down the parent's height.
 */
final class HighlightBar extends TabView {
   HighlightBar(OptionsScreen screen, int x, int y, int width, int height) {
      super(0, 0, width, height);
   }

   public final void paint() {
      Display2.graphics.setColor(6124744);
      Display2.graphics.fillRect(0, this.parent.scrollY, this.width, this.parent.height);
   }
}
