/*
 * Draws a one-line label with an optional sprite icon, and scrolls text that overflows its box,
 * marquee style, while focused. setText sizes the widget from both fonts and the icon.
 * setIconWithSize replaces size with the icon's dimensions without touching width and height, so
 * setText must run afterward. Focus calls updateScrollRange, which arms a one-second start timer.
 * tick then shifts the text 2 pixels per tick while the widget rests at its target position, and
 * pauses one second after passing the end. It then either resets the offset or, for background
 * style 1, slides the label above the top, where it clears Screen.scrollingLabel.
 */
import javax.microedition.lcdui.Image;

public class ScrollingLabel extends Widget {
	public String text;
	public SpriteSheet icon;
	public int frameIndex = 0;
	public byte mode = 0;
	public boolean animated = false;
	public int anchor = 20;
	/**
	 * Value 8 draws the icon at the left with text after it, 4 at the right edge, and 32 centered
	 * above the text.
	 */
	private int iconPlacement = 8;
	private int iconGap = 2;
	private int scrollOffset = 0;
	private int scrollRange = 0;
	private boolean scrolling = false;
	private boolean autoScroll = true;

	public BitmapFont font = Fonts.regular;
	public BitmapFont focusedFont = Fonts.bold;
	public boolean flashing = false;
	public byte backgroundStyle = 0;
	private long scrollStartTime;
	/**
	 * -1 means no pending start, and updateScrollRange sets it to 1000 ms; pauseDelay uses the
	 * same -1 convention.
	 */
	private long scrollDelay = -1;
	private long pauseStartTime;
	private long pauseDelay = -1;

	private ScrollingLabel(String text, BitmapFont font, BitmapFont focusedFont) {
		this.font = font;
		// A null focused font falls back to the regular font, so both fonts are always usable in
		// measuring.
		this.focusedFont = focusedFont != null ? focusedFont : font;
		margin = UiPainter.iconGap;
		setText(text);
		focusedMetrics = false;
	}

	public ScrollingLabel() {
	}

	public ScrollingLabel(String text) {
		this(text, Fonts.bold);
	}

	public ScrollingLabel(String text, BitmapFont focusedFont) {
		this(text, focusedFont, focusedFont);
	}

	public final void setText(String newText) {
		text = newText;
		// The taller of the two fonts sets the height, so switching fonts on focus does not change
		// the size.
		size.height = Math.max(font.getLineHeight(), focusedFont.getLineHeight());
		if(text != null) {
			size.width = Math.max(font.measureWidth(text), focusedFont.measureWidth(text));
		}
		if(icon != null) {
			size.width += icon.frameWidth + iconGap;
			size.height = Math.max(icon.frameHeight, size.height);
		}
		// Outer size adds margin plus padding on both sides; for example, text 40 wide with margin
		// 2 and padding 1 gives width 46.
		height = size.height + ((margin + padding) << 1);
		width = size.width + ((margin + padding) << 1);
	}

	public final void setIcon(final Image img) {
		if(img == null) {
			return;
		}
		setIconWithSize(img, new Size(img.getWidth(), img.getHeight()), false);
	}

	public final void setIconWithSize(final Image img, final Size iconSize, final boolean swapEdge) {
		if(img == null) {
			return;
		}
		// The image is split into frames of iconSize, and the animation restarts at frame 0.
		icon = new SpriteSheet(img, iconSize.width, iconSize.height, false);
		frameIndex = 0;
		size = new Size(iconSize.width, iconSize.height);
	}

	public void paint() {
		super.paint();
		if(icon == null && (text == null || text.length() == 0)) {
			(focused ? focusedFont : font).drawText(Display2.graphics, "", (anchor == 17) ? (width >> 1) - margin : scrollOffset, 0, anchor);
			return;
		}
		// The clip is saved because the icon branches narrow it with clipRect, and it is restored
		// at the end.
		int ox = Display2.graphics.getClipX();
		int oy = Display2.graphics.getClipY();
		int ow = Display2.graphics.getClipWidth();
		int oh = Display2.graphics.getClipHeight();
		if(icon != null) {
			if(text == null || "".equals(text)) {
				// With an icon and no text, the icon alone is drawn centered in the content area,
				// and no clip is changed.
				int iconY = ((height >> 1) - margin - padding);
				icon.drawFrame(Display2.graphics, frameIndex, (width >> 1) - margin - padding, iconY, 0, 3);
				return;
			} else if(iconPlacement == 32) {
				int maxDim = Math.max(font.getLineHeight(), focusedFont.getLineHeight());
				int iconHeight = height - ((margin + padding) << 1);
				// For placement 32, the icon sits centered in the space above one line of text.
				int iconY = (iconHeight - maxDim) >> 1;
				icon.drawFrame(Display2.graphics, frameIndex, (width >> 1) - margin - padding, iconY, 0, 3);
			} else {
				int iconX = (iconPlacement == 4) ? width - ((margin + padding) << 1) : 1;
				icon.drawFrame(Display2.graphics, frameIndex, iconX, 0, 0, (iconPlacement == 8) ? 20 : 24);
				if(iconPlacement == 8) {
					// Text is clipped to the strip right of the icon so that scrolled text cannot
					// draw over it.
					Display2.graphics.clipRect(icon.frameWidth, 0, (width - (icon.frameWidth + (margin << 1) + iconGap)), height);
				} else if(iconPlacement == 4) {
					Display2.graphics.clipRect(0, 0, (width - (icon.frameWidth + (margin << 1) + iconGap)), height);
				}
			}
		}
		// Right-anchored text ignores scrollOffset, so it never moves.
		if(anchor == 24) {
			if(icon == null) {
				(focused ? focusedFont : font).drawText(Display2.graphics, text, width - (margin << 1), (height >> 1) - ((focusedMetrics ? (focusedFont.getLineHeight() >> 1) : (font.getLineHeight() >> 1))) - UiPainter.iconGap, anchor);
			} else {
				(focused ? focusedFont : font).drawText(Display2.graphics, text, (iconPlacement == 8) ? width - (margin << 1) : width - (margin << 1) - icon.frameWidth + iconGap, (height >> 1) - ((focusedMetrics ? (focusedFont.getLineHeight() >> 1) : (font.getLineHeight() >> 1))) - UiPainter.iconGap, anchor);
			}
		} else {
			// Centered text (anchor 17) uses the middle. Placement 8 starts after the icon,
			// shifted left by scrollOffset, which goes negative while scrolling.
			int textX = (anchor == 17) ? (width >> 1) - margin - padding : (iconPlacement == 8) ? scrollOffset + ((icon == null) ? 0 : icon.frameWidth + iconGap) : (width >> 1) - (focused ? focusedFont : font).measureWidth(text) - UiPainter.iconGap;
			int maxDim = Math.max(font.getLineHeight(), focusedFont.getLineHeight());
			int textY = (iconPlacement == 32) ? height - ((margin + padding) << 1) - maxDim : (height >> 1) - ((focused ? focusedFont : font).getLineHeight() >> 1) - UiPainter.iconGap;
			(focused ? focusedFont : font).drawText(Display2.graphics, text, textX, textY, anchor);
		}
		Display2.graphics.setClip(ox, oy, ow, oh);
	}

	public void paintBackground() {
		// The background flashes red on frames whose count mod 10 is 4 to 9, which is six of every
		// ten frames.
		if(flashing && Display2.frameCount % 10 > 3) {
			Display2.graphics.setColor(0xEE0000);
			Display2.graphics.fillRect(0, 0, width, height);
		} else if(backgroundStyle == 1) {
			Display2.graphics.setColor(0x0C3E88);
			Display2.graphics.fillRect(0, 0, width, height);
		}
	}

	public final void updateScrollRange(long delay) {
		// The width is measured with focusedFont because scrolling runs only while focused.
		int textWidth = focusedFont.measureWidth(text);
		if(backgroundStyle == 0) {
			// The range is the overflow past the free width; for example, text 120 in width 100
			// with margin 2 and no icon gives 120 - 96 = 24 pixels to scroll. Style 1 scrolls the
			// whole text width.
			scrollRange = textWidth - (width - (margin << 1) - ((icon == null || anchor == 1) ? 0 : iconGap + icon.frameWidth));
		} else {
			scrollRange = textWidth;
		}
		// The start timer is armed only when the text overflows; otherwise scrolling never begins.
		if((scrollRange > 0 && width > 0)) {
			scrollStartTime = System.currentTimeMillis();
			scrollDelay = 1000;
		}
	}

	private void pauseScroll(int idleTime) {
		scrolling = false;
		pauseStartTime = System.currentTimeMillis();
		pauseDelay = idleTime;
	}

	public void tick() {
		super.tick();
		long time = System.currentTimeMillis();
		// The timer fires once and then resets to -1.
		if(scrollDelay != -1 && time - scrollStartTime >= scrollDelay) {
			scrollDelay = -1;
			scrolling = true;
		}
		if(pauseDelay != -1 && time - pauseStartTime >= pauseDelay) {
			pauseDelay = -1;
			// Style 1 moves targetY to -height so the label slides up out of view; other styles
			// snap back to the start.
			if(backgroundStyle == 1) {
				targetY = -height;
			} else {
				scrollOffset = 0;
			}
		}
		// Scrolling waits while the widget is still moving toward its target.
		if(scrolling && posY == targetY && posX == targetX) {
			scrollOffset -= 2;
			// With range 24, the thirteenth tick reaches -26, which is below -24, and pauses.
			if(scrollOffset < -scrollRange) {
				pauseScroll(1000);
			}
		}
		// Once the label is fully above the top, the shared reference is dropped.
		if(posY <= -height) {
			Screen.scrollingLabel = null;
		}
		// The icon advances one frame every third display frame and wraps to 0.
		if(Display2.frameCount % 3 == 0) {
			if(icon != null && animated) {
				frameIndex++;
				if(frameIndex >= icon.frameCount) {
					frameIndex = 0;
				}
			}
		}
	}

	public void onFocus() {
		super.onFocus();
		if(autoScroll) {
			updateScrollRange(1000);
		}
	}

	public void onBlur() {
		super.onBlur();
		if(autoScroll) {
			if(scrolling) {
				// A zero pause lets the next tick reset the offset right away.
				pauseScroll(0);
			}
		}
	}
}
