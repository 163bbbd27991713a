/**
 * One tab of a tab bar, holding the data it stands for.
 */
public class TabItem extends Cell {
    public Object data;

    public TabItem(String text, Object data) {
        super(text);
        this.data = data;
    }

    /** The selected tab is the active one. */
    public boolean isActive() {
        return selected;
    }

    public void paintBackground() {
        UiPainter.drawTabBackground(this);
    }

    public void paintBorder() {
        UiPainter.drawTabBorder(this);
    }
}
