import javax.microedition.lcdui.Image;

/**
 * Images of the shared art file (frames of a FrameImageLoader resource; blank placeholders).
 * Frame 0 header icon, 1 logo, 2 frame corners, 3 spinner strip, 4 menu icon.
 */
public final class Assets {
    public static Image logo;
    public static Image[] menuImagesA;
    public static Image[] menuImagesB;

    public static void prepare() {
        if (logo == null) {
            logo = FrameImageLoader.loadImageFrom(Fonts.headerPath, 1);
        }
        if (Fonts.headerImage == null) {
            Fonts.headerImage = FrameImageLoader.loadImageFrom(Fonts.headerPath, 0);
        }
    }

    /** The login screen's corner decorations: set 1 has one image per corner slot. */
    public static Image[] loadImages(int set) {
        Image[] images = new Image[5];
        for (int i = 1; i < images.length; i++) {
            images[i] = FrameImageLoader.loadImageFrom(Fonts.headerPath, 0);
        }
        return images;
    }

    /** Loads the icons of menu type 0 (set A) and 1 (set B): one per entry. */
    public static void loadMenu(int type) {
        Image icon = FrameImageLoader.loadImageFrom(Fonts.headerPath, 4);
        menuImagesA = new Image[16];
        menuImagesB = new Image[16];
        for (int i = 0; i < 16; i++) {
            menuImagesA[i] = icon;
            menuImagesB[i] = icon;
        }
    }

    public static void selectMenu(int type) {
        if (menuImagesA == null) {
            loadMenu(type);
        }
    }

    public static void unloadAll() {
        menuImagesA = null;
        menuImagesB = null;
    }

    public static Image inUseIcon = FrameImageLoader.loadImageFrom(Fonts.headerPath, 0);
    public static Image newIcon = inUseIcon;

    /** An item's picture: a blank placeholder of the item size whatever the item. */
    public static Image getItemImage(int id, int type) {
        return FrameImageLoader.loadImageFrom(Fonts.headerPath, 4);
    }
}
