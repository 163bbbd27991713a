import java.util.Vector;

/**
 * screen for chat tabs and slot actions; message list k belongs to tab k + 1
 */
public final class ActionScreen extends Screen {
    private ChatView chatView;
    private int chatPlayerId;
    /**
     * name last read by command 17; static, so all instances share it
     */
    public static String inputText;
    /** tab 0 lists the players (TabItems holding SlotItems), then one ChatView tab per chat */
    private TabView tabBar;
    /** the message lists of the chat tabs */
    private Vector messages = new Vector();
    private TextField inputField;
    private MenuItem menuCommand, chatMenuCommand, chatCommand;

    public ActionScreen() {
        super(true);
        title = Strings.get(305);
        int bottom = layout.height - UiPainter.footerHeight;
        inputField = new TextField(0, bottom - UiPainter.lineHeight, layout.width, UiPainter.lineHeight);
        inputField.centerCommand = new MenuItem(31, Strings.get(97), this);
        inputField.visible = false;
        tabBar = new TabView(0, UiPainter.barHeight, layout.width, bottom - UiPainter.barHeight);
        tabBar.addTab(Strings.get(305), new LayoutPanel(1));
        // the one ChatView shows the list of the tab chosen; the field and menu follow the tab
        tabBar.listener = new Callback() {
            public void perform(Object arg) {
                int index = ((Integer) ((Object[]) arg)[0]).intValue();
                inputField.visible = index > 0;
                leftCommand = index > 0 ? chatMenuCommand : menuCommand;
                if (index > 0) {
                    chatView.setMessages((Vector) messages.elementAt(index - 1));
                    // the lines typed go to the player of the tab shown
                    chatPlayerId = ((SlotItem) tabBar.tabs.getTab(index).data).id;
                }
                (index > 0 ? inputField : tabBar).requestFocus();
            }
        };
        layout.addChild(tabBar, false);
        layout.addChild(inputField, false);
        tabBar.requestFocus();
        menuCommand = new MenuItem(10, Strings.get(197), this);
        chatMenuCommand = new MenuItem(32, Strings.get(197), this);
        chatCommand = new MenuItem(100, Strings.get(306), this);
        leftCommand = menuCommand;
        rightCommand = new MenuItem(35, Strings.get(50), this);
        Dialogs.nameOkCommand = new MenuItem(17, Strings.get(241), this);
        onStart();
        GameActions.request(GameActions.FRIENDS);
    }

    /** Lists the players on tab 0 (the friends, or the players a search found). */
    final void showPlayers(Vector players) {
        LayoutPanel list = (LayoutPanel) tabBar.getPanel(0);
        list.removeAll();
        for (int i = 0; i < players.size(); i++) {
            SlotItem slot = (SlotItem) players.elementAt(i);
            TabItem item = new TabItem(slot.name, slot);
            item.command = chatCommand;
            list.addChild(item, false);
        }
        list.setLayoutMode(1);
        if (list.focusedChild != null) {
            list.focusedChild.requestFocus();
        }
    }

    /** A line from another player goes to the tab of its author, opened if there is none. */
    final void receive(int id, String author, String text) {
        if (!tabBar.hasTab(author)) {
            SlotItem slot = new SlotItem();
            slot.id = id;
            slot.name = author;
            openChat(slot);
        }
        for (int i = 1; i < tabBar.tabs.getCount(); i++) {
            if (author.equals(tabBar.tabs.getTab(i).text)) {
                addMessage(i - 1, author, text);
            }
        }
    }

    /**
     * returns the slot attached to the focused tab item of the first panel
     */
    private SlotItem getSelectedItem() {
        return (SlotItem) ((TabItem) ((LayoutPanel) tabBar.getPanel(0)).focusedChild).data;
    }

    /**
     * an empty list makes lastElement throw, which is caught and leaves last null, so a new
     * message is started
     */
    private void addMessage(int index, String author, String text) {
        Vector vector = (Vector) messages.elementAt(index);
        ChatMessage last = null;
        try {
            last = (ChatMessage) vector.lastElement();
        } catch (Exception e) {
        }
        // consecutive lines from the same author are merged into one message
        if (last != null && last.author.equals(author)) {
            // a merged line is wrapped to the view's width like a new message, and its lines appended
            String[] wrapped = Fonts.chatFont.wrapText(text, chatView.width);
            String[] texts = new String[last.lines.length + wrapped.length];
            System.arraycopy(last.lines, 0, texts, 0, last.lines.length);
            System.arraycopy(wrapped, 0, texts, last.lines.length, wrapped.length);
            last.lines = texts;
        } else {
            vector.addElement(new ChatMessage(author, Fonts.chatFont.wrapText(text, chatView.width), System.currentTimeMillis()));
        }
        // only the tab after index is refreshed at once, when it is the one shown; any other tab is
        // flagged as having new messages
        if (tabBar.getSelectedTab() == index + 1) {
            ((ChatView) tabBar.getCurrentView()).setMessages((Vector) messages.elementAt(index));
        } else {
            tabBar.tabs.getTab(index + 1).hasNew = true;
        }
    }

    public final void refresh() {
        // reloads images only; icons keep what onStart loaded
        Assets.reloadImages();
    }

    public final void onStart() {
        // the base screen starts before any image is requested
        super.onStart();
        Assets.loadImages();
        Assets.loadIcons();
    }

    public final void perform(Object o) {
        // the command arrives as an array whose first element is the chosen MenuItem
        MenuItem item = (MenuItem) ((Object[]) o)[0];
        switch (item.itemId) {
            case 0:
                Dialogs.closeAll();

                System.out.println("0");
                break;
            case 1:
                System.out.println("1");
                break;
            case 2:
                System.out.println("2");
                break;
            case 3:
                System.out.println("3");
                break;
            case 4:
                System.out.println("4");
                break;

            case 10: {
                Vector vector = new Vector();
                vector.addElement(chatCommand);
                vector.addElement(new MenuItem(16, Strings.get(307), this));
                vector.addElement(new MenuItem(19, Strings.get(309), this));
                vector.addElement(new MenuItem(11, Strings.get(308), this));
                vector.addElement(new MenuItem(13, Strings.get(310), this));
                vector.addElement(rightCommand);
                showMenu(vector, 0);
                return;
            }
            case 11:
                Dialogs.showInput(Strings.get(360), null, Dialogs.nameOkCommand, 3);
                return;

            case 12:
                Dialog.confirm("B\u1ea1n mu\u1ed1n x\u00f3a t\u00ean n\u00e0y?", null, null, Dialogs.nameOkCommand);
                return;

            case 13:
                Dialogs.showInput("Nh\u1eadp t\u00ean c\u1ea7n t\u00ecm", null, Dialogs.nameOkCommand, 3);
                return;

            case 16: {
                SlotItem slot;
                if ((slot = getSelectedItem()) != null) {
                    Display2.getCurrent().hideMenu();
                    GameActions.openProfile(slot.id);
                }
                return;
            }

            case 17: {
                // names under 4 characters get an error; the popup is closed on both paths, before
                // the error or the wait opens
                inputText = ((InputDialog) Screen.popup).inputField.getText();
                close();
                if (inputText.length() < 4) {
                    Dialogs.showMessage(Strings.get(13), true);
                } else {
                    Dialogs.showWait(Strings.get(299));
                    GameActions.findPlayer(inputText);
                }
                return;
            }

            case 18: {
                String text;
                // an empty name returns early and leaves the popup open
                if ((text = ((InputDialog) Screen.popup).inputField.getText()).equals("")) {
                    return;
                }
                close();
                Dialogs.showWait(Strings.get(299));
                GameActions.findPlayer(text);
                return;
            }

            case 19: {
                GameActions.sendFriendRequest(getSelectedItem().id);
                Dialogs.showMessage(Strings.get(73));
                return;
            }

            case 31: {
                // blank text after trimming is ignored, but the untrimmed text is the one sent
                if (inputField.getText().trim().equals("")) {
                    return;
                }
                // the line is shown locally before it is sent, and the field is cleared only after
                // both
                addMessage(tabBar.getSelectedTab() - 1, Dialogs.player.name, inputField.getText());
                GameActions.sendChat(chatPlayerId, inputField.getText());
                inputField.setText("");
                return;
            }

            case 32: {
                // ids 33 and 34 come back to this method as commands
                Vector vector = new Vector(2);

                vector.addElement(new MenuItem(33, Strings.get(97), this));

                vector.addElement(new MenuItem(34, Strings.get(50), this));

                showMenu(vector, 0);
                return;
            }
            case 33:
                new TextEditor(inputField).show(false);
                return;
            case 34: {
                if (tabBar.getSelectedTab() <= 0) {
                    return;
                }

                // the tab index runs one ahead of the list index, so tab k pairs with list
                // element k - 1; the list goes first, so the tab shown next is handed its own
                int count = tabBar.getSelectedTab();
                if (count > 0) {
                    messages.removeElementAt(count - 1);
                    tabBar.removeTab(count);
                }
                return;
            }
            case 35:
                show(null);
                return;
            case 100:
                openChat(getSelectedItem());
                break;
        }
    }

    private void openChat(SlotItem slot) {
        // a slot opens at most one tab, matched by its name
        if (!tabBar.hasTab(slot.name)) {
            // one ChatView is created once and shared by every tab
            if (chatView == null) {
                chatView = new ChatView();
                chatView.stickToBottom = true;
                chatView.focusable = false;
            }
            messages.addElement(new Vector());
            tabBar.addTab(slot.name, chatView);
            tabBar.tabs.getTab(tabBar.tabs.getCount() - 1).data = slot;
            tabBar.tabs.getTab(tabBar.tabs.getCount() - 1).hasNew = true;
            tabBar.setSelectedTab(tabBar.tabs.getCount() - 1);
            // this id becomes the target that command 31 passes to sendChat
            chatPlayerId = slot.id;
            // room for the input field is taken from the view's height on every tab added
            chatView.height -= inputField.height;
        }
    }
}
