import javax.microedition.lcdui.Image;

/**
 * Images of the shared art file (frames of a FrameImageLoader resource; blank placeholders).
 * Frame 0 header icon, 1 logo, 2 frame corners, 3 spinner strip, 4 menu icon.
 */
public final class Assets {
    public static Image logo;
    public static Image[] mainMenuImages;
    public static Image[] gameMenuImages;
    public static Image[] images;
    public static Image[] icons;
    /** the game screens' font (the lotto's open bets and countdown); getFont loads it */
    public static BitmapFont gameFont;

    public static void prepare() {
        if (logo == null) {
            logo = FrameImageLoader.loadImageFrom(Fonts.artPath, 1);
        }
        if (Fonts.headerImage == null) {
            Fonts.headerImage = FrameImageLoader.loadImageFrom(Fonts.artPath, 0);
        }
    }

    /** The login screen's corner decorations: set 1 has one image per corner slot. */
    public static Image[] loadImages(int set) {
        Image[] images = new Image[5];
        for (int i = 1; i < images.length; i++) {
            images[i] = FrameImageLoader.loadImageFrom(Fonts.artPath, 0);
        }
        return images;
    }

    /** Loads the icons of menu type 0 (set A) and 1 (set B): one per entry. */
    public static void loadMenu(int type) {
        Image icon = FrameImageLoader.loadImageFrom(Fonts.artPath, 4);
        mainMenuImages = new Image[16];
        gameMenuImages = new Image[16];
        for (int i = 0; i < 16; i++) {
            mainMenuImages[i] = icon;
            gameMenuImages[i] = icon;
        }
    }

    public static void selectMenu(int type) {
        if (mainMenuImages == null) {
            loadMenu(type);
        }
    }

    public static void unloadAll() {
        mainMenuImages = null;
        gameMenuImages = null;
    }

    public static Image infoIcon;
    /** a list row's icon: plain, selected, highlighted */
    public static Image[] itemIcons;
    private static Image itemImage;

    /** Loads the item lists' icons; release drops them when the list closes. */
    public static void loadItems() {
        infoIcon = FrameImageLoader.loadImageFrom(Fonts.artPath, 0);
        itemImage = FrameImageLoader.loadImageFrom(Fonts.artPath, 4);
        itemIcons = new Image[3];
        for (int i = 0; i < 3; i++) {
            itemIcons[i] = FrameImageLoader.loadImageFrom(Fonts.artPath, 2);
        }
    }

    public static void release() {
        infoIcon = null;
        itemImage = null;
        itemIcons = null;
    }

    /** The picture of an item or avatar by its id: one blank placeholder for all. */
    public static Image getImage(int id) {
        return itemImage;
    }

    /** The font of a list row's value (a price). */
    /** the room list's row icon; board images per game type 1-5: A large (layout 1), B small */
    public static Image roomIcon, lockIcon;
    public static Image[][] boardImagesLarge;
    public static Image[][] boardImagesSmall;

    public static void load() {
        roomIcon = FrameImageLoader.loadImageFrom(Fonts.artPath, 0);
    }

    public static void unload() {
        roomIcon = null;
    }

    public static void loadSmall() {
        boardImagesSmall = loadBoards(0);
    }

    public static void loadLarge() {
        boardImagesLarge = loadBoards(4);
    }

    public static void unloadSmall() {
        boardImagesSmall = null;
    }

    public static void unloadLarge() {
        boardImagesLarge = null;
    }

    /** the mark of a board with a password */
    public static void loadCommon() {
        lockIcon = FrameImageLoader.loadImageFrom(Fonts.artPath, 2);
    }

    private static Image[][] loadBoards(int frame) {
        Image[][] images = new Image[6][1];
        for (int i = 0; i < images.length; i++) {
            images[i][0] = FrameImageLoader.loadImageFrom(Fonts.artPath, frame);
        }
        return images;
    }

    public static BitmapFont getValueFont() {
        return Fonts.bold;
    }

    /** The shared image set of the screens drawn from it (set 0), loaded once. */
    public static void loadImages() {
        if (images == null) {
            images = loadImages(0);
        }
    }

    /** The small icons (frame 0), one per slot of the image set. */
    public static void loadIcons() {
        if (icons == null) {
            icons = new Image[5];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = FrameImageLoader.loadImageFrom(Fonts.artPath, 0);
            }
        }
    }

    /** Drops the image set and loads it again; the icons stay. */
    public static void reloadImages() {
        images = null;
        loadImages();
    }

    public static BitmapFont getFont() {
        if (gameFont == null) {
            gameFont = Fonts.bold;
        }
        return gameFont;
    }

    public static Image inUseIcon = FrameImageLoader.loadImageFrom(Fonts.artPath, 2);
    public static Image newIcon = inUseIcon;
    public static Image[] buttonIcons = {inUseIcon, inUseIcon, inUseIcon, inUseIcon, inUseIcon};
    public static BitmapFont narrowFont = Fonts.smallFont;


    /** An item's picture: a blank placeholder of the item size whatever the item. */
    public static Image getItemImage(int id, int type) {
        return FrameImageLoader.loadImageFrom(Fonts.artPath, 4);
    }
}
