/*
 * Draws, measures and wraps text either with a system Font, built by create, or with a bitmap
 * glyph strip, built by the public constructor, and can replace smiley tokens with inline images.
 * drawText and measureWidth follow the same rules, so drawn and measured widths agree: a smiley
 * token splits the string and both halves recurse, a character missing from charset uses glyph 0,
 * and spacing falls between glyphs only. wrapText picks each line break by calling measureWidth.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

	private boolean useImageFont = true;
	private Image image;

	public Font font;

	public String charset;
	public int charHeight;

	public static boolean useSmileys = true;
	/**
	 * Tokens are tried in this array order, not by where they appear in the text; a token's index
	 * is also its cell in smileyImage, a row of squares smileySize pixels wide.
	 */
	public static String smileys[] = { ":D", ":P", ":)", ":@", "(c)", "/--", "(w)", "(b)", ":(",
			"(d)", "(s)", "8|", "(y)", "(n)", ":*", "U-", "(l)", ":S",
			"(?)", ":zZ", "(B)", "(h)", "(u)", "@^", "@-" };
	public static int smileySize;
	public static Image smileyImage;

	public byte charWidths[];
	public int charSpacing;

	public static BitmapFont create(final int face, final int style, final int size) {
		return new BitmapFont(face, style, size);
	}

	private BitmapFont(final int face, final int style, final int size) {
		font = Font.getFont(face, style, size);
	}

	/**
	 * Bitmap mode: glyph n is the strip row starting at n * charHeight in src, charWidths[n]
	 * pixels wide, drawing the character charset.charAt(n).
	 */
	public BitmapFont(final String s, final byte p[], final int height, final Image src, final int spacing) {
		charset = s;
		charWidths = p;
		charHeight = height;
		charSpacing = spacing;
		image = src;
	}

	public final void drawText(final Graphics g, String text, int x, int y, final int anchor) {
		// Only the horizontal anchor bits are read (8 right, 1 centre); text is then drawn with
		// anchor 20, so y is always the top edge of the text.
		if ((anchor & 8) > 0) { // right
			x = x - measureWidth(text);
		} else if ((anchor & 1) > 0) { // center
			x = x - (measureWidth(text) >> 1);
		}

		if (useSmileys && smileyImage != null) {
			for (int i = 0; i < smileys.length; i++) {
				final String key = smileys[i];
				final int smileyPos = text.indexOf(key);
				if (smileyPos >= 0) {
					final String leftPart = text.substring(0, smileyPos);
					final String rightPart = text.substring(smileyPos + key.length(), text.length());
					// The left part may still hold tokens listed later in the array, so it
					// recurses; anchor 20 because x is already resolved.
					drawText(g, leftPart, x, y, 20);
					x += measureWidth(leftPart);
					// Anchor 6, left and vertical centre, centres the smiley on charHeight / 2
					// below y.
					g.drawRegion(smileyImage, i * smileySize, 0, smileySize, smileySize, 0, x, y + (charHeight >> 1), 6);
					drawText(g, rightPart, x + smileySize, y, 20);
					return;
				}
			}
		}

		if (font != null) {
			g.setFont(font);
			g.drawString(text, x, y, 20);
			return;
		}
		final int end = text.length() - 1;
		for (int i = 0; i <= end; i++) {
			int idx = charset.indexOf(text.charAt(i));
			if (idx == -1) idx = 0;
			if (idx >= 0) {
				if (useImageFont) {
					g.drawRegion(image, 0, idx * charHeight, charWidths[idx], charHeight, 0, x, y, 20);
				} else {
					g.drawRegion(image, ((int[]) null)[idx], 0, charWidths[idx], charHeight, 0, x, y, 20);
				}
			}
			// Widths 5 and 6 with spacing 1 give 5 + 1 + 6 = 12 for a two-character string, with
			// no spacing after the last glyph.
			x += charWidths[idx] + ((i == end) ? 0 : charSpacing);
		}
	}

	public final int measureWidth(final String text) {
		if (useSmileys && smileyImage != null && smileys != null) {
			for (int i = 0; i < smileys.length; i++) {
				final String key = smileys[i];
				final int smileyPos = text.indexOf(key);
				if (smileyPos >= 0) {
					final String leftPart = text.substring(0, smileyPos);
					final String rightPart = text.substring(smileyPos + key.length(), text.length());
					return measureWidth(leftPart) + smileySize + measureWidth(rightPart);
				}
			}
		}
		// An empty string measures 0, since the loop never runs.
		if (font == null) {
			int width = 0;
			int idx;
			final int end = text.length() - 1;
			for (int i = 0; i <= end; i++) {
				idx = charset.indexOf(text.charAt(i));
				if (idx == -1) idx = 0;
				width += charWidths[idx] + ((i == end) ? 0 : charSpacing);
			}
			return width;
		} else {
			return font.stringWidth(text);
		}
	}

	/**
	 * Greedy wrap: a line grows one character at a time while it fits max_width, remembering the
	 * last space, and a newline ends it early. With 5-pixel glyphs, no spacing and max_width 15,
	 * "ab cd" overflows at 'c', breaks at the space and yields "ab" then "cd", each trimmed.
	 */
	public final String[] wrapText(final String s, final int max_width) {
		final Vector lines = new Vector();

		int start = 0;
		final int length = s.length();

		while (start < length) {

			int newEnd = -1;
			int last_space = -1;
			int end = start;
			while (end < length) {
				if (measureWidth(s.substring(start, end + 1)) <= max_width) {
					
					if (s.charAt(end) == ' ') {
						last_space = end;
					} else if (s.charAt(end) == '\n') {
						newEnd = end;
						break;
					}

					end++;
				} else {
					if (last_space == -1) {
						last_space = end;
					}
					break;
				}
			}
			if (newEnd != -1) 
				end = newEnd;
			else {
			// 行太長時在最後一個空白處斷行
			if (end != length && last_space > start) {
				end = last_space;
			} else if (end == start) {
				// Not even the first character fits: it takes a line of its own, so the wrap moves on.
				end++;
			}
			}
			lines.addElement(s.substring(start, end).trim());

			// The newline that ended a line is skipped so the next line does not begin with it; a
			// space left at a break is removed later by trim.
			if (end >= 0 && end < length && s.charAt(end) == '\n') {
				end++;
			}
			start = end;
		}

		final String retval[] = new String[lines.size()];
		lines.copyInto(retval);

		return retval;
	}

	public final int getLineHeight() {
		return font == null ? charHeight : font.getHeight();
	}

	public static BitmapFont getDefault() {
		return Fonts.defaultFont;
	}

	public final int charWidth(final char ch) {
		// A character missing from charset measures as glyph 0, as in measureWidth.
		return font == null ? charWidths[Math.max(charset.indexOf(ch), 0)] : font.charWidth(ch);
	}

	public final int stringWidth(final String text) {
		return measureWidth(text);
	}

	/**
	 * These read the system Font, which only create sets; a bitmap font has font null.
	 */
	public final int getFontFace() {
		return font.getFace();
	}

	public final int getFontStyle() {
		return font.getStyle();
	}

	public final int getFontSize() {
		return font.getSize();
	}

}
