/**
 * Builds a half-height dialog holding five icon-and-text cells in a wrap-around panel, each cell
 * carrying a MenuItem whose id routes back into perform on this same object. The dialog starts at
 * posY -100, above the screen, and has a targetY that centers it vertically. perform switches on
 * that id: ids 0 to 4 come from the cells and act on the seat slot given to the constructor. Id 2
 * opens a three-field InputDialog whose confirm command is id 5, and the id 5 case reads the
 * entered values back from Screen.popup and joins a room.
 */
public final class MenuScreen extends Dialog implements Callback {
    private LayoutPanel menu;
    private byte slot;

    public MenuScreen(byte slotId) {
        // x centers the dialog horizontally, and its height is half the display.
        setBounds((Display2.width - Display2.dialogWidth) >> 1, 0, Display2.dialogWidth, Display2.height >> 1);
        margin = UiPainter.iconGap;
        // The panel is shrunk by padding plus margin on each side so it fits inside the dialog's
        // content area.
        menu = new LayoutPanel(0, 0, width - ((padding + margin) << 1), height - ((padding + margin) << 1));
        menu.wrapAround = true;
        menu.focusable = true;
        menu.margin = UiPainter.iconGap;
        setContent(menu, false);
        slot = slotId;
        rightCommand = Dialogs.defaultCommand;
        posY = -100;
        // For a 320-pixel display this is (320 - 160) >> 1 = 80, which centers the 160-pixel box.
        targetY = (Display2.height - (Display2.height >> 1)) >> 1;
		{
			Cell item = new Cell("");
			item.setIcon(Assets.buttonIcons[1]);
			item.setText(Strings.get(447));
			item.command = new MenuItem(0, Strings.get(241), this);
			menu.addChild(item, false);
		}
		{
			Cell item = new Cell("");
			item.setIcon(Assets.buttonIcons[0]);
			item.setText(Strings.get(448));
			item.command = new MenuItem(1, Strings.get(241), this);
			menu.addChild(item, false);
		}
		{
			Cell item = new Cell("");
			item.setIcon(Assets.buttonIcons[2]);
			item.setText(Strings.get(449));
			item.command = new MenuItem(2, Strings.get(241), this);
			menu.addChild(item, false);
		}
		{
			Cell item = new Cell("");
			item.setIcon(Assets.buttonIcons[4]);
			item.setText(Strings.get(450));
			item.command = new MenuItem(3, Strings.get(241), this);
			menu.addChild(item, false);
		}
		{
			Cell item = new Cell("");
			item.setIcon(Assets.buttonIcons[3]);
			item.setText(Strings.get(451));
			item.command = new MenuItem(4, Strings.get(241), this);
			menu.addChild(item, false);
		}
		menu.setLayoutMode(1);
		// Focus is requested only after all five cells are added and the layout mode is set.
		menu.getChild(0).requestFocus();
    }

    public final void perform(final Object data) {
        // data is an Object[] whose first element is the MenuItem that fired; its itemId picks the
        // action.
        switch(((MenuItem) ((Object[]) data)[0]).itemId) {
            case 0:
                // The current screen id is pushed onto history and waiting is set before the
                // dialog closes and the slot is chosen.
                Screen.history.push(Display2.getCurrent().screenId);
                Dialogs.waiting = true;
                Dialogs.closeDialog();
                GameActions.selectSlot(slot);
				GameActions.toggleReady();
				break;
            case 1:
			Dialogs.waiting = false;
			Dialogs.closeDialog();
			GameActions.selectSlot(slot);
			break;
            case 2:
			{
                // Id 5 makes the input dialog's confirm command call back into this perform.
                final MenuItem betAction = new MenuItem(5, Strings.get(241), this);
                // The two int arrays run parallel to the three labels, supplying one value from
                // each array per field.
                new InputDialog(Strings.get(449), new String[] {
                    Strings.get(452),
                    Strings.get(453),
                    Strings.get(165)
                }, new int[] {
                    1,
                    1,
                    2
                }, new int[] {
                    4,
                    4,
                    10
                }, betAction, Dialogs.defaultCommand).show(true);
			}
			break;
            case 3:
			Dialogs.closeDialog();
			GameActions.standUp(0, slot);
			break;
            case 4:
			Dialogs.closeDialog();
			GameActions.leave(0);
			break;
            case 5:
			{
                final InputDialog bet;
                // The cast assumes the open popup is the InputDialog created under id 2; any other
                // popup type throws ClassCastException.
                bet = (InputDialog) Screen.popup;
                // An empty or null first or second field returns before anything is pushed, shown
                // or sent.
                if(bet.getValue(0) == null || bet.getValue(0).equals("")) {
                    return;
                }
                if(bet.getValue(1) == null || bet.getValue(1).equals("")) {
                    return;
                }
                Screen.history.push(Display2.getCurrent().screenId);
                Dialogs.showMessage(Strings.get(172));
                Dialogs.waiting = true;
                GameActions.selectSlot(slot);
                // Byte.parseByte throws NumberFormatException for non-numeric text or values
                // outside -128..127; the third field is passed as a plain string.
                GameActions.joinRoom(Byte.parseByte(bet.getValue(0)), Byte.parseByte(bet.getValue(1)), bet.getValue(2));
			}
			break;
        }
    }
}
