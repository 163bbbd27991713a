import java.util.Vector;

/**
 * Action 8: the options the server offers for a table and the players chosen there. The command
 * that asks for it remembers the table's pair and the chosen players' ids; the server's list
 * (LabeledCode entries) becomes a tab bar, and fire sends the option of the shown tab.
 */
public final class OptionsScreen extends Screen {
    public static byte tableType, tableCode;
    /** the chosen players' ids, room for every seat of a table */
    public static int[] selectedIds = new int[8];
    public final TabView tabBar;
    private final Vector options;
    private final MenuItem menuCommand = new MenuItem(Strings.get(197), this);
    private final MenuItem leaveCommand = new MenuItem(Strings.get(50), this);

    public OptionsScreen(Vector options) {
        super(true);
        this.options = options;
        title = Strings.get(197);
        layout.addChild(new HighlightBar(this, 0, 0, layout.width, layout.height), false);
        layout.getChild(0).focusable = false;
        tabBar = new TabView(0, UiPainter.barHeight, layout.width, layout.height - UiPainter.barHeight - UiPainter.footerHeight);
        for (int i = 0; i < options.size(); i++) {
            LabeledCode option = (LabeledCode) options.elementAt(i);
            tabBar.addTab(option.label, new ScrollingLabel(option.label));
        }
        layout.addChild(tabBar, false);
        centerCommand = new MenuItem(Strings.get(171), new ListSelectHandler(this));
        leftCommand = menuCommand;
        rightCommand = leaveCommand;
    }

    /** The codes of the options, in tab order. */
    static byte[] getOptionCodes(OptionsScreen screen) {
        byte[] codes = new byte[screen.options.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = ((LabeledCode) screen.options.elementAt(i)).code;
        }
        return codes;
    }

    public final void perform(Object arg) {
        MenuItem item = (MenuItem) ((Object[]) arg)[0];
        if (item == menuCommand) {
            Vector commands = new Vector();
            commands.addElement(new MenuItem("Clear saved data", new ClearSessionHandler(Dialogs.instance)));
            showMenu(commands, 0);
        } else if (item == leaveCommand) {
            show(null);
        } else {
            super.perform(arg);
        }
    }
}
