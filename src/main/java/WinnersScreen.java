import java.util.Vector;

/**
 * The lotto's last draws, newest first: the number drawn and what its winners took. Back returns
 * to the lotto.
 */
public final class WinnersScreen extends Screen {
    public WinnersScreen(Vector winners) {
        super(true);
        title = Strings.get(462);
        for (int i = 0; winners != null && i < winners.size(); i++) {
            Bet bet = (Bet) winners.elementAt(i);
            layout.addChild(new ScrollingLabel(Strings.get(469) + (bet.number < 10 ? "0" : "") + bet.number
                    + " - " + bet.amount + "$", Fonts.defaultFont), false);
        }
        layout.setBounds(0, UiPainter.barHeight, Display2.width, Display2.height - UiPainter.barHeight - UiPainter.footerHeight);
        layout.setLayoutMode(1);
        rightCommand = new MenuItem(0, Strings.get(50), this);
    }

    public final void perform(Object arg) {
        show(null);
    }
}
