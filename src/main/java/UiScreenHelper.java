/*
 * Draws an item card on the screen, places floating tooltip text for a position, and handles going
 * back to the screen named on top of History.returnStack. drawItem and showTooltip resolve a
 * position the same way, adding 4 when selected is 13, then group positions in pairs: 0/6, 1/7,
 * 2/4 and 3/5. drawItem keeps its layout values in static fields that every call overwrites.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiScreenHelper {

   
	/**
	 * How far above the screen bottom the bottom-edge cards sit.
	 */
	private static int bottomOffset;
	private static int imageWidth;
	public static int margin;


	public static void drawItem(final boolean isPreview, final int pos, final SlotItem item, final int selected,
			final int itemID) {
		if (item == null || item.id == -1) {
			return;
		}
		final Image img = Assets.getItemImage(item.id, item.imageType);
		// A missing image counts as width 0 so text starts at the margin; text is offset by at
		// most 40 pixels even when the image is wider.
		imageWidth = img == null ? 0 : img.getWidth();
		if (imageWidth > 40) {
			imageWidth = 40;
		}
		// A preview with selected 3 lifts bottom cards to 73 pixels above the bottom with a
		// 10-pixel margin; otherwise they sit one UiPainter.lineHeight up with a 2-pixel margin.
		if (isPreview && selected == 3) {
			margin = 10;
			bottomOffset = 73;
		} else {
			margin = 2;
			bottomOffset = UiPainter.lineHeight;
		}
		final int realPos;
		// Pos 2 with selected 13 becomes 6 and draws bottom-left; a resulting value outside 0 to 7
		// draws nothing.
		if (selected == 13) {
			realPos = pos + 4;
		} else {
			realPos = pos;
		}
		switch (realPos) {
		case 0:
		case 6:
			if (img != null) {
				// Anchor 36 is bottom-left; the other cases use 40 bottom-right, 24 top-right and
				// 20 top-left.
				Display2.graphics.drawImage(img, margin, Display2.height - bottomOffset, 36); //畫圖示
			}
			// BitmapFont.drawText reads only horizontal anchor bits, so each y here is the top
			// edge of a text line, and anchor 36 left-aligns the text after the icon column.
			Fonts.labelFont.drawText(Display2.graphics, item.name, margin + imageWidth, Display2.height - bottomOffset - 40, 36); //畫名稱
			// Screens at least 240 wide use the regular fonts and label the stat with
			// Strings.get(196); narrower ones use smaller fonts and the bare stat, where base 12
			// and percent 5 print as 12+5%.
			if (Display2.width >= 240) {
				Fonts.font.drawText(Display2.graphics, item.description, imageWidth + margin, Display2.height - bottomOffset
						- Fonts.labelFont.getLineHeight() - 12, 36);
				Fonts.labelFont.drawText(Display2.graphics, Strings.get(196) + ": " + item.stat.base + "+" + item.stat.percent + "%",
						margin + imageWidth, Display2.height - bottomOffset - Fonts.labelFont.getLineHeight(), 36);
			} else {
				Fonts.smallFont.drawText(Display2.graphics, item.description, margin + imageWidth, Display2.height - bottomOffset
						- Fonts.labelFont.getLineHeight() - 12, 36);
				Fonts.smallFont.drawText(Display2.graphics, item.stat.base + "+" + item.stat.percent + "%", imageWidth + margin, Display2.height
						- bottomOffset - Fonts.labelFont.getLineHeight() - 2, 36);
			}
			// Outside preview, the in-use icon marks the item whose id equals itemID and takes
			// precedence over the new-item icon.
			if (!isPreview) {
				if (item.id == itemID) {
					Display2.graphics.drawImage(Assets.inUseIcon, margin, Display2.height - UiPainter.lineHeight - 40, 36); //畫正在使用ｃ
				} else if (item.isNew) {
					Display2.graphics.drawImage(Assets.newIcon, margin, Display2.height - UiPainter.lineHeight - 40, 36); //畫新物品!
				}
			}
			return;
		case 1:
		case 7:
			if (img != null) {
				Display2.graphics.drawImage(img, Display2.width - margin, Display2.height - bottomOffset, 40);
			}
			Fonts.labelFont.drawText(Display2.graphics, item.name, Display2.width - imageWidth - margin, Display2.height - 40 - bottomOffset, 40);
			if (Display2.width >= 240) {
				Fonts.font.drawText(Display2.graphics, item.description, Display2.width - imageWidth - margin, Display2.height - bottomOffset - 40
						+ Fonts.labelFont.getLineHeight(), 40);
				Fonts.labelFont.drawText(Display2.graphics, Strings.get(196) + ": " + item.stat.base + "+" + item.stat.percent + "%",
						Display2.width - imageWidth - margin, Display2.height - bottomOffset - 40 + 2 * Fonts.labelFont.getLineHeight(), 40);
			} else {
				Fonts.smallFont.drawText(Display2.graphics, item.description, Display2.width - imageWidth - margin, Display2.height - bottomOffset
						- Fonts.labelFont.getLineHeight() - 12, 40);
				Fonts.smallFont.drawText(Display2.graphics, item.stat.base + "+" + item.stat.percent + "%", Display2.width - imageWidth - margin, Display2.height
						- bottomOffset - Fonts.labelFont.getLineHeight() - 2, 40);
			}
			if (!isPreview) {
				if (item.id == itemID) {
					Display2.graphics.drawImage(Assets.inUseIcon, Display2.width - margin, Display2.height - UiPainter.lineHeight - 40, 40);
				} else if (item.isNew) {
					Display2.graphics.drawImage(Assets.newIcon, Display2.width - margin, Display2.height - UiPainter.lineHeight - 40, 40);
				}
			}
			return;
		// Top cards start at y 1 and stack name, description and stat one labelFont line apart;
		// their status icon sits at y 40.
		case 2:
		case 4:
			if (img != null) {
				Display2.graphics.drawImage(img, Display2.width - margin, 1, 24);
			}
			Fonts.labelFont.drawText(Display2.graphics, item.name, Display2.width - imageWidth - margin, 1, 24);
			if (Display2.width >= 240) {
				Fonts.font.drawText(Display2.graphics, item.description, Display2.width - imageWidth - margin, Fonts.labelFont
						.getLineHeight() + 1, 24);
				Fonts.labelFont.drawText(Display2.graphics, Strings.get(196) + ": " + item.stat.base + "+" + item.stat.percent + "%",
						Display2.width - imageWidth - margin, 2 * Fonts.labelFont.getLineHeight() + 1, 24);
			} else {
				Assets.narrowFont.drawText(Display2.graphics, item.description, Display2.width - imageWidth - margin, Fonts.labelFont
						.getLineHeight() + UiPainter.iconGap, 24);
				Assets.narrowFont.drawText(Display2.graphics, item.stat.base + "+" + item.stat.percent + "%", Display2.width - imageWidth - margin, Fonts.labelFont
						.getLineHeight() + UiPainter.iconGap + 9, 24);
			}
			if (!isPreview) {
				if (item.id == itemID) {
					Display2.graphics.drawImage(Assets.inUseIcon, Display2.width - margin, 40, 24);
				} else if (item.isNew) {
					Display2.graphics.drawImage(Assets.newIcon, Display2.width - margin, 40, 24);
				}
			}
			return;
		case 3:
		case 5:
			if (img != null) {
				Display2.graphics.drawImage(img, margin, 1, 20);
			}
			Fonts.labelFont.drawText(Display2.graphics, item.name, margin + imageWidth, 1, 20);
			if (Display2.width >= 240) {
				Fonts.font.drawText(Display2.graphics, item.description, margin + imageWidth, Fonts.labelFont.getLineHeight() + 1, 20);
				Fonts.labelFont.drawText(Display2.graphics, Strings.get(196) + ": " + item.stat.base + "+" + item.stat.percent + "%",
						imageWidth + margin, 2 * Fonts.labelFont.getLineHeight() + 1, 20);
			} else {
				Assets.narrowFont.drawText(Display2.graphics, item.description, margin + imageWidth, Fonts.labelFont.getLineHeight()
						+ UiPainter.iconGap, 20);
				Assets.narrowFont.drawText(Display2.graphics, item.stat.base + "+" + item.stat.percent + "%", imageWidth + margin,
						Fonts.labelFont.getLineHeight() + UiPainter.iconGap + 9, 20);
			}
			if (!isPreview) {
				if (item.id == itemID) {
					Display2.graphics.drawImage(Assets.inUseIcon, margin, 40, 20);
				} else if (item.isNew) {
					Display2.graphics.drawImage(Assets.newIcon, margin, 40, 20);
				}
			}
			return;
		}
	}

	public static void showTooltip(final String text, final int pos, final int selected) {
		final int tooltipPos;
		if (selected == 13) {
			tooltipPos = pos + 4;
		} else {
			tooltipPos = pos;
		}
		int x, y, dir;
		switch (tooltipPos) {
		case 1:
		case 7:
			dir = -1;
			// frameCount % 4 adds 0, 5, 10 or 15 pixels, so frame 7 adds 15 and the text bobs;
			// with selected 3 this case uses a fixed point 100 pixels above the bottom.
			y = (selected != 3) ? -50 + Display2.centerY + 5 * (Display2.frameCount % 4) : -100 + Display2.height;
			x = Display2.width - 30;
			break;
		case 0:
		case 6:
			dir = -1;
			y = -100 + Display2.height + 5 * (Display2.frameCount % 4);
			// frameCount % 6 slides x by 0 to 50 pixels from 30 left of centre.
			x = (selected != 3) ? Display2.centerX - 30 + 10 * (Display2.frameCount % 6) : 30;
			break;
		case 2:
		case 4:
			dir = 1;
			y = 20 + 5 * (Display2.frameCount % 4);
			x = (selected != 3) ? Display2.centerX : Display2.width - 30;
			break;
		case 3:
		case 5:
			x = 30;
			y = (selected != 3) ? -50 + Display2.centerY + 5 * (Display2.frameCount % 4) : 20;
			dir = (selected != 3) ? -1 : 1;
			break;
		// Any other position puts the text 60 pixels above the centre with dir 0.
		default:
			y = -60 + Display2.centerY;
			x = Display2.centerX;
			dir = 0;
			break;
		}

		Effects.showFloatingText(text, x, y, dir);
	}

	/**
	 * One entry is popped in every branch; an empty stack yields "" and takes the last branch.
	 * finishAction always runs before the next screen or GameActions.requestReturn.
	 */
	public static void navigateBack(final byte action, final byte sendLock) {
		final String returnTo = History.returnStack.isEmpty() ? "" : History.returnStack.pop()
				.toString();
		if (returnTo.equals("MAINMENU")) {
			GameActions.finishAction(action, sendLock);
			final MainMenuScreen mmcs = new MainMenuScreen(1);
			mmcs.show(-1);
		} else if (returnTo.equals("ROOMLIST")) {
			Dialogs.closeDialog();
			GameActions.finishAction(action, sendLock);
			GameActions.showRoomList(Dialogs.roomList);
		} else {
			Dialogs.showWait(Strings.get(390));
			GameActions.finishAction(action, sendLock);
			GameActions.requestReturn(action);
		}
	}
	
	/**
	 * Same dispatch as navigateBack without finishAction, with the wait text Strings.get(143).
	 */
	public static void navigateBackDefault(final byte action) {
		final String o = History.returnStack.isEmpty() ? "" : History.returnStack.pop()
				.toString();
		if (o.equals("MAINMENU")) {
			new MainMenuScreen(1).show(-1);
		} else if (o.equals("ROOMLIST")) {
			Dialogs.closeDialog();
			GameActions.showRoomList(Dialogs.roomList);
		} else {
			Dialogs.showWait(Strings.get(143));
			GameActions.requestReturn(action);
		}
	}
}
