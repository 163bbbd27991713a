/*
 * Scrollable vertical list widget that paints each element as a row with an icon, a title, a
 * subtitle, a right-aligned value and a corner marker, and moves one selection with keys or the
 * pointer. setItems works out each row's top offset in itemY and the total content height. Key
 * handling, hit-testing, scrolling and painting all read those offsets, so itemY must be rebuilt
 * whenever the list changes, which refresh does. In mode 1 the elements are rooms, with a floor
 * heading drawn above the first room of each floor. The select command fires on a pointer release
 * over the pressed, selected row.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ListMenu extends Widget {
    /**
     * 0 for plain rows, 1 for rooms grouped under floor headings.
     */
    private byte mode = 0;
    /**
     * Heading texts that paint indexes by floor number.
     */
    private String[] labels;
    private int headingHeight;
    public Vector items;
    /**
     * Height of every row; the constructor replaces this default with its argument.
     */
    private int itemHeight = UiPainter.lineHeight;
    /**
     * Top of each row in content coordinates, one entry per element, filled by setItems.
     */
    private int[] itemY;
    private int padding = 1;
    private int margin = 1;
    /**
     * Index of the highlighted row; -1 once the selection has moved up out of the list.
     */
    private int selectedIndex = 0;
    /**
     * Width of the icon column; text starts 2 pixels right of it when an icon is drawn.
     */
    private int iconWidth = 40;
    private BitmapFont titleFont = Fonts.smallFont;
    private BitmapFont detailFont = Fonts.largeFont;
    private BitmapFont valueFont = Assets.getValueFont();

    /**
     * Order matters: setItems reads mode, labels and width, so these are set before it runs.
     */
    private ListMenu(final byte mode, final Vector items, final int itemHeight, final int x, final int y, final int width, final int height, final MenuItem backCommand, final MenuItem selectCommand, final MenuItem side) {
        this.itemHeight = itemHeight;
        scrollbar = null;
        this.selectCommand = selectCommand;
        this.backCommand = null;
        marginRight = 3;
        visible = true;
        this.mode = mode;
        // Mode 1 adds three floor headings; headingHeight is the height of each heading row.
        if (this.mode == 1) {
            labels = new String[]{Strings.get(291), Strings.get(292), Strings.get(293)};
            headingHeight = Fonts.smallFont.getLineHeight() + 4;
        }
        setPosition(x, y, width, height);
        setItems(items);
    }

    /**
     * Passes 0 as x, whatever x is given, and supplies no back or side command.
     */
    public ListMenu(final byte mode, final Vector items, final int itemHeight, final int x, final int y, final int width, final int height, final MenuItem selectCommand) {
        this(mode, items, itemHeight, 0, y, width, height, null, selectCommand, null);
    }

    /**
     * Null or empty input leaves the previous list, selection and layout unchanged.
     */
    public final void setItems(final Vector items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        selectedIndex = 0;
        this.items = items;
        // Mode 1 reserves all three headings even if fewer floors occur. For example, 5 items of
        // height 30 with headingHeight 14 give 150 + 42 = 192.
        contentSize.height = mode == 0 ? (items.size() * itemHeight) : ((items.size() * itemHeight) + (labels.length * headingHeight));
        // Because + binds tighter than <<, this is width minus twice the summed margins; for
        // example, width 176 with margins 2 and 3 gives 166.
        contentSize.width = width - (marginLeft + marginRight << 1);
        final int count = items.size();
        itemY = new int[count];
        int currentFloor = -1;
        int yPos = 0;
        for (int i = 0; i < count; i++) {
            if (mode == 1) {
                // Items must be sorted by ascending floor, or some floors get no heading. For
                // example, floors 0,0,1 with height 30 and headingHeight 14 give itemY 14, 44, 88.
                if (currentFloor < ((Room) items.elementAt(i)).floor) {
                    currentFloor = ((Room) items.elementAt(i)).floor;
                    yPos += headingHeight;
                }
                itemY[i] = i * itemHeight + yPos;
            } else {
                itemY[i] = i * itemHeight;
            }
        }
        // Scrolls the view back so the first row is visible.
        scrollTo(0, 0, width - (marginLeft + marginRight << 1), itemHeight);
    }

    public final DisplayItem getSelectedItem() {
        // Null without rows, or once the selection left the list (above its top or past its end).
        if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return (DisplayItem) items.elementAt(selectedIndex);
    }

    /**
     * Keys -3, -4 and -5, or any key on an empty list, go to the base widget; in state 0, -1 and
     * -2 move the selection, and any other key returns false.
     */
    public final boolean handleKey(final int state, final int key) {
        // Key -1 on the first row, or while already above it, of an unfocused list moves the
        // selection out of the list and leaves the key to the base widget.
        if ((selectedIndex == 0 || selectedIndex == -1) && !focused && key == -1) {
            selectedIndex = -1;
            return super.handleKey(state, key);
        }
        if (items == null || items.isEmpty() || key == -4 || key == -3 || key == -5) {
            return super.handleKey(state, key);
        }
        boolean handled = false;
        // Movement wraps: down on the last of 5 rows goes to 0, and up on row 0 goes to 4.
        if (state == 0 && key == -2) {
            if (selectedIndex < items.size() - 1) {
                selectedIndex++;
            } else {
                selectedIndex = 0;
            }
            handled = true;
        } else if (state == 0 && key == -1) {
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = items.size() - 1;
            }
            handled = true;
        }
        if (handled) {
            // In mode 1 the first row scrolls to 0 instead of its itemY, so the heading above it
            // stays in view; for example, itemY 14 still scrolls to 0.
            scrollTo(0, mode == 0 || selectedIndex != 0 ? itemY[selectedIndex] : 0, width - (marginLeft + marginRight << 1), itemHeight);
        }
        return handled;
    }

    /**
     * A press the base widget handles clears pressed; pointerDragged over a row sets it again, and
     * pointerReleased fires the select command only while it is set.
     */
    public final boolean pointerPressed(final int x, final int y) {
        final boolean handled = super.pointerPressed(x, y);
        if (handled) {
            pressed = false;
        }
        return handled;
    }

    public final boolean pointerDragged(final int x, final int y) {
        super.pointerDragged(x, y);
        final int index = itemIndexAt(x, y);
        // Dragging off every row keeps the last selection but shows it unpressed.
        selectedIndex = index >= 0 ? index : selectedIndex;
        pressed = index >= 0;
        return selectedIndex >= 0;
    }

    public final boolean pointerReleased(final int x, final int y) {
        final int index = itemIndexAt(x, y);
        // Fires only when the release lands on the selected row and no drag was recorded.
        if (selectedIndex == index && !dragged) {
            selectedIndex = index;
            if (pressed && selectCommand != null) {
                selectCommand.notifyListener(new MenuItem[]{selectCommand});
            }
            pressed = false;
        } else if (index < 0) {
            pressed = false;
        }
        return super.pointerReleased(x, y);
    }

    /**
     * Returns the first row whose interior holds the point, or -1 otherwise.
     */
    private int itemIndexAt(final int x, final int y) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            final int relX = x - getX();
            // The rows are painted shifted up by the scroll offset, so the point is shifted back.
            final int relY = y - getY() + scrollY;
            // Edges are excluded: with rows 30 tall at itemY 0 and 30, relY 30 hits no row and
            // relY 31 hits row 1.
            if (relX > 0 && relX < width && relY > itemY[i] && relY < itemY[i] + itemHeight) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the layout from the current list, which also resets the selection to the first row.
     */
    public final void refresh() {
        setItems(items);
    }

    /**
     * Draws in content coordinates by translating by the negative scroll offset; the last line
     * undoes that translation.
     */
    public final void paint() {
        super.paint();
        Display2.graphics.translate(-scrollX, -scrollY);
        if (items != null && !items.isEmpty()) {
            int lastFloor = -1;
            for (int count = items.size(), i = 0; i < count; ++i) {
                if (mode == 1 && lastFloor < ((Room) items.elementAt(i)).floor) {
                    lastFloor = ((Room) items.elementAt(i)).floor;
                    // Anchor 20 is TOP|LEFT, so the heading's top sits a line height plus 2 above
                    // the row, inside the headingHeight gap of a line height plus 4.
                    Fonts.smallFont.drawText(Display2.graphics, labels[lastFloor], 0, itemY[i] - Fonts.smallFont.getLineHeight() - 2, 20);
                }
                final DisplayItem item = (DisplayItem) items.elementAt(i);
                // The clip is saved before each row and restored after it, so clipping one row
                // never narrows the next.
                final int savedClipW = Display2.graphics.getClipWidth();
                final int savedClipH = Display2.graphics.getClipHeight();
                final int savedClipX = Display2.graphics.getClipX();
                final int savedClipY = Display2.graphics.getClipY();
                // Moves the origin to the row's top, shifted by the clip's x; the matching
                // translate after the row undoes both.
                Display2.graphics.translate(savedClipX, itemY[i]);
                Display2.graphics.clipRect(0, 0, width - (marginLeft + marginRight << 1), itemHeight);
                Display2.graphics.setColor(UiPainter.colorBorder);
                Display2.graphics.drawLine(0, 0, width, 0);
                if (selectedIndex == i) {
                    // The selected row's panel is gold while pressed and green otherwise.
                    Painter.drawPanel(Display2.graphics, pressed ? UiPainter.colorGoldDark : UiPainter.colorGreen, pressed ? UiPainter.colorGold : UiPainter.colorGreenDark, 0, 0, width - (marginLeft + marginRight << 1), itemHeight, false);
                }
                final int oldClipW = Display2.graphics.getClipWidth();
                final int oldClipH = Display2.graphics.getClipHeight();
                final int oldClipX = Display2.graphics.getClipX();
                final int oldClipY = Display2.graphics.getClipY();
                final int off = margin + padding;
                // Confines the icon to its column inside margin and padding; with the defaults off
                // is 2, so the column is 40 wide and itemHeight - 4 tall.
                Display2.graphics.clipRect(off, off, iconWidth, itemHeight - (off << 1));
                Display2.graphics.translate(off, off);
                int textX = 0;
                final Image icon = item.getIcon();
                if (icon != null) {
                    // Anchor 3 is HCENTER|VCENTER, which centres the icon in its column.
                    Display2.graphics.drawImage(icon, iconWidth >> 1, itemHeight - (off << 1) >> 1, 3);
                    textX = iconWidth + 2;
                }
                // Restores the row clip before the text is drawn, so titles are not cut to the
                // icon column.
                Display2.graphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
                if (item.getTitle() != null) {
                    titleFont.drawText(Display2.graphics, item.getTitle(), textX, 0, 20);
                }
                if (item.getSubtitle() != null) {
                    // The subtitle starts one title line plus 2 pixels below the title.
                    detailFont.drawText(Display2.graphics, item.getSubtitle(), textX, titleFont.getLineHeight() + 2, 20);
                }
                if (item.getExtra() != null) {
                    // Anchor 24 is TOP|RIGHT, so the value's right edge is at the clip width minus
                    // twice off.
                    valueFont.drawText(Display2.graphics, item.getExtra(), oldClipW - (off << 1), 0, 24);
                }
                if (item.getSelectedIcon() != null) {
                    // Anchor 40 is BOTTOM|RIGHT, which puts the marker in the row's bottom-right
                    // corner inside margin and padding.
                    Display2.graphics.drawImage(item.getSelectedIcon(), width - (marginLeft + marginRight << 1) - (padding + margin << 1), itemHeight - (padding + margin << 1), 40);
                }
                Display2.graphics.translate(-off, -off);
                Display2.graphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
                if (selectedIndex == i) {
                    Display2.graphics.setColor(UiPainter.colorWhite);
                    // A white rounded outline is drawn over the selected row's content.
                    Display2.graphics.drawRoundRect(0, 0, oldClipW - 1, itemHeight - 1, 6, 6);
                }
                Display2.graphics.translate(-savedClipX, -itemY[i]);
                Display2.graphics.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
            }
        }
        Display2.graphics.translate(scrollX, scrollY);
    }
}
