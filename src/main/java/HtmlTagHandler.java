import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays out one HTML tag's content in its own LayoutBox. The box is nested in the box of the
 * nearest enclosing tag handler, and availWidth is the horizontal room left for this handler's
 * rows.
 */
public class HtmlTagHandler extends HtmlElement {

	protected LayoutPanel layout = new LayoutPanel();
	protected int availWidth;
	
	public HtmlTagHandler () {
		// initialize default font
		this.font = BrowserScreen.getStyleCache().getStyle("font");
	}
	
	
	/**
	 * Attaches this handler under the nearest enclosing HtmlTagHandler. An element that is not a
	 * handler passes on its own parent instead. With a null element the current parent is kept,
	 * and with no parent the layout stays unattached. The parentLayout flag is not read.
	 */
	private void inheritFrom (HtmlElement element, boolean parentLayout) {
		if (element != null) {
			// inherit layout constraints
			setParentLayout(element);
			// the nearest tag handler becomes the parent
			if (element instanceof HtmlTagHandler) {
				parent = (HtmlTagHandler) element;
			}
			else {
				parent = element.parent;
			}
		}
		
		// Order matters here. The parent's row is closed with addSpacing before its baseline and Y
		// are read, so this block starts below the parent's current row.
		if (parent != null) {
			
			// add this object to parent layout
			parent.layout.addChild(this.layout, false);
			
			// advance parent object to next line
			parent.addSpacing(this.parent.font.getLineHeight(), false);
			
			// anchor the layout at the baseline of the parent
			layout.homeX = layout.homeY = this.parent.getBaseline();
			
			// The starting Y is the parent's Y less its row padding, i.e. the top of the parent's
			// current row. The width example: a parent with availWidth 240 and baseline 10 leaves
			// 230.
			layout.y = layout.homeY = this.parent.getY() - this.parent.getPadding();
			
			// available width is the width of the parent less its baseline
			availWidth = this.parent.availWidth - this.parent.getBaseline();
		}
	}
	
	/**
	 * Process and interpret a tag found in an HTML document.
	 * @param parser Parser instance.
	 * @param pageLoader Page loader.
	 * @param tag Tag being processed.
	 */
	public void processTag (HtmlParser parser, PageLoader pageLoader, HtmlTokenizer tag)
	{	
		// Lower-casing makes every comparison below case-insensitive, so <P> and <p> take the same
		// branch.
		tagName = tag.getName().toLowerCase();

		// The enclosing element is read from the parser before any layout change, and every branch
		// inherits from it.
		HtmlElement parentElement = parser.getCurrentElement();
				
		
		if ("p".equals(tagName)) {
			inheritFrom (parentElement, true);
			applyStyle (tag);
						
			// paragraph starts on a new row
			if (parent != null) {
				// move to new line.
				parent.addSpacing(parent.font.getLineHeight(), true);				
			}
		}
		else if ("div".equals(tagName))
		{
			inheritFrom (parentElement, true);
			applyStyle (tag);
			applyBlockStyle (tag);
		}
		// <form> tag
		else if ("form".equals(tagName)) {
			inheritFrom (parentElement, true);
			applyStyle (tag);	
			
			// force form element to a new line
			addSpacing (font.getLineHeight(), false); 
			
			// handle attributes
			String method = tag.getAttribute(null, "method");
			// Any method other than "get" in any case becomes POST. A missing method attribute
			// means GET.
			if (method != null && !method.toLowerCase().equals("get")) {
				method = "POST";
			}
			else {
				method = "GET";
			}

	        // create a new form with the setup of the tag
	        HtmlForm form = new HtmlForm(parser, 
							tag.getAttribute(null,"action"), 
							method,
							tag.getAttribute(null, "enctype"));
			// When the parser has a default target, every form uses it.
			if (parser.defaultTarget != null) {
				form.setTarget(parser.defaultTarget);
			}
			// The form stays the page loader's state until closeTag for </form> sets the state
			// back to null.
			pageLoader.setState(form);			
		}
		else if ("table".equals(tagName) ) {
			inheritFrom (parentElement, true);

			applyStyle (tag);
			applyBlockStyle (tag);		
			
			// add spacing before a table
			addSpacing(font.getLineHeight(), false);
		}
		else if ( "tr".equals(tagName) ) {
			inheritFrom (parentElement, true);

			applyStyle (tag);
			applyBlockStyle (tag);		
			
			//add new line before new tr tag
			addSpacing(font.getLineHeight(), true);
			System.out.println("Xu li tag TAG_TR >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
		// handle headings <h1> - <h6>
		else if ("h1".equals(tagName)) {
			// Headings differ only in the arguments passed to BitmapFont.create; h5 and h6 get the
			// same font.
			startBlock (parentElement, tag, BitmapFont.create(font.getFontFace(), 1, 16));
		}
		else if ("h2".equals(tagName)) {
			startBlock (parentElement, tag, BitmapFont.create(font.getFontFace(), 3, 16));
		}
		else if ("h3".equals(tagName)) {
			startBlock (parentElement, tag, BitmapFont.create(font.getFontFace(), 1, 0));
		}
		else if ("h4".equals (tagName)) {
			startBlock (parentElement, tag, BitmapFont.create(font.getFontFace(), 1, 8));
		}
		else if ("h5".equals (tagName)) {
			startBlock (parentElement, tag, BitmapFont.create(font.getFontFace(), 0, 0));
		}
		else if ("h6".equals (tagName)) {
			startBlock (parentElement, tag, BitmapFont.create(font.getFontFace(), 0, 0));
		}
		else if ("hr".equals(tagName)) {
			inheritFrom (parentElement, true);
			
			// update default style from values of this HTML object
			applyStyle(tag);

			// force horizontal rule to a new line
			if (parent != null)
				parent.addSpacing(parent.font.getLineHeight(), false);

			// This adds half a line of spacing above the rule, using integer division: a line
			// height of 15 gives 7.
			addSpacing(font.getLineHeight() / 2, true);

		} 
		else if ("html".equals(tagName) || "body".equals(tagName)) {
			// <html> and <body> tags are applied to entire document.
			
			// apply style to this element
			applyStyle (tag);			

			String v;
			Integer col;
			
			// Only names found in StyleParser.namedColors are used. Any other value leaves bgColor
			// or color unchanged.
			if ((v = tag.getAttribute(null, "bgcolor")) != null) {
				v = v.toLowerCase();
				if ( (col = (Integer) StyleParser.namedColors.get (v)) != null) {
					bgColor = col.intValue();
				}
			}
			
			if ((v = tag.getAttribute(null, "text")) != null) {
				v = v.toLowerCase();
				if ( (col = (Integer) StyleParser.namedColors.get (v)) != null) {
					color = col.intValue();
				}
			}
			
			// set available width to the width of the entire screen.
			availWidth = Display2.width;
			
			// move element to the beginning of first row
			addSpacing(font.getLineHeight(), false);
			
			// set tag handler's layout as the root layout
			setRootLayout(layout);
			// The page loader keeps the root layout. The early return skips the setRootLayout call
			// at the end of the method.
			pageLoader.root = layout;
			return;
		}
		else {
			// script, style, meta and title return before setRootLayout, so they add nothing to
			// the layout.
			if ("script".equals (tagName) || "style".equals (tagName)) {
				// filter script lines
				return;
			}
			else if ( "meta".equals(tagName)) {
				// <meta> tag
				pageLoader.parseMetaRefresh(tag);
				return;
			}
			else if ("title".equals (tagName)) {
	            try {
	            	// the next token should be the title text
	            	int b = tag.nextType();
	                // The text is taken as the title only when the next token is of type 4. Any
	                // other token leaves the title unchanged.
	                if (b == 4) {
	                    pageLoader.setTitle(tag.getText().trim());
	                    
	                    // eat close tag
	                    tag.nextType();
	                }
	            } catch (Exception ex) {
	                // A failure while reading the title is only printed, and processing goes on
	                // with the next tag.
	                System.out.println("Failed to parse page title.");
	            }
	            return;
			}
		}
		
		// set tag handler's layout as the root layout
		setRootLayout(layout);		
	}

	/**
	 * Finishes the tag opened by processTag. The parent's indent moves below this block, and the
	 * layout is sized to availWidth by the final Y. Tags not listed here leave the layout as it
	 * is.
	 */
	public void closeTag (PageLoader pageLoader) {
		String tag = getTagName();
		
		if ("p".equals(tag)) {
			// set indent for parent to this element's height
			// and begin new line
			if (parent != null) {
				// The parent's indent becomes this block's bottom less the parent's row padding.
				parent.setIndent(getY() - parent.getPadding());
				parent.addSpacing (parent.font.getLineHeight(), true);
			}
			
			// close layout
			layout.width = availWidth;
			if (parent != null)
				layout.height = parent.getPadding();
			layout.setSize(availWidth, getY());
		}
		else if ("h1".equals(tag) 
				|| "h2".equals(tag)
				|| "h3".equals(tag)
				|| "h4".equals(tag) 
				|| "h5".equals(tag) 
				|| "h6".equals(tag) )
		{
			// close heading and go to the next row
			
			// go to next row
			addSpacing(font.getLineHeight(), true);
			
			// Adding availWidth moves the parent's x-offset past this block.
			if (parent != null) {
				parent.setIndent(getY() - parent.getPadding());
				parent.offset += availWidth;
			}

			// close layout
			layout.width = availWidth;
			if (parent != null)
				layout.height = parent.getPadding();
			layout.setSize(availWidth, getY());
		}
		else if ("div".equals(tag))
		{
			int y = getY();
			
			if (parent != null) {
				int padding = getPadding();
				
				// leave out the height of an empty last row
				if (offset == 0 && padding > 0) {
					// Example: Y 120 with a padding of 14 on an empty last row closes the block at
					// 106.
					y -= padding;
				}
				
				// calculate the indentation of the parent
				parent.setIndent(y - parent.getPadding());
				
				// move parent x-offset one step to the right after closing
				parent.offset += availWidth;
			}
			
			// close layout
			layout.width = availWidth;
			if (parent != null)
				layout.height = parent.getPadding();
			layout.setSize(availWidth, y);
			
		}
		else if ("table".equals(tag) || "tr".equals(tag)){
			// close table. this is mostly same as closing a div tag or any
			// other block level element
						
			if (parent != null) {				
				// calculate the indentation of the parent
				parent.setIndent(getY() - parent.getPadding());
				
				// move parent x-offset one step to the right after closing
				parent.offset += availWidth;
			}
			
			// close layout
			layout.width = availWidth;
			if (parent != null)
				layout.height = parent.getPadding();
			layout.setSize(availWidth, getY());
		}
		else if ("form".equals(tag)) {
			int y = getY();
			
			if (parent != null) {
				// calculate the indentation of the parent
				parent.setIndent(y - parent.getPadding());
				
				// move parent x-offset one step to the right after closing
				parent.offset += availWidth;
			}
			
			// close layout
			layout.width = availWidth;
			if (parent != null)
				layout.height = parent.getPadding();
			layout.setSize(availWidth, y);
			
			// there is no active form any more
			pageLoader.setState(null);
		}
		else if ("hr".equals(tag)) {
			// A rule is drawn only when more than 3 pixels are available. A narrower handler gets
			// no line, no spacing and no layout sizing.
			if (availWidth > 3) {
			
				// draw the horizontal line in the text color
				Image hr = Image.createImage(availWidth, 2);
				Graphics g = hr.getGraphics();
				g.setColor(color);
				// The line is drawn at the top of a 2-pixel-high image, from x 0 to availWidth -
				// 2. With availWidth 100 it spans x 0 to 98.
				g.drawLine(0, 0, availWidth - 2, 0);
			
				// add line to the element
				ImageElement hrLine = new ImageElement(hr, availWidth, 2, font, "");
				// The line is appended to this element and then placed on the row through
				// addElement, which may wrap it onto a new row.
				appendElement(hrLine);
				addElement(this, hrLine);
				
				// add spacing below line
				addSpacing(2, true);
				
				// set indent for parent to this element's height
				// and begin new line
				int y = getY();
				
				if (parent != null) {
					// calculate the indentation of the parent
					parent.setIndent(y - parent.getPadding());
					
					// move parent x-offset one step to the right after closing
					parent.offset += availWidth;
				}

				// close layout
				layout.width = availWidth;
				layout.height = parent.getPadding();
				layout.setSize(availWidth, y);
			}
		} 
		else if ("body".equals (tag) || "html".equals(tag)) {
			// close the root layout
			layout.width = availWidth;
			// The root layout closes with one line height, where other blocks use a parent's
			// padding.
			layout.height = font.getLineHeight();
			layout.setSize(availWidth, getY());
		}
	}

	
	/**
	 * Shared opening for h1 to h6. The font is replaced after both style calls, so the two
	 * spacings added next use the heading font's line height.
	 */
	private void startBlock (HtmlElement parentElement, HtmlTokenizer tag, BitmapFont f) 
	{
		inheritFrom (parentElement, true);

		// update default style from values of this HTML object 
		applyStyle(tag);

		// update style from values of the block tag
		applyBlockStyle (tag);
		
		// replace font 
		font = f;
				
		// add spacing before text
		addSpacing (f.getLineHeight(), false);
				
		// add line break. Every block level element opens on a 
		// new row
		addSpacing (f.getLineHeight(), true);
	}

	/**
	 * Adds a run of text to the given element and lays it out on the
	 * current row.
	 */
	public void addText (HtmlElement element, String text) {
		// decode the text unless it continues a paragraph or a table row
		if (offset == 0 || !getTagName().equals("p") && !getTagName().equals("tr")) {
			// Text is decoded only at the start of a row or for tags other than p and tr. A
			// continuation inside p or tr is added unchanged.
			text = HtmlStrings.parse(text);
			text = text.trim();
		}
		
		// if the element disappears there is nothing to draw
		if (text.length() == 0) return;			
		
		// Text is laid out no wider than the display. An availWidth of 300 on a 240-pixel display
		// lays it out at 240.
		int width = (availWidth > Display2.width) ? Display2.width : availWidth;
		TextElement elem = new TextElement(text, width, offset);
		element.appendElement(elem);
		elem.layout();
		
		int lineCount = elem.getLines().size();
		// Text that yields no lines adds nothing to the row.
		if ( lineCount == 0) return;

		// center the text on the row when requested
		if ((elem.flags & 1) == 1)
		{
			// getLeftOffset shifts the earlier elements of the row and returns the X where this
			// text's first line starts.
			int x = getLeftOffset (elem.getFirstLineWidth());
			elem.setSelectionStart(x);
		}
		
		// grow in height if requested
		int h = element.font.getLineHeight();
		// growLine raises the whole current row first, so getY below already reflects the taller
		// row.
		growLine(h);
				
		// set new frame for the text element
		elem.setX(0);
		elem.setSize(width, elem.getTextHeight());
		// The element starts one line height above the row bottom, i.e. at the top of the current
		// row.
		elem.setY(getY() - h);
		// add element to the layout
		layout.addChild(elem, false);

		// Single-line text only advances the offset. Wrapped text moves the row bottom down by the
		// extra lines: a text height of 42 with a line height of 14 moves it by 28. The offset
		// then continues after the last line's width.
		if (lineCount == 1) {
			offset += elem.getLastLineWidth();
		}
		else {
			// in case that text is breaked, set indentation.
			setY (getY() + (elem.getTextHeight() - elem.getLineHeight()));
			setPadding (elem.getLineHeight());
			// set x-offset
			offset = elem.getLastLineWidth();
		}
	}
	
	/**
	 * Places a non-text element on the current row and advances offset by its extent. The parent
	 * argument supplies the wrap font and the centring flag.
	 */
	public final void addElement (HtmlElement parent, Widget element) {
		// test for word overlapping: the anchor point may be already 
		// set to an end of the row
		if (offset > 0) {
			// Wrapping happens only on a non-empty row. An element wider than availWidth at offset
			// 0 stays on its row.
			if (offset + element.width > availWidth) {
				addSpacing (parent.font.getLineHeight(), false);			
			}
		}
		
		// test for absolutely wide elements
		if (element.width > availWidth) {
			// Each handler's offset is taken off the overflow. Any remainder widens that handler,
			// and the walk moves up one level. Example: an overflow of 30 with an offset of 20
			// widens this handler by 10, and then the parent is checked against the remaining 10.
			int delta = element.width - availWidth;

			// widen the ancestors by their x-offset until the element fits
			HtmlTagHandler pe = this;
			while ( pe != null && delta > 0) {
				delta -= pe.offset;
				if (delta > 0) {
					pe.availWidth += delta;
					pe = pe.parent;
				}
			}
		}
		
		// center the element on the row when requested
		if ((parent.flags & 1) == 1)
		{
			int x = getLeftOffset (element.width);
			element.setX(x);
		}
		else {
			element.setX(offset);			
		}
		
		// grow in height if requested
		growLine(element.height);
				
		// set new positon for the new element
		element.setY(getY() - element.height);
		
		// add element to the layout
		layout.addChild(element, false);
		
		offset += element.width;
	}
	
	/**
	 * This method vertically increases the size of current 
	 * row and sets new indent for the row.
	 * @param newHeight New height of current row.
	 */
	private void growLine (int newHeight) {		
		// Rows only grow. A height not above the current padding changes nothing.
		if (newHeight <= getPadding())
			return;
		
		// get leading
		int leading = newHeight - getPadding();
		
		// get layout's child count 
		int count = layout.getChildCount() - 1;
		
		// adjust the elements of the current row in reverse direction
		while (count >= 0) {
			Widget element;
			// The scan goes backwards only while children end at the current row bottom. This
			// relies on the row's elements being the last children added.
			element = layout.children[count--];
			if ( (element.y + element.height) != getY()) 
				break;
			
			if (element instanceof TextElement) {
				TextElement txt = (TextElement) element;
				// adjust padding of row and size
				int p = txt.getPadding() + leading;
				txt.setPadding(p);
				// resize and adjust vertical position
				int[] wh = txt.getPreferredSize();
				if (wh == null) {
					wh = txt.getSize();
				}
				txt.setSize(wh[0], wh[1] + leading);
				txt.layout();
			}
			else if (element instanceof ImageElement
					|| element instanceof WidgetElement )
			{
				// just adjust vertical position
				element.setY(element.y + leading);
			}
		}
		
		// adjust indentation for this frame
		setY(getY() + leading);
		// Example: padding 14 and newHeight 20 give a leading of 6. The row bottom moves down 6
		// and the padding becomes 20.
		setPadding(newHeight);	
	}
	
	/**
	 * Centres the current row on the display, counting x as the width of the element about to be
	 * added. Existing row elements are moved, and the X for the new element is returned.
	 */
	private int getLeftOffset (int x) {
		
		int rowWidth = x;

    	// put elements of the current row to a list
		Vector list = new Vector();
		
		int i = layout.getChildCount();
		Widget child;
		// Row elements are collected newest first, stopping at the first child that ends
		// elsewhere.
		while (--i >= 0 && ((child = layout.getChild(i)).y + child.height) == getY()) {
			list.addElement(child);
		}
		
		int count = list.size();
		
        // calculate the width of the row
        for (int k = count - 1; k >= 0; k--) {
        	Widget element = (Widget) list.elementAt(k);
        	if (element instanceof TextElement) {
        		// Index count - 1 is the oldest element on the row. Only its last line lies on
        		// this row, while later text contributes its first line.
        		if (k == count - 1) {
        			rowWidth += ((TextElement) element).getLastLineWidth();
        		}
        		else {
        			rowWidth += ((TextElement) element).getFirstLineWidth();
        		}
        	}
        	else {
        		rowWidth += element.width;
        	}
        }
                
        // select position for first element
        int startX = (Display2.width - (rowWidth + (count << 1))) >> 1;
        // Each element gets a 2-pixel gap (count << 1). Example: on a 240 display, a row of 100
        // with 3 elements starts at (240 - 106) / 2 = 67. A negative start becomes 0.
        if (startX < 0) {
        	startX = 0;
        }
        
        // place elements
        for (int k = count - 1; k >= 0 ; k--) {
        	Widget element = (Widget) list.elementAt(k);
        	if (element instanceof TextElement) {
				if (k == count - 1) {
					((TextElement) element).setX(startX);
					startX += ((TextElement) element).getLastLineWidth() + 2;
				} else {
					((TextElement) element).setSelectionStart(startX);
					startX += ((TextElement) element).getFirstLineWidth() + 2;
				}
        	} else if (element instanceof ImageElement) {
				// Only text and image elements are moved. Other elements are counted in the width
				// but keep their X.
				element.setX(startX);
				startX += element.width + 2;
        	}
        }
        
        // The result is the X just after the last placed element and its gap.
        return startX;
	}

	public final int getAvailWidth() {
		return availWidth;
	}

}
