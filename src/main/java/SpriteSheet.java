/*
 * Cuts frames out of one image laid out as a strip and draws or copies a frame by index. The strip
 * runs top to bottom by default, or left to right when horizontal. frameCount is the strip length
 * divided by the frame size along it, truncated, and frameOffsets holds each frame's starting
 * pixel.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    private Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private int[] frameOffsets;
    private int frameSize;
    private boolean horizontal = false;

    private SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this(image, frameWidth, frameHeight, false);
    }

    public SpriteSheet(Image image, int frameWidth, int frameHeight, boolean horizontal) {
        super();
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameSize = horizontal ? image.getWidth() : image.getHeight();
        // Example: a 100 px tall vertical strip with 32 px frames has 3 frames, and the last 4 px
        // are never drawn.
        this.frameCount = this.frameSize / (horizontal ? frameWidth : frameHeight);
        this.frameOffsets = new int[this.frameCount];
        for (int i = 0; i < frameCount; i++) {
            this.frameOffsets[i] = i * (horizontal ? frameWidth : frameHeight);
        }
        this.horizontal = horizontal;
    }

    /**
     * Splits the image vertically into frameCount frames.
     */
    public SpriteSheet(Image image, int frameCount) {
        // Example: height 90 with 4 frames gives 22 px frames, so only 88 px are used.
        this(image, image.getWidth(), image.getHeight() / frameCount);
    }

    public final void draw(int frame, int x, int y, int opts, Graphics g) {
        drawFrame(g, frame, x, y, opts, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawFrame(Graphics g, int frame, int x, int y, int opts, int anchor) {
        // Out-of-range frames and a null image draw nothing.
        if ((frame >= 0) && (frame < this.frameCount)) {
            if ((!this.horizontal) && (this.image != null)) {
                g.drawRegion(this.image, 0, this.frameOffsets[frame],
                        this.frameWidth, this.frameHeight,
                        opts, x, y, anchor);
            } else if ((this.image != null) && (this.horizontal)) {
                g.drawRegion(this.image, this.frameOffsets[frame], 0,
                        this.frameWidth, this.frameHeight,
                        opts, x, y, anchor);
            }
        }
    }

    public final Image getFrameImage(int frame) {
        int x = this.horizontal ? (frame * this.frameWidth) : 0;
        int y = this.horizontal ? 0 : (frame * this.frameHeight);
        // Transform 0 copies the region unchanged. The index must lie within frameCount for the
        // region to fall inside the image.
        return Image.createImage(this.image, x, y, this.frameWidth, this.frameHeight, 0);
    }

    public final Image getImage() {
        return this.image;
    }
}
