/**
 * Cell showing one text in the default font with fixed colours, painted through UiPainter when
 * shown.
 */
public final class StartScreen extends Cell {
   public StartScreen(String text) {
      super(text);
      this.font = Fonts.defaultFont;
      this.anchor = 17;
      this.fillColor = 16448250;
      this.textColor = 1664969;
   }

   public final void onShow() {
      UiPainter.paintCell(this);
   }
}
