/**
 * Listens to the lotto's amount field: the fire key there confirms the amount, as the screen's
 * left command does.
 */
public final class InputListener implements Callback {
    private final LottoScreen screen;

    public InputListener(LottoScreen screen) {
        this.screen = screen;
    }

    public final void perform(Object field) {
        screen.leftCommand.notifyListener(new Object[]{screen.leftCommand});
    }
}
