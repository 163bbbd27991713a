/*
 * A lotto betting screen with two modes, chosen by setMode. Mode 0 draws a fixed summary table and
 * takes a two-digit number and then an amount in one entry field. Mode 1 lays out a 10 by 10 grid
 * of numbered cells; picking a cell disables the grid and asks for the amount in the bottom panel
 * or in an InputDialog. Bets and winners are static Vectors supplied from outside through setBets
 * and setWinners, and update keeps the countdown and the per-cell bet popup current. setMode
 * creates the panels that update, paint and handleKey read, so it has to run before them.
 */
import java.util.Vector;

public final class LottoScreen extends Screen
{

	private LayoutPanel mainPanel;
	
	LayoutPanel gridPanel;
	LayoutPanel bottomPanel;
	
	private ScrollingLabel titleLabel;
	TextField inputField;
		
	/**
	 * Deadline in epoch milliseconds, with zero meaning no countdown; update sets it back to zero
	 * on expiry so request 1402 is sent once.
	 */
	private long timerEndMillis;
	private long currentMillis;
	
	//menu stuff
	private static MenuItem okCommand;
	/**
	 * Static, yet assigned by each constructor, so the static showBetResult dialog uses the items
	 * of the most recently built screen (ids 200 and 201, handled in perform).
	 */
	private static MenuItem cancelCommand;
	private MenuItem confirmCommand ;
	private MenuItem declineCommand;

	private String timeText = "";
	private boolean timedOut;
	/**
	 * Consumed only by update, and only in mode 1 with a non-empty bets list; it is cleared after
	 * the grid is rebuilt.
	 */
	public static boolean needsRedraw = false;
	/**
	 * setMode sets this to false for mode 0 and to true for any other mode.
	 */
	public static boolean wideLayout = false;
	
	private int cellBetTotal = 0;
	
	public static boolean timeExpired = false;
	
	/**
	 * Vector of Bet; entries whose number is -1 are skipped when drawn.
	 */
	private static Vector winners;
	private static Vector bets; 
	
	/**
	 * Built row by row, so index y*10+x holds the cell labelled "yx" (y=4, x=7 is index 47, text
	 * "47"), and an index equals the number it shows.
	 */
	Cell[] cells;
	
	/**
	 * 0 selects the table with the entry field; any other value selects the grid.
	 */
	private byte mode;
	private PopupMessage popup;
	//grid size
	private int cellSize = 0;
	/**
	 * Recomputed on every result paint: the uncapped column width, while cellSize is capped at 20
	 * for row height.
	 */
	private int cellSpacing = 0;
	
	/**
	 * -1 means no number picked; bets are placed and over-balance messages shown only when it is
	 * set.
	 */
	private int selectedCell = -1;
	
	/**
	 * Set by menu item 94 and cleared by 103; in mode 1 it switches paint to the result view and
	 * the countdown to mm:ss.
	 */
	public static boolean resultShown = false;
	
	private String hintText = Strings.get(458);
	
	/**
	 * Clears the shared popup and effect lists so entries left by an earlier screen are not ticked
	 * or drawn here; timedOut true makes setMode skip request 1400.
	 */
	public LottoScreen(boolean timedOut)
	{
		super(true);
		
		PopupMessage.active.removeAllElements();
		Effects.active.removeAllElements();
		
		this.title = "LOTTO";
		
		this.okCommand = new MenuItem(200, Strings.get(241), this);
		this.cancelCommand = new MenuItem(201, Strings.get(31), this);
		
		Assets.prepare();
		
		Assets.getFont();
		this.timedOut = timedOut;
		
		this.timeExpired = false;
		
	}
	
	//update
	public final void update()
	{
		super.update();
		// The countdown runs only after startTimer has set a deadline.
		if(this.timerEndMillis != 0)
		{
			this.currentMillis = System.currentTimeMillis();
			if(this.currentMillis > this.timerEndMillis)
			{
				this.timerEndMillis = 0;
				this.timeExpired = true;
				this.timedOut = false;
				GameActions.request(1402);
			}
			else
			{
				StringBuffer hh = new StringBuffer();
				// mm is minus the remaining time, and integer division truncates toward zero, so
				// seg holds whole seconds left: 125,400 ms left gives mm = -125, seg = 125, text
				// "02:05"; 7 s left gives "00:07".
				long mm = (this.currentMillis - this.timerEndMillis)/1000;
				long seg = -mm;
				
				
				if(seg >= 60)
				{
					hh.append((seg/60) < 10 ? "0" + (seg/60) : (seg/60) + "" );
					hh.append( ":");
					hh.append((seg%60) < 10 ? "0" + (seg%60) : (seg%60) + "" );
				}
				else
					hh.append("00:" + (seg < 10 ? "0" + seg : seg + ""));
				
				// The mm:ss form is used only on the mode 1 result view; elsewhere the raw count
				// is shown, such as "125".
				if(resultShown && mode == 1)
				this.timeText = hh + "" ;
				else 
				this.timeText = seg +  "";
			}
		}
		
		
		
		// Rebuilds the grid so cell fonts follow the updated bets; the old cells and bottom
		// widgets are removed first so they are not added twice.
		if(bets != null && bets.size() > 0 && needsRedraw && mode == 1)
		{
			for(int x = 0; x < 100; x++)
				gridPanel.removeChild(cells[x]);
			
			bottomPanel.removeChild(titleLabel);
			bottomPanel.removeChild(inputField);
			
			// Column width is the inner panel width split into ten: a 240-wide panel with zero
			// padding gives 24.
			int cellSize = (mainPanel.width - 2 * mainPanel.padding) / 10;
			buildGrid(cellSize);
			
			needsRedraw = false;
		}
		
		
		if(cells != null && cells.length != 0 && bets != null && bets.size()>0)
		{
			for(int x = 0; x < 100; x++)
			{
				// Skipped while another screen is active. cellBetTotal restarts at zero each tick and
				// sums every unsettled bet on the focused cell, so the popup shows the cell total.
				if(cells[x].focused && Screen.popup == null)
				{
					this.cellBetTotal = 0;
					for(int i = 0; i < bets.size(); i++)
					{
						Bet bet = (Bet)bets.elementAt(i);
						if (!bet.settled && bet.cell == x)
						{
							cellBetTotal += bet.amount;
							PopupMessage.active.removeAllElements();
							popup.setText(cellBetTotal + " " + Strings.get(395) );
							popup.setOffset(10, 0);
						    // On displays narrower than 240 the popup sits 10 to the left of the
						    // cell; on wider ones it sits 20 below it.
						    popup.x = cells[x].x - (Display2.width >= 240 ? 0 : 10);
							popup.y = cells[x].y + (Display2.width >= 240 ? 20 : 0);
							popup.lifetime = 30;
						}
					}
				}
			}
		}
		
		// Popups and effects are advanced here and in animate, and popups are drawn in paint.
		// Both lists are static and shared.
		for(int i = 0; i < PopupMessage.active.size(); i++)
			((PopupMessage)PopupMessage.active.elementAt(i)).tick();
		
		// Guarded so the shared effects are only advanced while at least one is active.
		if(!Effects.active.isEmpty())
			Effects.update();
	}
	
	//animate
	public final void animate()
	{
		super.animate();
		
		for(int i = 0; i < PopupMessage.active.size(); i++)
			((PopupMessage)PopupMessage.active.elementAt(i)).animate();
		
		if(!Effects.active.isEmpty())
			Effects.animate();
		
		
	}
	/**
	 * seconds*1000 is computed in int before being added to the long, so it stays exact only up to
	 * 2,147,483 seconds.
	 */
	public final void startTimer(int seconds)
	{
		this.timerEndMillis = System.currentTimeMillis()+seconds*1000;
	}
	
	/**
	 * Stores the caller's Vector as is; paintTable reads its first five entries, paint reads only
	 * the first, and case 102 hands it to WinnersScreen.
	 */
	public static void setWinners(Vector winnersArray)
	{
		LottoScreen.winners = winnersArray;
	}
	
	/**
	 * Replaces the shared bet list and then sends request 1401.
	 */
	public static void setBets(Vector bts)
	{
		LottoScreen.bets = bts;
		GameActions.request(1401);
	}
	
	/**
	 * Width stays the computed value while height is capped at 20: a cellSize of 23 gives cells 23
	 * wide and 20 high at x = 23*x+3. Below 240 wide the x step is fixed at (172-2)/10+1 = 18 and
	 * rows are raised by 2.
	 */
	private void buildGrid(int cellSize)
	{
				int realCellSize = cellSize;
				if(cellSize > 20)
					cellSize = 20;
				
				int i = 0;
				
				this.cells = new Cell[100];
				
				for(int y = 0; y < 10; y++)
					for(int x = 0; x < 10; x++)
					{
						this.cells[i] = new Cell("");
						this.cells[i].setText(""+y+""+x);
						this.cells[i].anchor = 17;
						this.cells[i].command = new MenuItem(100, Strings.get(459), this);
						if(Display2.width >= 240)
							this.cells[i].setBounds( realCellSize * x+3, cellSize * y, realCellSize, cellSize);
						else 
							this.cells[i].setBounds( x * ((172-2*1) / 10 + 1), (cellSize * y) - 2, cellSize+1, cellSize);
						
						// Fonts are set only when bets exist; otherwise cells keep their default
						// font.
						if(bets != null && bets.size() > 0)
						{
							for(int k = 0; k < bets.size(); k++)
							{
								Bet bet = (Bet)bets.elementAt(k);
								// Each non-matching bet sets labelFont, and the first unsettled
								// bet on this cell sets gameFont and stops the loop, so the final
								// font marks whether any unsettled bet is on the cell.
								if (!bet.settled && bet.cell == i)
								{
									this.cells[i].font = Assets.gameFont;
									break;
								}
								else
									this.cells[i].font = Fonts.labelFont;
							}
						}
						
						gridPanel.addChild(cells[i], false);
						i++;
					}
				
				// Focus starts on cell 00; the grid is never empty here because all 100 cells were
				// just added.
				this.gridPanel.getChild(0).requestFocus();
				
				// Content size uses the capped height for both sides, so it is 200 by 200 when
				// cells are 20 high.
				this.gridPanel.contentSize.height = cellSize * 10;
				this.gridPanel.contentSize.width = cellSize * 10;
				

	}
	
	/**
	 * Every call creates new panels and makes mainPanel the screen's root layout. In mode 0 on
	 * displays at least 240 wide the table is a centred 180 by 188 box: on 240 by 320 it starts at
	 * (30, 66), the grid is 188-40-10 = 138 high, and the bottom panel fills the last 50.
	 */
	public final void setMode(byte mode)
	{
		this.mode = mode;
		
		
		if(mode == 0)
		{
			wideLayout = false;
			if(Display2.width >= 240)
			{
				this.mainPanel = new LayoutPanel( (Display2.width - 180) / 2 , (Display2.height - 188) / 2, 180, 188);
				this.gridPanel = new LayoutPanel(5, 0, this.mainPanel.width, (this.mainPanel.height - 40) - 10 );
				this.bottomPanel = new LayoutPanel( 0,  this.gridPanel.height, this.mainPanel.width, this.mainPanel.height - this.gridPanel.height);
			}
			else
			{
				this.mainPanel = new LayoutPanel(0, 0, Display2.width, Display2.height - UiPainter.lineHeight);
				this.gridPanel = new LayoutPanel(5, 0, this.mainPanel.width, 138 );
				this.bottomPanel = new LayoutPanel(0,  this.gridPanel.height, this.mainPanel.width, Display2.height - UiPainter.lineHeight);
			}
		}
		else
		{
			wideLayout = true;
			this.mainPanel = new LayoutPanel(0, 0, Display2.width, Display2.height - UiPainter.lineHeight);
			this.mainPanel.setBounds(0, 0, this.mainPanel.width, this.mainPanel.height);
			
			if(Display2.width >= 240)
			{
				// The 55 rows below the grid are reserved for the bottom panel only on displays
				// taller than 280, the same condition case 100 uses to place the amount field
				// there.
				this.gridPanel = new LayoutPanel(0, 40, this.mainPanel.width, this.mainPanel.height - 40 - (Display2.height > 280 ? 55 : 0));
				this.bottomPanel = new LayoutPanel( 0,  this.gridPanel.height + this.gridPanel.y, this.mainPanel.width, 55 );
			}
			else
			{
				this.gridPanel = new LayoutPanel(0, 20, this.mainPanel.width, this.mainPanel.height - 20);
				this.bottomPanel = new LayoutPanel(0,  this.gridPanel.height + this.gridPanel.y, this.mainPanel.width,60 );
			} 
		}
		
		// One chained assignment gives all three panels the same padding, zero on displays
		// narrower than 240.
		this.bottomPanel.padding = this.gridPanel.padding =  this.mainPanel.padding = Display2.width >= 240 ? UiPainter.iconGap : 0;
		
		// The old root is emptied before mainPanel replaces it, so its children are not left
		// attached.
		this.mainPanel.removeAll();
		layout.removeAll();
		layout = this.mainPanel;
		
		this.gridPanel.removeAll();
		this.mainPanel.addChild(this.gridPanel, false);
		
		this.bottomPanel.removeAll();
		this.mainPanel.addChild(this.bottomPanel, false);
		
		
		if(mode == 0)
		{
			// On tall wide displays the table is moved to the vertical centre: a height of 320
			// gives (320-188)/2 = 66.
			if(Display2.width >= 240 && Display2.height > 240)
				this.gridPanel.y = this.mainPanel.y = this.mainPanel.margin = (Display2.height - 188) / 2;
			
			leftCommand = new MenuItem(90, Strings.get(459), this);
			rightCommand = new MenuItem(91, Strings.get(197), this);
			
			this.inputField = new TextField(0, 21, 170, 20);
			// Two characters for the number 00–99; case 90 raises the limit when the same field
			// takes the amount.
			this.inputField.maxLength = 2;
			this.inputField.inputMode = 1;
			this.bottomPanel.addChild(this.inputField, false);
			this.inputField.requestFocus();
		}
		else
		{
			// The popup exists only in mode 1, where the cells are built; update's check that
			// cells is non-null keeps mode 0 from reaching it.
			this.popup = new PopupMessage();
			
			leftCommand = new MenuItem(100, Strings.get(459), this);
			centerCommand = new MenuItem(103, Strings.get(50), this);
			rightCommand = new MenuItem(91, Strings.get(197), this);
			// Set after the shared padding line so the grid alone has none in mode 1.
			this.gridPanel.padding = 0;
			
			int cellSize =  (mainPanel.width - 2*mainPanel.padding)/10;
			
			buildGrid(cellSize);
		}
				
		
		// Skipped when the screen was built with timedOut true; update clears that flag when a
		// countdown expires.
		if(!this.timedOut)
			GameActions.request(1400);
	}
	
	//paint
	private void paintTable()
	{
			Display2.graphics.setColor(0xffffffff);
			
			Display2.graphics.drawRect(this.mainPanel.x,  this.mainPanel.y, this.mainPanel.width ,  this.mainPanel.height);
			
			Display2.graphics.drawLine(this.mainPanel.x,  this.mainPanel.y + 22, this.mainPanel.x + 180,  this.mainPanel.y + 22);
			Display2.graphics.drawLine(this.mainPanel.x,  this.mainPanel.y + 42, this.mainPanel.x + 180,  this.mainPanel.y + 42);
			
			if(Display2.width >=240)
			{
				Display2.graphics.drawLine(this.mainPanel.x,  this.mainPanel.y + 142, this.mainPanel.x + 180,  this.mainPanel.y + 142);
				Display2.graphics.drawLine(this.mainPanel.x,  this.mainPanel.y + 162, this.mainPanel.x + 180,  this.mainPanel.y + 162); 
				
				Display2.graphics.drawLine(this.mainPanel.x + 90,  this.mainPanel.y + 22, this.mainPanel.x + 90,  this.mainPanel.y + 142);
			}
			else
			{				
				
				Display2.graphics.drawLine(this.mainPanel.x,  this.mainPanel.y + 135, this.mainPanel.x + 180,  this.mainPanel.y + 135);
				Display2.graphics.drawLine(this.mainPanel.x,  this.mainPanel.y + 155, this.mainPanel.x + 180,  this.mainPanel.y + 155); 
				
				Display2.graphics.drawLine(this.mainPanel.x + 90,  this.mainPanel.y + 22, this.mainPanel.x + 90,  this.mainPanel.y + 135);
			}
			
			Fonts.labelFont.drawText(Display2.graphics,  Strings.get(454), this.mainPanel.x + 25,  this.mainPanel.y + 5, 2);
			if(Assets.gameFont != null)
			Assets.gameFont.drawText(Display2.graphics,  this.timeText, this.mainPanel.x + 25 + Fonts.labelFont.stringWidth(Strings.get(454)) + 3,this.mainPanel.y + 6, 2);
			Fonts.labelFont.drawText(Display2.graphics,  Strings.get(455), this.mainPanel.x + 25 + Fonts.labelFont.stringWidth(Strings.get(454)) + Assets.getFont().stringWidth(this.timeText) + 3,this.mainPanel.y + 5, 2);
			
			Fonts.labelFont.drawText(Display2.graphics,  Strings.get(456), this.mainPanel.x + 20, this.mainPanel.y + 25, 2);
			Fonts.labelFont.drawText(Display2.graphics, Strings.get(457), this.mainPanel.width/2 + (Display2.width >= 240 ? (Display2.width >= 320 ? 80 : 45) : 20), this.mainPanel.y + 25, 2);
			
			Fonts.labelFont.drawText(Display2.graphics, hintText , this.mainPanel.x + 25, this.mainPanel.y + (Display2.width >= 240 ? 135 : 128) + 10, 2);
			
			if(winners != null && winners.size() > 0)
				for(int i = 0; i < winners.size() && i < 5; i++)
				{
					Bet bet = (Bet)winners.elementAt(i);
					if(bet.number != -1)
					Fonts.labelFont.drawText(Display2.graphics, (bet.number < 10) ? "0"+String.valueOf(bet.number) : String.valueOf(bet.number), this.mainPanel.width / 2 + (Display2.width >= 240 ? (Display2.width >= 320 ? 100 : 65) : 30), this.mainPanel.y + 25 + ((i+1) * (Fonts.labelFont.getLineHeight() + 5) ) , 2);
				}
			
		
			if(bets != null && bets.size() > 0)
			for(int i = 0; i < bets.size() && i < 5; i++)
			{
				Bet bet = (Bet)bets.elementAt(i);
				if(!bet.settled)
				Assets.gameFont.drawText(Display2.graphics, Strings.get(469)+ ((bet.cell < 10 )?"0"+bet.cell:""+bet.cell) + " - " + bet.amount +"$", (this.mainPanel.x +5), this.mainPanel.y + 25 + ((i+1) * (Fonts.labelFont.getLineHeight() + 5) ) , 2);
				else
				Fonts.labelFont.drawText(Display2.graphics, Strings.get(469)+ ((bet.cell < 10 )?"0"+bet.cell:""+bet.cell) + " - " + bet.amount +"$", (this.mainPanel.x +5), this.mainPanel.y + 25 + ((i+1) * (Fonts.labelFont.getLineHeight() + 5) ) , 2);
			}
	}
	
	/**
	 * Releases shared assets while this screen is up, and onHide prepares them again; the time
	 * text is drawn only when Assets.gameFont is not null.
	 */
	public final void onShow()
	{
		super.onShow();
		
		Assets.unloadAll();
		System.gc();
		
	}
	
	public final void onHide()
	{
		//allocate assets & font
		super.onHide();
		Assets.prepare();
		Assets.getFont();
	}
	
	//paint
	public final void paint()
	{
		Display2.graphics.setColor(UiPainter.colorDark);
		Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);		
		
		// The result view applies only in mode 1; mode 0 always draws the table, even after menu
		// item 94.
		if(this.resultShown && this.mode == 1)
		{
			Display2.graphics.setColor(0xffffffff);
			
			Display2.graphics.drawRect(this.mainPanel.padding ,  this.mainPanel.padding, this.mainPanel.width -2* this.mainPanel.padding ,  this.mainPanel.height - 2*this.mainPanel.padding);
			
			// With a 240-wide panel and zero padding, cellSpacing is 24 and cellSize is capped to
			// 20.
			cellSize = (mainPanel.width - 2*mainPanel.padding)/10;
			cellSpacing = cellSize;
			
			if(cellSize > 20)
				cellSize = 20;
			
			Display2.graphics.drawLine( mainPanel.width / 2 + 1, this.mainPanel.padding, mainPanel.width / 2 + 1, this.mainPanel.padding + (Display2.width >= 240 ? 2 : 1) * cellSize);
			Display2.graphics.drawLine( this.mainPanel.padding, this.mainPanel.padding + cellSize, this.mainPanel.width - this.mainPanel.padding, this.mainPanel.padding + cellSize);
			
			if(Display2.width >=240)
			{
				Display2.graphics.drawLine( this.mainPanel.padding, this.mainPanel.padding + 2 * cellSize, this.mainPanel.width - this.mainPanel.padding, this.mainPanel.padding + 2 * cellSize);
				for(int y = 0; y < 10; y++)
					{
						// Row rules start three rows down, below the two header rows, and are
						// offset by 2; column rules start two rows down and step by the uncapped
						// spacing.
						Display2.graphics.drawLine( this.mainPanel.padding, cellSize * (y+3) + 2 , this.mainPanel.width - this.mainPanel.padding, cellSize * (y+3) + 2);
						Display2.graphics.drawLine( 2* this.mainPanel.padding + cellSpacing * (y+1), 2 * cellSize + this.mainPanel.padding, 2* this.mainPanel.padding + cellSpacing * (y+1), 1+2 * cellSize + cellSize * 10);
					}
			}
			else
			{
				for(int y = 0; y < 10; y++)
					{
						Display2.graphics.drawLine( 0, cellSize * (y+2) , this.mainPanel.width, cellSize * (y+2));
						// On narrow displays columns step by a fixed 18, the same step buildGrid
						// uses for cell x positions.
						Display2.graphics.drawLine( (16+2)*(y+1), cellSize, (16+2) * (y+1), cellSize + cellSize * 10);
					}
			}
			
			Fonts.labelFont.drawText(Display2.graphics, Strings.get(461),  this.mainPanel.x + cellSize * (Display2.width >= 240 ? 2 : 1),  this.mainPanel.y +(Display2.width >= 240 ? 5 : 3), 2);
			
			Fonts.labelFont.drawText(Display2.graphics, Strings.get(279), this.mainPanel.width / 2 + cellSize * (Display2.width >= 240 ? 3 : 2),  this.mainPanel.y+(Display2.width >= 240 ? 5 : 3), 5);
			
			// Only the first winner is shown in the result view.
			if(!winners.isEmpty()) 
			{
				Bet bet = (Bet)winners.elementAt(0);
				
				if(bet.number != -1)
					Fonts.labelFont.drawText(Display2.graphics, (bet.number < 10) ? "0"+bet.number : String.valueOf(bet.number), this.mainPanel.x + cellSize * (Display2.width >= 240 ? 2 : 3),  this.mainPanel.y +(Display2.width >= 240 ? 25 : 3), 2);
			}
			
			 if(Assets.gameFont != null)
			Assets.gameFont.drawText(Display2.graphics, this.timeText, this.mainPanel.width / 2 + cellSize * (Display2.width >= 240 ? 3 : 4),  this.mainPanel.y +( Display2.width >= 240 ? 25 : 3), 5);
		}
		else
			paintTable();
		
		// The panels (cells, entry field), the open menu and the popups go over the table.
		this.layout.paint();
		if(this.menu != null)
			this.menu.paint();
		for(int i = 0; i < PopupMessage.active.size(); i++)
			((PopupMessage)PopupMessage.active.elementAt(i)).paint();
	}
	
	//handle command
	public final void perform(Object sender)
	{

		// The sender is an Object[] whose first element is the MenuItem that fired; the item's id
		// picks the case below.
		Object[] items = (Object[])sender;
		MenuItem mi = (MenuItem)items[0];
		
		switch(mi.itemId)
		{
		
			// Cancel from the showBetResult dialog: clears the screen state and hides it.
			case 201:
				this.reset();
				this.show(null);
				break;
				
			// OK from the showBetResult dialog: returns to the entry step of the current mode and
			// sends request 1402.
			case 200:
				this.reset();
				
				if(this.mode == 0)
				{
					this.leftCommand = new MenuItem(90, Strings.get(459),this);
					this.inputField.setText("");
					this.inputField.maxLength = 2;
					this.hintText = Strings.get(458);
					GameActions.request(1402);
				}
				else
				{
					this.leftCommand = new MenuItem(100, Strings.get(459),this);
					// no amount field yet when no cell was picked here (the screen opened on the result)
					if(this.titleLabel != null)
					{
					this.inputField.setText("");
					this.inputField.visible = false;
					
					this.titleLabel.visible = false;
					}
				
					// Undoes the disabling done when a cell was picked in case 100.
					for(int i = 0; i < this.cells.length; i++)
						this.cells[i].enabled = true;
					
					GameActions.request(1402);
				}
				
				break;
				
			case 300:
			{
				// Reached from the choice dialog opened in case 100 on smaller screens, so the
				// active screen is expected to be an InputDialog holding the amount.
				InputDialog scr = (InputDialog)Screen.popup;
				 try{
				int value;
				value = Integer.parseInt(scr.inputField.getText());
				
				// A negative amount ends the case without a message and before the cells are
				// enabled again.
				if(value < 0)
					break;
				
				for(int i = 0; i < 100; i++)
					this.cells[i].enabled = true;
				
				// Checked in this order: balance under 500, then amount under 500, then amount
				// above balance. A non-numeric entry is caught and ignored without a message.
				if(Dialogs.player.getValue() < 500)
				{
					Dialogs.showMessage(Strings.get(465));
					break;
				}
				
				if(value < 500)
				{
					Dialogs.showMessage(Strings.get(460));
					break;			
				}
				
				Display2.getCurrent().reset();
				// An amount above the balance is refused, the bet is placed otherwise, each once a
				// cell is selected.
				if(value > Dialogs.player.getValue() && value >= 500)
				{
					if(this.selectedCell != -1)
					{
						Dialogs.showMessage(Strings.get(467));
					}
				}
				else
				{
					if(this.selectedCell != -1)
					{
						GameActions.placeBet(this.selectedCell, value);
					}
				}
			}
			catch(Exception e)
			{
				
			}
				break;
			}
			
			// Decline from the amount dialog: enables the grid again and restores the pick
			// command.
			case 301:
				Display2.getCurrent().reset();
				for(int i = 0; i < 100; i++)
					this.cells[i].enabled = true;
				this.leftCommand = new MenuItem(100, Strings.get(459),this);
			break;
			
			// Closes the menu, sends request 1402 and switches to the result view.
			case 94:
				Dialogs.closeAll();
				GameActions.request(1402);
				this.resultShown = true;
				break;
			
			case 90:
			{
				if(this.inputField.getText().equals("")) 
					return;
				
				// First step of mode 0: the two-digit text is the number to bet on, and the same
				// field then takes the amount under command 92.
				this.selectedCell = Integer.parseInt(this.inputField.getText());
				this.inputField.setText("");
				this.inputField.maxLength = 500;
				this.hintText = Strings.get(466);
				this.leftCommand = new MenuItem(92, Strings.get(26),this);
				break;
			}
			
			case 92:
			{
				// The checks match case 104, but here the balance check follows the parse. The
				// left command stays 92 after a bet, so further amounts go to the same number
				// until case 200 resets it.
				if(this.inputField.getText().equals("")) 
					return;
				
				 try{
				int value;
				value = Integer.parseInt(this.inputField.getText());
				
				if(Dialogs.player.getValue() < 500)
				{
					Dialogs.showMessage(Strings.get(465));
					return;
				}
				
				if(value < 500)
				{
					Dialogs.showMessage(Strings.get(460));
					return;			
				}
				
				if(value > Dialogs.player.getValue() && value >= 500)
				{
					if(this.selectedCell != -1)
					{
						Dialogs.showMessage(Strings.get(467));
					}
					
				} 
				else
				{
					if(this.selectedCell != -1)
					{
						GameActions.placeBet(this.selectedCell, value);
					}
					this.inputField.setText("");
				}
			}
			catch(Exception e)
			{
				Dialogs.showMessage(Strings.get(467));
			}
				break;
			}
			
			case 102:
				{
					// Opens the full winners list, passing the shared Vector.
					WinnersScreen wc = new WinnersScreen(this.winners);
					wc.show(-1);
					break;
				}
			
			case 101:
			{
				
						// A menu whose only entry is close (103).
						Vector vv = new Vector();
						vv.addElement(new MenuItem( 103 , Strings.get(50), this));
					
					this.showMenu(vv, 0);
					
				break;
			}
			
			case 100:
			{//pushed at cell
				// The focused index is the cell number, because indexes match the labels.
				int i = gridPanel.lastFocusableIndex();
				
				this.leftCommand = new MenuItem(104, Strings.get(26),this);
				
				// All cells are disabled so the pick cannot change while the amount is asked for.
				for(int x = 0; x < 100; x++)
					this.cells[x].enabled = false;
				
				this.selectedCell = i;
				
				this.titleLabel = new ScrollingLabel(Strings.get(464));
				this.titleLabel.setBounds(this.gridPanel.width/4 - 10, 0, this.bottomPanel.width, 20);
				this.titleLabel.font = Fonts.titleFont;
				this.inputField = new TextField(gridPanel.x, 20, this.bottomPanel.width - 10, 20);
				this.inputField.inputMode = 1;
				this.inputField.listener = new InputListener(this);
				
				
				// The same condition reserves the bottom panel space in setMode; on other displays
				// a dialog takes the amount and reports back through cases 300 and 301.
				if(Display2.width >= 240 && Display2.height > 280)
				{
					this.bottomPanel.addChild(this.titleLabel, false);
					this.bottomPanel.addChild(this.inputField, false);
					this.inputField.requestFocus();
				}
				else
				{
					confirmCommand = new MenuItem(300, Strings.get(241), this);
					declineCommand = new MenuItem(301, Strings.get(31), this);
					new InputDialog(null, new String[]{Strings.get(464)}, new int[]{1}, confirmCommand, declineCommand).show(false);
				}
				break;
			}
			
			case 104://confirm bet amount
			{
				if(this.inputField.getText().equals("")) 
					return;
				
				// The balance is checked before the field is parsed; a parse failure shows the
				// same message as an amount above the balance.
				if(Dialogs.player.getValue() < 500)
				{
					Dialogs.showMessage(Strings.get(465));
					return;
				}
				 try{
				int value;
				value = Integer.parseInt(this.inputField.getText());
				
				if(value < 500)
				{
					Dialogs.showMessage( Strings.get(460));
					
					return;
				}
				
				if(value > Dialogs.player.getValue() && value >= 500)
				{
					if(this.selectedCell != -1)
					{
						Dialogs.showMessage(Strings.get(467));
					}		
					
				}
				else
				{
					if(this.selectedCell != -1)
					{
						GameActions.placeBet(this.selectedCell, value);
					}
					this.inputField.setText("");
				}//else
				
			}//try
			
			catch(Exception e)
			{
				Dialogs.showMessage(Strings.get(467));
			}
				break;
				
			}//104
			case 103:
			{
				//close
				this.bets = null;
				this.resultShown = false;
				Display2.getCurrent().show(null);
				break;
			}
			
			case 91://menu
			{
				Vector options;
				
				options = new Vector();
				// Menu entries: result view (94), winners list (102) and exit (93).
				options.addElement(new MenuItem( 94 , Strings.get(463), this));
				options.addElement(new MenuItem( 102 , Strings.get(462), this));
				options.addElement(new MenuItem( 93 , Strings.get(50), this));
				this.showMenu(options, 0);
				break;
			}
			
			case 93://exit
			Display2.getCurrent().show(null);
				break;
			
			default:
				break;
		}
	}


	//handle key
	public final boolean handleKey(int key, int keyCode)
	{
		// A row is 10 cells, so a step of 10 moves one row. From the last row, 90–99, a step of 90
		// with the direction flag flipped reaches the same column in the first row, and the -1
		// branch does the reverse for row 0–9. This applies only when no menu is open and focus is
		// inside the grid; other keys go to the base handler.
		if(gridPanel.lastFocusableIndex() >= 0 && gridPanel.lastFocusableIndex() < 100
			&& keyCode == -2 && key == 0 && menu==null)
		{
			
			if(gridPanel.lastFocusableIndex() >= 90 && gridPanel.lastFocusableIndex() <= 99)
			{
				gridPanel.moveSelection(false, gridPanel.lastFocusableIndex() , 90);
				return true;
			}
			else
			{
				gridPanel.moveSelection(true, gridPanel.lastFocusableIndex(), 10);
				return true;
			}
		}
		else if(gridPanel.lastFocusableIndex() >= 0 && gridPanel.lastFocusableIndex() < 100
			&& (keyCode == -1 && key == 0 && menu==null)	)
			{
			
			if(gridPanel.lastFocusableIndex() >= 0 && gridPanel.lastFocusableIndex() <= 9)
			{
				gridPanel.moveSelection(true, gridPanel.lastFocusableIndex() , 90);
				return true;
			}
			else
			{
				gridPanel.moveSelection(false, gridPanel.lastFocusableIndex(), 10);
				return true;
			}
		}
		
		return super.handleKey(key, keyCode);
	
	}
	
	public static void showBetResult(boolean isWinner, int amount, String message)
	{
		// The winner branch deducts amount from the balance and floats the change: amount 500
		// shows "-500", amount -300 shows "+300". Its position shifts with frameCount, up to 50
		// right and 15 down.
		if(isWinner)
		{
			Dialogs.player.setValue(Dialogs.player.getValue() - amount);
			int change = -amount;
			if(change != 0)
			{
				String changeText = "";
				if(change > 0)
					changeText += "+";
				changeText += change;
				int textY = Display2.height - 100 + (5 * (Display2.frameCount % 4));
				Effects.showFloatingText(changeText, 52 + (10 * (Display2.frameCount % 6)), textY, -1);
			}
			{
				// The dialog uses the static OK and cancel items, which come back to perform as
				// 200 and 201.
				Dialog.show(message + Strings.get(468) , okCommand, null,cancelCommand);
			}			
		}
		else
		{
			Dialogs.showMessage(message);	
		}
	}
}
