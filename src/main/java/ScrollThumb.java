/**
 * The thumb of a scroll track.
 */
public final class ScrollThumb extends Widget {
    public void paintBackground() {
        UiPainter.fillScrollTrack(this);
    }

    public void paintContent() {
        UiPainter.drawScrollThumb(this);
    }
}
