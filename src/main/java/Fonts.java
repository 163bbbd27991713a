/*
 * Builds the shared system-font wrappers when the class loads, with several names pointing at one
 * object. font and regular share defaultFont, titleFont is bold, and smallFont and chatFont share
 * labelFont, so reassigning one name leaves its aliases unchanged. load() must run before
 * cornerImage or spinner is read.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The system fonts the screens draw with, and the frame images of the shared art file.
 */
public final class Fonts {
    public static final String artPath = "/art.bin";
    public static BitmapFont defaultFont = BitmapFont.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static BitmapFont font = defaultFont;
    public static BitmapFont regular = defaultFont;
    public static BitmapFont bold = BitmapFont.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static BitmapFont titleFont = bold;
    public static BitmapFont labelFont = BitmapFont.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static BitmapFont smallFont = labelFont;
    public static BitmapFont largeFont = BitmapFont.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static BitmapFont chatFont = labelFont;
    public static Image headerImage;
    public static Image cornerImage;
    public static SpriteSheet spinner;

    public static void load() {
        // Frames 2 and 3 come from the same art file, and each call reloads them and replaces the
        // earlier images.
        cornerImage = FrameImageLoader.loadImageFrom(artPath, 2);
        Image strip = FrameImageLoader.loadImageFrom(artPath, 3);
        // square frames stacked in one column
        spinner = new SpriteSheet(strip, strip.getWidth(), strip.getWidth(), false);
    }
}
