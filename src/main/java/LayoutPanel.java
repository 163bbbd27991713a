/**
 * Container widget that keeps its children in an array, places them as a vertical list in mode 1
 * or a grid in mode 2, and routes focus, keys, painting and hit tests among them. Every added
 * child gets this panel as parent; layoutChildren reruns on setBounds, setLayoutMode and
 * removeChild, and on addChild only when asked, while other modes place nothing. Focus is tracked
 * both by the children's focused flags, which findFocusable and lastFocusableIndex scan from the
 * last child back, and by focusedChild, which getFocusedLeaf follows down nested panels. Keys go
 * first to the focused child; unhandled ones move the selection by one or by the column count.
 */
public class LayoutPanel extends Widget {
   /**
    * Set by the constructor or setLayoutMode.
    */
   private int layoutMode;
   /**
    * Grid column count and the step for -1 and -2 keys; the vertical list forces it to 1, and a
    * grid with 0 or less computes it from the width.
    */
   public int columns = 1;
   public Widget[] children;
   /**
    * When true, a move past either end jumps to the other end; otherwise it stays put and fails.
    */
   public boolean wrapAround = false;
   public int gap = 1;
   /**
    * First focusable child added; cleared when that child is removed or by removeAll.
    */
   public Widget focusedChild;
   /**
    * When true, the panel takes its size from its content instead of keeping its set size.
    */
   public boolean wrapContent = false;

   public LayoutPanel(int x, int y, int width, int height) {
      this(x, y, width, height, 0);
   }

   /**
    * Every constructor starts with an empty children array.
    */
   private LayoutPanel(int x, int y, int width, int height, int layout) {
      super(x, y, width, height);
      this.layoutMode = layout;
      this.children = new Widget[0];
   }

   public LayoutPanel() {
      this(0, 0, 1, 1, 0);
   }

   public LayoutPanel(int layout) {
      this(0, 0, 1, 1, layout);
   }

   /**
    * Grows the array by copying it into one a slot longer, so each add copies all current
    * children. The first focusable child added becomes focusedChild, and layout runs only when
    * relayout is true, so callers can add many children and lay out once.
    */
   public final void addChild(Widget child, boolean relayout) {
      Widget[] grown;
      System.arraycopy(this.children, 0, grown = new Widget[this.children.length + 1], 0, this.children.length);
      grown[grown.length - 1] = child;
      this.children = grown;
      grown[grown.length - 1].parent = this;
      if (this.focusedChild == null && child.focusable) {
         this.focusedChild = child;
      }

      if (relayout) {
         this.layoutChildren();
      }
   }

   /**
    * Copies every child but the given one into an array one shorter: removing B from [A, B, C]
    * sets found at index 1 and copies C there, giving [A, C]. The last child is never compared in
    * the loop, so the check after it catches that case; a child not in the array leaves it
    * unchanged, though layout still reruns.
    */
   public final void removeChild(Widget child) {
      if (child == null || this.children.length == 0) {
         return;
      }

      if (child == this.focusedChild) {
         this.focusedChild = null;
      }

      Widget[] shrunk = new Widget[this.children.length - 1];
      boolean found = false;

      for (int index = 0; index < shrunk.length; index++) {
         if (this.children[index] == child) {
            found = true;
         }

         shrunk[index] = this.children[found ? index + 1 : index];
      }

      if (found || child == this.children[this.children.length - 1]) {
         this.children = shrunk;
      }

      this.layoutChildren();
   }

   public final void removeAll() {
      // Clears without relayout, so contentSize and the panel's size keep their old values.
      this.focusedChild = null;
      this.children = new Widget[0];
   }

   /**
    * Hides the given child; if it holds the focus, the focus then moves on to a visible sibling,
    * or else leaves the child.
    */
   public final void hideChild(Widget child) {
      // Nothing happens while the panel itself is hidden.
      if (!this.visible) {
         return;
      } else {
         child.visible = false;
         if (!child.focused || this.children.length <= 1) {
            child.setFocused(false);
         } else {
            // For this one move wrap-around is forced on, then the old setting is restored.
            int current = this.lastFocusableIndex();
            if (!this.wrapAround) {
               this.wrapAround = true;
               this.moveSelection(true, current, 1);
               this.wrapAround = false;
            } else {
               this.moveSelection(true, current, 1);
            }
            // When no visible sibling took the focus, the hidden child still gives it up.
            child.setFocused(false);
         }
      }
   }

   public final Widget getChild(int index) {
      if (this.children.length != 0 && index >= 0 && index < this.children.length) {
         return this.children[index];
      }

      return null;
   }

   public final void setLayoutMode(int mode) {
      this.layoutMode = mode;
      this.layoutChildren();
   }

   public void layoutChildren() {
      switch (this.layoutMode) {
         case 1: {
            // vertical list: children stacked top to bottom at the full inner width
            LayoutPanel panel = this;
            // The content height is reset first, so a panel with no children reports zero.
            this.contentSize.height = 0;
            if (panel.children.length != 0) {
               panel.columns = 1;
               int count = panel.children.length;
               int innerWidth = 0;
               // The width follows the widest child; "inset + borderWidth << 1" is twice their
               // sum, since + binds tighter than the shift.
               if (panel.wrapContent) {
                  for (int index = 0; index < count; index++) {
                     if (innerWidth < panel.children[index].width) {
                        innerWidth = panel.children[index].width;
                     }
                  }

                  panel.width = panel.contentSize.width = innerWidth + (panel.inset + panel.borderWidth << 1);
               } else if (panel.width > 0) {
                  // Children take the panel width minus both insets and borders; a width of 0 or
                  // less leaves them 0 wide.
                  innerWidth = panel.width - (panel.inset + panel.borderWidth << 1);
               }

               int nextY = 0;

               // Children stack gap pixels apart: heights 10 and 20 with gap 1 put them at y 0 and
               // 11, nextY ends at 32 and the content height becomes 31.
               for (int index = 0; index < count; index++) {
                  Widget child;
                  (child = panel.getChild(index)).setBounds(0, nextY, innerWidth, child.height);
                  if (child instanceof LayoutPanel) {
                     ((LayoutPanel)child).layoutChildren();
                  }

                  int childY = child.y;
                  nextY = child.height + childY + panel.gap;
               }

               panel.contentSize.height = nextY - panel.gap;
               if (!panel.wrapContent) {
                  // A panel that already has a height keeps it; only 0 is replaced.
                  if (panel.height == 0) {
                     panel.height = panel.contentSize.height + (panel.inset + panel.borderWidth << 1);
                  }
               } else {
                  // A wrapping parent loses this panel's old height and gains the new one, so its
                  // height follows without a full relayout.
                  if (panel.parent != null && panel.parent instanceof LayoutPanel && ((LayoutPanel)panel.parent).wrapContent) {
                     panel.parent.height -= panel.height;
                  }

                  panel.height = panel.contentSize.height + (panel.inset + panel.borderWidth << 1);
                  if (panel.parent != null && panel.parent instanceof LayoutPanel && ((LayoutPanel)panel.parent).wrapContent) {
                     panel.parent.height += panel.height;
                  }
               }
            }

            return;
         }
         case 2: {
            // grid: equal cells sized after the largest child
            LayoutPanel panel = this;
            if (panel.children.length == 0) {
               return;
            }

            // spacing stays 0 unless the column count is computed below, so cells of a fixed
            // column count sit edge to edge.
            int spacing = 0;
            int cellWidth = 0;
            int cellHeight = 0;
            int count = panel.children.length;
            int index = count;

            // Every cell takes the largest child width and height.
            while (--index >= 0) {
               Widget child = panel.getChild(index);
               cellWidth = Math.max(cellWidth, child.width);
               cellHeight = Math.max(cellHeight, child.height);
            }

            if (panel.columns > 0) {
               // A wrapping panel with a width shares its inner width among the columns instead.
               if (panel.wrapContent && panel.width > 0) {
                  cellWidth = (panel.width - (panel.inset + panel.borderWidth << 1)) / panel.columns;
                  panel.contentSize.width = panel.columns * cellWidth + (panel.columns + 1) * panel.gap;
                  panel.width = panel.contentSize.width + 2 * panel.inset;
               }

               panel.contentSize.width = panel.columns * cellWidth + (panel.columns + 1) * panel.gap;
            } else {
               // Columns are as many cells as fit, at least 1, and the rest is shared as spacing:
               // width 100, inset 0 and cells 30 wide give 3 columns and spacing (100 - 90) / 4 =
               // 2.
               int available = panel.width - 2 * panel.inset;
               panel.columns = Math.max(available / cellWidth, 1);
               spacing = (available - cellWidth * panel.columns) / (panel.columns + 1);
            }

            // Rows round up: 5 children in 2 columns need 3 rows, and with cells 20 high and gap 1
            // the content height is 3 * 20 + 2 * 1 = 62.
            int rows = count / panel.columns;
            if (count % panel.columns != 0) {
               rows++;
            }

            panel.contentSize.height = rows * cellHeight + (rows - 1) * panel.gap;

            for (int cell = 0; cell < count; cell++) {
               // Cells fill row by row; in the 3-column example, child 4 sits in column 1 of row 1
               // at x 30 + 2 * 2 = 34.
               int column = cell % panel.columns;
               int row = cell / panel.columns;
               Widget child;
               (child = panel.getChild(cell)).setBounds(column * cellWidth + (column + 1) * spacing, row * cellHeight + row * panel.gap, cellWidth, cellHeight);
            }

            if (panel.wrapContent) {
               panel.width = panel.contentSize.width + 2 * panel.inset;
               panel.height = panel.contentSize.height + 2 * panel.inset;
            }
            break;
         }
         default:
            break;
      }
   }

   public final int getChildCount() {
      return this.children == null ? 0 : this.children.length;
   }

   /**
    * Looks for a child whose focused flag is set, from the last child back; with descend, a
    * focused panel is searched the same way. With none focused the panel returns itself if
    * focusable, else null.
    */
   public final Widget findFocusable(boolean descend) {
      LayoutPanel panel = this;

      search:
      while (true) {
         if (panel.children == null) {
            return panel;
         }

         int index = panel.children.length;

         while (--index >= 0) {
            Widget child;
            if (!(child = panel.children[index]).focused) {
               continue;
            }

            if (descend && child instanceof LayoutPanel) {
               panel = (LayoutPanel)child;
               continue search;
            }

            return child;
         }

         if (panel.focusable) {
            return panel;
         }

         return null;
      }
   }

   /**
    * Returns -1 when no child is focused; from -1 a forward step of 1 lands on index 0.
    */
   public final int lastFocusableIndex() {
      if (this.children != null) {
         int index = this.children.length;

         while (--index >= 0) {
            Widget child;
            if ((child = this.children[index]).focused) {
               return index;
            }
         }
      }

      return -1;
   }

   /**
    * Updates the panel, then its visible children from last to first.
    */
   public void update() {
      super.update();
      if (this.children != null) {
         int index = this.children.length;

         while (--index >= 0) {
            if (this.children[index].visible) {
               this.children[index].update();
            }
         }
      }
   }

   public void paintContent() {
      // Children are drawn shifted by the scroll offsets, and the shift is undone at the end.
      Display2.graphics.translate(-this.scrollX, -this.scrollY);
      if (this.children != null) {
         Widget focused = this.findFocusable(false);

         for (int index = 0; index < this.children.length; index++) {
            if (this.children[index].visible && focused != this.children[index] && !(this.children[index] instanceof FloatingWidget)) {
               this.children[index].paint();
            }
         }

         // The focused child is painted last so it lies over its siblings; floating widgets are
         // never painted here.
         if (focused != this && focused != null && focused.visible && !(focused instanceof FloatingWidget)) {
            focused.paint();
         }
      }

      Display2.graphics.translate(this.scrollX, this.scrollY);
   }

   public void onShow() {
      super.onShow();
   }

   /**
    * Returns false when no visible child is focusable or the move cannot leave from. If the target
    * is hidden or not focusable, the loop steps again from it.
    */
   public final boolean moveSelection(boolean forward, int from, int step) {
      // Each pass first checks that some child is both focusable and visible, returning false at
      // once if none is.
      while (this.children != null && this.children.length != 0) {
         boolean anyFocusable;
         int index = 0;

         while (true) {
            if (index >= this.children.length) {
               anyFocusable = false;
               break;
            }

            if (this.children[index].focusable && this.children[index].visible) {
               anyFocusable = true;
               break;
            }

            index++;
         }

         if (!anyFocusable) {
            return false;
         }

         // With 5 children, from 4 forward by 1: target 5 is past the end, so it becomes 0 with
         // wrapAround and 4 without, and equal indices then return false.
         int target = forward ? step : -step;
         if ((target += from) >= 0) {
            if (target >= this.children.length) {
               target = this.wrapAround ? 0 : from;
            }
         } else {
            target = this.wrapAround ? this.children.length - 1 : from;
         }

         // Landing on the same index, or on the same widget stored at another index, ends the
         // move.
         if (from == target || from > 0 && this.children[from] == this.children[target]) {
            return false;
         }

         Widget candidate;
         if ((candidate = this.children[target]).visible && candidate.focusable) {
            // A panel target passes the focus on to the leaf its focusedChild chain reaches.
            if (candidate instanceof LayoutPanel) {
               Widget leaf = ((LayoutPanel)candidate).getFocusedLeaf();
               leaf.requestFocus();
            } else {
               candidate.requestFocus();
            }

            return true;
         }

         // A hidden or unfocusable target becomes the new start, so the next pass steps on from
         // it.
         from = target;
      }

      return false;
   }

   /**
    * Follows focusedChild down while each is visible and focusable, returning the first non-panel,
    * or the last panel reached when the chain stops.
    */
   public final Widget getFocusedLeaf() {
      LayoutPanel panel;
      for (panel = this; panel.focusedChild != null && panel.focusedChild.visible && panel.focusedChild.focusable; panel = (LayoutPanel)panel.focusedChild) {
         if (!(panel.focusedChild instanceof LayoutPanel)) {
            return panel.focusedChild;
         }
      }

      return panel;
   }

   /**
    * Type 0 keys -3 and -4 step back and forward by one except in the vertical list; -1 and -2
    * step by the column count, so in a 3-column grid -2 moves index 1 to 4.
    */
   public boolean handleKey(int type, int key) {
      boolean handled = false;
      Widget focused;
      if ((focused = this.findFocusable(false)) != this && focused != null && focused.handleKey(type, key)) {
         return true;
      } else if (type == 0 && key == -3 && this.layoutMode != 1) {
         handled = this.moveSelection(false, this.lastFocusableIndex(), 1);
         return handled;
      } else if (type == 0 && key == -4 && this.layoutMode != 1) {
         handled = this.moveSelection(true, this.lastFocusableIndex(), 1);
         return handled;
      } else if (type == 0 && key == -2) {
         handled = this.moveSelection(true, this.lastFocusableIndex(), this.columns);
         return handled;
      } else if (type == 0 && key == -1) {
         handled = this.moveSelection(false, this.lastFocusableIndex(), this.columns);
         return handled;
      } else {
         return handled;
      }
   }

   /**
    * The base test applies when the panel itself is the target; no target means no hit.
    */
   public boolean hitTest(int x, int y) {
      Widget target;
      if ((target = this.findChildAt(x, y)) == this) {
         return super.hitTest(x, y);
      } else {
         return target != null ? target.hitTest(x, y) : false;
      }
   }

   /**
    * Scans from the last child, so later children win where they overlap. A containing panel is
    * entered and searched the same way without returning to the outer panel's remaining children;
    * failing a focusable leaf, the current panel counts if focusable and containing the point.
    */
   private Widget findChildAt(int x, int y) {
      LayoutPanel panel = this;

      search:
      while (true) {
         for (int index = panel.children.length - 1; index >= 0; index--) {
            Widget child;
            if ((child = panel.getChild(index)).visible && child.containsPoint(x, y)) {
               if (child instanceof LayoutPanel) {
                  panel = (LayoutPanel)child;
                  continue search;
               }

               if (child.focusable) {
                  return child;
               }
            }
         }

         if (panel.focusable && panel.containsPoint(x, y)) {
            return panel;
         }

         return null;
      }
   }

   public final boolean isScrollable() {
      return this.scrollable;
   }

   public final boolean isClipping() {
      return this.clipping;
   }

   public final void setBounds(int x, int y, int width, int height) {
      // Every bounds change reruns layout, so a child panel placed by its parent's layout lays out
      // its own children too.
      super.setBounds(x, y, width, height);
      this.layoutChildren();
   }

   /**
    * Compares by reference.
    */
   public final boolean containsChild(Widget child) {
      int index = this.children.length;

      while (--index >= 0) {
         if (this.children[index] == child) {
            return true;
         }
      }

      return false;
   }

   public final int[] getSize() {
      return new int[]{this.width, this.height};
   }

   /** A panel losing the focus takes it from its focused child too. */
   public void onBlur() {
      // Clearing the child's focus keeps a blurred panel from leaving a focused widget inside it.
      super.onBlur();
      if (this.focusedChild != null) {
         this.focusedChild.setFocused(false);
      }
   }
}
