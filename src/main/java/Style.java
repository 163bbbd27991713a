/**
 * The look a style attribute sets: text colour, background, border width and font.
 */
public final class Style {
    public int color;
    public int background;
    public int border;
    public BitmapFont font;
}
