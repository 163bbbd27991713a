/**
 * Paints the shared look of the screens straight onto Display2.graphics: title bar, footer and
 * soft keys, frames, cells, buttons, tabs, input boxes and scroll bars. Colours and sizes live in
 * static fields the painters read, so changing one restyles every caller. Most painters draw
 * relative to the current origin and rely on the caller to place them; drawTitleBar and
 * drawScreenBackground first reset it to the screen corner, and paintCell moves to the cell and
 * back itself.
 */
public final class UiPainter {
    /**
     * The painters pass these to Graphics.setColor, which keeps only the low 24 bits, or as the
     * two ends of Painter.fillGradient.
     */
    public static int colorDark = 655874;
    public static int colorMid = 2437173;

    public static int colorBorder = 11184810;
    public static int colorWhite = 16777215;
    public static int colorGrey = 4473924;

    public static int colorGreen = 204616242;
    public static int colorGreenDark = 6316128;

    public static int colorRed = 16711680;

    public static int colorRedDark = 13369344;

    public static int colorGreyLight = 6710886;
    public static int colorBlack = 2236962;

    public static int colorBlue = 10748936;
    /**
     * Private, and read only by drawTitleBar as its second gradient colour.
     */
    private static int colorFrame = 7084829;
    public static int colorGold = 16748544;
    public static int colorGoldDark = 16433664;
    public static int titleHeight;
    public static int barHeight;
    public static int lineHeight;
    public static int footerHeight;
    public static int paddingSmall;
    public static int iconGap;
    public static int cornerRadius;
    public static int cornerRadiusLarge;
    public static BitmapFont font;

    static {
        cornerRadius = 6;
        cornerRadiusLarge = 8;
        iconGap = 3;
        paddingSmall = 8;
        footerHeight = 20; // 0x14
        // Only a starting value: startup replaces it with the default font's line height plus
        // twice iconGap, so a 14-pixel font gives 20.
        lineHeight = 20; // 0x14
        barHeight = 20; // 0x14
        titleHeight = 20 << 1; // 0x28
        font = Fonts.defaultFont;
    }

    public static void drawTitleBar(String title) {
        // Undoes whatever translation is active, so the bar lands at the screen's top-left corner.
        Display2.graphics.translate(
                -Display2.graphics.getTranslateX(),
                -Display2.graphics.getTranslateY());

        // The clip limits all following drawing, the title included, to the bar, and stays set
        // after return.
        Display2.graphics.setClip(0, 0, Display2.width, barHeight);
        Painter.fillGradient(Display2.graphics, colorBlue, colorFrame, 0, 0,
                Display2.width, barHeight, false);

        Display2.graphics.setColor(colorBorder);
        Display2.graphics.drawLine(0, barHeight - 1, Display2.width, barHeight - 1);

        // The title is centred on the screen's middle x with anchor 17, its y half the height the
        // bar leaves over one text line: a 20-pixel bar and a 14-pixel line give 3.
        Fonts.defaultFont.drawText(
                Display2.graphics,
                title, Display2.centerX, barHeight - Fonts.defaultFont.getLineHeight() >> 1, 17);
    }

    /**
     * Draws the footer and chooses the three soft-key commands by priority: an open menu, then a
     * popup, then the active widget of the screen's content, then the screen's own commands.
     */
    public static void drawScreenBackground(Screen screen) {
        Display2.graphics.translate(
                -Display2.graphics.getTranslateX(),
                -Display2.graphics.getTranslateY());

        Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
        // Anchor 20 is TOP|LEFT, so the footer image starts one pixel below the footer's top; with
        // no image nothing is drawn behind the keys.
        if (Screen.footerImage != null) {
            Display2.graphics.drawImage(
                    Screen.footerImage,
                    0, Display2.height - footerHeight + 1, 20);
        }

        if (screen.menu != null) {
            // While a menu is open the left key is blank and the menu supplies the other two;
            // returning here skips the popup and content cases.
            drawSoftKeys(null, screen.menu.centerCommand, screen.menu.rightCommand);
            return;
        }

        if (Screen.popup != null) {
            Widget widget;
            // A popup with no active widget shows its own commands; otherwise the widget's items
            // are shown as they are, with no fallback to the popup's commands for a null item.
            if ((widget = Screen.popup.getActiveWidget(true)) == null) {
                drawSoftKeys(
                        Screen.popup.leftCommand,
                        Screen.popup.centerCommand, Screen.popup.rightCommand);
            } else {
                drawSoftKeys(
                        widget.getLeftItem(), widget.getMiddleItem(),
                        widget.getRightItem());
            }
        } else if (screen.getContent() != null) {
            Widget widget;
            // The menu is null on this path, so each key shows the widget's item or, where that
            // item is null, the screen's own command.
            MenuItem left = (widget = screen.getActiveWidget(true)).getLeftItem();
            MenuItem middle = widget.getMiddleItem();
            MenuItem right = widget.getRightItem();

            drawSoftKeys(
                    screen.menu == null && left == null ? screen.leftCommand : left,
                    screen.menu == null && middle == null ? screen.centerCommand : middle,
                    screen.menu == null && right == null ? screen.rightCommand : right);
        } else {
            drawSoftKeys(screen.leftCommand, screen.centerCommand, screen.rightCommand);
        }
    }

    /**
     * Each key is drawn only when its command is non-null, as its icon if it has one and otherwise
     * as its text; left is anchored TOP|LEFT (20) at iconGap from the left edge, middle
     * TOP|HCENTER (17) at the screen centre, right TOP|RIGHT (24) at iconGap from the right edge.
     */
    private static void drawSoftKeys(MenuItem left, MenuItem middle, MenuItem right) {
        if (left != null) {
            if (left.icon != null) {
                Display2.graphics.drawImage(
                        left.icon,
                        iconGap, Display2.height - footerHeight + (iconGap >> 1), 20);
            } else {
                // Text is centred vertically in the footer: a 20-pixel footer and a 14-pixel line
                // put it 3 pixels below the footer's top.
                Fonts.defaultFont.drawText(
                        Display2.graphics,
                        left.text,
                        iconGap,
                        (footerHeight - Fonts.defaultFont.getLineHeight() >> 1)
                                + Display2.height
                                - footerHeight,
                        20);
            }
        }

        if (middle != null) {
            if (middle.icon != null) {
                // anchor 17 is TOP|HCENTER, so the icon hangs from the footer's top on its middle x
                Display2.graphics.drawImage(
                        middle.icon,
                        Display2.centerX, Display2.height - footerHeight + (iconGap >> 1), 17);
            } else {
                Fonts.defaultFont.drawText(
                        Display2.graphics,
                        middle.text,
                        Display2.centerX,
                        (footerHeight - Fonts.defaultFont.getLineHeight() >> 1)
                                + Display2.height
                                - footerHeight,
                        17);
            }
        }

        if (right != null) {
            if (right.icon != null) {
                Display2.graphics.drawImage(
                        right.icon,
                        Display2.width - iconGap, Display2.height - footerHeight + (iconGap >> 1), 24);
            } else {
                Fonts.defaultFont.drawText(
                        Display2.graphics,
                        right.text,
                        Display2.width - iconGap,
                        (footerHeight - Fonts.defaultFont.getLineHeight() >> 1)
                                + Display2.height
                                - footerHeight,
                        24);
            }
        }
    }

    /**
     * Draws three nested rounded rings at the current origin, the outer and inner in one fixed
     * colour and the middle white, then covers the four corners with pieces of Fonts.cornerImage.
     */
    public static void drawRoundFrame(int x, int y, int width, int height) {
        Display2.graphics.translate(0, 0);

        Display2.graphics.setColor(3033945);
        Display2.graphics.drawRoundRect(0, 0, width - 1, height - 1, 12, 12);
        Display2.graphics.drawRoundRect(2, 2, width - 5, height - 5, 9, 9);
        Display2.graphics.setColor(colorWhite);
        Display2.graphics.drawRoundRect(1, 1, width - 3, height - 3, 9, 9);

        // The corner image is read as four 5×5 quarters, each placed on the matching corner of the
        // frame, so the image must be at least 10 pixels square.
        Display2.graphics.drawRegion(Fonts.cornerImage, 0, 0, 5, 5, 0, 0, 0, 0);
        Display2.graphics.drawRegion(Fonts.cornerImage, 5, 0, 5, 5, 0, width - 5, 0, 0);
        Display2.graphics.drawRegion(Fonts.cornerImage, 0, 5, 5, 5, 0, 0, height - 5, 0);
        Display2.graphics.drawRegion(Fonts.cornerImage, 5, 5, 5, 5, 0, width - 5, height - 5, 0);

        Display2.graphics.translate(0, 0);
    }

    /**
     * paints a cell straight onto the screen at its bounds: its fill, then its text in its colour
     */
    public static void paintCell(Cell cell) {
        // Cell-relative drawing starts here; the matching translate at the end restores the origin
        // for whatever is painted next.
        Display2.graphics.translate(cell.x, cell.y);
        // A negative fill colour means no fill, leaving whatever is behind the cell visible.
        if (cell.fillColor >= 0) {
            Display2.graphics.setColor(cell.fillColor);
            Display2.graphics.fillRect(0, 0, cell.width, cell.height);
        }
        Display2.graphics.setColor(cell.textColor);
        // With anchor 17 the text is centred at half the cell width, otherwise it starts at x 0; y
        // centres one line, so a 20-pixel cell and a 14-pixel line give 3.
        cell.font.drawText(Display2.graphics, cell.text,
                cell.anchor == 17 ? cell.width >> 1 : 0,
                cell.height - cell.font.getLineHeight() >> 1, cell.anchor);
        Display2.graphics.translate(-cell.x, -cell.y);
    }

    /**
     * Fills the dialog inset 3 pixels on every side from the current origin: a 100×60 dialog gets
     * a 94×54 fill starting at (3, 3).
     */
    public static void drawPanelFill(Dialog dialog) {
        Display2.graphics.setColor(colorDark);
        Display2.graphics.fillRect(3, 3, dialog.width - 6, dialog.height - 6);
    }

    /**
     * Paints the first matching state: active, then focused with style 0, then a plain background.
     * A highlight colour with a zero top byte counts as unset and a gradient is used instead (gold
     * for active, green for focused), inset 1 pixel; a set one fills a rounded rectangle. A
     * background colour is painted only when its top byte is non-zero.
     */
    public static void drawButtonBackground(Cell cell) {
        if (cell.isActive()) {
            // The top byte serves only as a set flag here, since setColor uses just the low 24
            // bits.
            if (cell.highlightColor >>> 24 == 0) {
                Painter.fillGradient(
                        Display2.graphics,
                        colorGoldDark, colorGold,
                        1, 1,
                        cell.width - 2, cell.height - 2, false);
            } else {
                Display2.graphics.setColor(cell.highlightColor);
                Display2.graphics.fillRoundRect(
                        0, 0,
                        cell.width - 1, cell.height - 1,
                        6, 6);
            }
        } else if (cell.focused && cell.style == 0) {
            if (cell.highlightColor >>> 24 == 0) {
                Painter.fillGradient(
                        Display2.graphics,
                        colorGreen, colorGreenDark,
                        1, 1,
                        cell.width - 2, cell.height - 2, false);
            } else {
                Display2.graphics.setColor(cell.highlightColor);
                Display2.graphics.fillRoundRect(
                        0, 0,
                        cell.width - 1, cell.height - 1,
                        6, 6);
            }
        } else if (cell.backgroundColor >>> 24 != 0) {
            Display2.graphics.setColor(cell.backgroundColor);
            Display2.graphics.fillRoundRect(
                    0, 0,
                    cell.width - 1, cell.height - 1,
                    6, 6);
        }
    }

    /**
     * Cells without padding get no border. Otherwise the outer ring uses the cell's border colour,
     * or a fixed colour when its top byte is zero, and a ring 1 pixel inside it is white when
     * focused and colorBorder otherwise.
     */
    public static void drawButtonBorder(Cell cell) {
        if (cell.padding <= 0) {
            return;
        }

        if (cell.borderColor >>> 24 != 0) {
            Display2.graphics.setColor(cell.borderColor);
        } else {
            Display2.graphics.setColor(1917064);
        }
        Display2.graphics.drawRoundRect(0, 0, cell.width - 1, cell.height - 1, 6, 6);

        if (cell.focused) {
            Display2.graphics.setColor(colorWhite);
        } else {
            Display2.graphics.setColor(colorBorder);
        }
        Display2.graphics.drawRoundRect(
                1, 1,
                cell.width - 3, cell.height - 3, 6, 6);
    }

    /**
     * Only a selected cell of style 1 that has an icon gets it drawn; the value (cell height −
     * frameHeight)/2 is passed as its offset, so a 20-pixel cell and a 16-pixel frame give 2.
     */
    public static void drawItemIcon(Cell cell) {
        if (cell.style == 1 && cell.selected &&
                cell.icon != null) {
            cell.icon.drawFrame(
                    Display2.graphics, 2, 1,
                    cell.height - cell.icon.frameHeight >> 1, 0, 20);
        }
    }

    public static void drawSelectionHighlight(Cell cell) {
        if (cell.selected || cell.focused) {
            if (cell.focused) {
                Display2.graphics.setColor(cell.highlightColor >>> 24 == 0 ? colorGreen : cell.highlightColor);
            } else {
                Display2.graphics.setColor(colorGreyLight);
            }
            // focus uses the cell's highlight colour, or green when none was set; selection alone
            // uses grey
            Display2.graphics.fillRect(2, 2, cell.width - 4, cell.height - 2);

            // A one-pixel outline in a fixed colour runs along the top and down both sides of the
            // fill, which leaves a 2-pixel margin at left, right and top; single pixels at (1, 1)
            // and (width − 2, 1) round the top corners, and the bottom edge is left open.
            Display2.graphics.setColor(3289650);
            Display2.graphics.fillRect(2, 0, cell.width - 4, 1);
            Display2.graphics.fillRect(0, 2, 1, cell.height - 1);
            Display2.graphics.fillRect(cell.width - 1, 2, 1, cell.height - 1);
            Display2.graphics.fillRect(1, 1, 1, 1);
            Display2.graphics.fillRect(cell.width - 2, 1, 1, 1);
        }
    }

    /**
     * Outlines an input box, white when focused and colorBorder otherwise. A non-zero indent moves
     * the left edge right while the right edge stays at width − 1: a 100-wide box with indent 20
     * spans x 20 to 99.
     */
    public static void drawCheckFrame(InputBox field) {
        if (field.focused) {
            Display2.graphics.setColor(colorWhite);
        } else {
            Display2.graphics.setColor(colorBorder);
        }

        if (field.indent == 0) {
            Display2.graphics.drawRoundRect(
                    0, 0,
                    field.width - 1, field.height - 1,
                    cornerRadius, cornerRadius);
        } else {
            Display2.graphics.drawRoundRect(
                    0 +
                            field.indent, 0,
                    field.width - 1 -
                            field.indent,
                    field.height - 1,
                    cornerRadius, cornerRadius);
        }
    }

    public static void drawTabBackground(TabItem tab) {
        // active tabs get the gold gradient, tabs with unread lines dark red, focused ones the green one
        if (tab.isActive()) {
            // The branch order sets priority: an active tab shows gold even with unread lines, and
            // the unread colour hides focus.
            Painter.fillGradient(
                    Display2.graphics,
                    colorGoldDark, colorGold,
                    0, 0,
                    tab.width - 1,
                    tab.height - 1, false);
        } else if (tab.hasNew) {
            Display2.graphics.setColor(colorRedDark);
            Display2.graphics.fillRect(0, 0, tab.width - 1, tab.height - 1);
        } else if (tab.focused) {
            Painter.fillGradient(
                    Display2.graphics,
                    colorGreen, colorGreenDark,
                    0, 0,
                    tab.width - 1,
                    tab.height - 1, false);
        }
    }

    /**
     * Every tab gets a one-pixel line across its top in a fixed colour; only a focused tab also
     * gets a white rounded outline with cornerRadius arcs.
     */
    public static void drawTabBorder(TabItem tab) {
        Display2.graphics.setColor(5592405);
        Display2.graphics.drawLine(
                0, 0,
                tab.width - 1, 0);

        if (tab.focused) {
            Display2.graphics.setColor(colorWhite);
            Display2.graphics.drawRoundRect(
                    0, 0,
                    tab.width - 1,
                    tab.height - 1,
                    cornerRadius, cornerRadius);
        }
    }

    /**
     * Two nested rounded outlines, white outside and a fixed colour inside; the colour is left
     * white on return for whatever is drawn next.
     */
    public static void drawScrollThumb(ScrollThumb thumb) {
        Display2.graphics.setColor(colorWhite);
        Display2.graphics.drawRoundRect(1, 1, thumb.width - 3, thumb.height - 3, 4, 4);

        Display2.graphics.setColor(1382431);
        Display2.graphics.drawRoundRect(2, 2, thumb.width - 5, thumb.height - 5, 3, 3);

        Display2.graphics.setColor(colorWhite);
    }

    public static void fillScrollTrack(ScrollThumb track) {
        Display2.graphics.setColor(colorGrey);
        Display2.graphics.fillRoundRect(0, 0, track.width - 1, track.height - 1, 6, 6);
    }

    /**
     * Draws only when content and view heights differ or the widget forces a bar. The clip is
     * shrunk by padding on every side while drawing and then widened back by the same amounts.
     */
    public static void drawScrollbar(Widget widget) {
        if (widget.contentHeight != widget.viewHeight || widget.forceScrollbar) {
            Display2.graphics.setClip(
                    Display2.graphics.getClipX() + widget.padding,
                    Display2.graphics.getClipY() + widget.padding,
                    Display2.graphics.getClipWidth() -
                            (widget.padding << 1),
                    Display2.graphics.getClipHeight() -
                            (widget.padding << 1));

            Display2.graphics.setColor(201059015);
            // A 4-pixel bar sits padding pixels in from the right edge at thumbY, with a 2-pixel
            // strip inside it inset 1 pixel across and 2 at each end: width 100 and padding 2 put
            // the bar at x 94 to 97 and the strip at x 95 to 96.
            Display2.graphics.fillRoundRect(
                    widget.width - 4 - widget.padding,
                    widget.thumbY, 4, widget.thumbHeight, 4, 4);

            Display2.graphics.setColor(14582307);
            Display2.graphics.fillRect(
                    widget.width - 3 - widget.padding,
                    widget.thumbY + 2, 2, widget.thumbHeight - 4);

            Display2.graphics.setClip(
                    Display2.graphics.getClipX() - widget.padding,
                    Display2.graphics.getClipY() - widget.padding,
                    Display2.graphics.getClipWidth() +
                            (widget.padding << 1),
                    Display2.graphics.getClipHeight() +
                            (widget.padding << 1));
        }
    }
}
