import java.util.Vector;

/**
 * screen for chat tabs and slot actions; message list k belongs to tab k + 1
 */
public final class ActionScreen extends BaseScreen {
    private ChatView session;
    private int selectedIndex;
    /**
     * name last read by command 17; static, so all instances share it
     */
    public static String inputText;

    /**
     * returns the slot attached to the focused tab item of the first panel
     */
    private SlotItem getSelectedItem() {
        return (SlotItem) ((TabItem) ((LayoutPanel) ((Widget2) null).getPanel(0)).focusedChild).data;
    }

    /**
     * an empty list makes lastElement throw, which is caught and leaves last null, so a new
     * message is started
     */
    private void addMessage(int index, String author, String text) {
        Vector vector = (Vector) ((Vector) null).elementAt(index);
        ChatMessage last = null;
        try {
            last = (ChatMessage) vector.lastElement();
        } catch (Exception e) {
        }
        // consecutive lines from the same author are merged into one message
        if (last != null && last.author.equals(author)) {
            // a merged line is appended unwrapped; only a new message is wrapped to the session
            // width
            String[] texts = new String[last.lines.length + 1];
            System.arraycopy(last.lines, 0, texts, 0, last.lines.length);
            texts[texts.length - 1] = text;
            last.lines = texts;
        } else {
            vector.addElement(new ChatMessage(author, Fonts.chatFont.wrap(text, session.width), System.currentTimeMillis()));
        }
        // only the tab after index is refreshed at once; any other tab is flagged as having new
        // messages
        if (((Widget2) null).getTabCount() == index + 1) {
            ((ChatView) ((Widget2) null).getCurrentView()).setMessages((Vector) ((Vector) null).elementAt(index));
        } else {
            ((Cell) ((Widget2) null).tabs.getTab(index + 1)).hasNew = true;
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

    public final void handleCommand(Object o) {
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
                vector.addElement(null);
                vector.addElement(null);
                vector.addElement(null);
                vector.addElement(null);
                vector.addElement(null);
                vector.addElement(null);
                showMenu(vector, 0);
                return;
            }
            case 11:
                Dialogs.showInput(Strings.get(360), null, Dialogs.handler, 3);
                return;

            case 12:
                Dialog.confirm("B\u1ea1n mu\u1ed1n x\u00f3a t\u00ean n\u00e0y?", null, null, Dialogs.handler);
                return;

            case 13:
                Dialogs.showInput("Nh\u1eadp t\u00ean c\u1ea7n t\u00ecm", null, Dialogs.handler, 3);
                return;

            case 16: {
                SlotItem slot;
                if ((slot = getSelectedItem()) != null) {
                    Dialogs.hideMenu();
                    GameActions.openProfile(slot.id);
                }
                return;
            }

            case 17: {
                BetScreen betScreen;
                // names under 4 characters get an error; the popup is closed on both paths
                if ((inputText = (betScreen = (BetScreen) BaseScreen.popup).nameField.getText()).length() < 4) {
                    Dialogs.showError(Strings.get(13), true);
                } else {
                    Dialogs.showProgress(Strings.get(299), true);
                    GameActions.findPlayer(inputText);
                }
                close();
                return;
            }

            case 18: {
                BetScreen betScreen;
                String text;
                // an empty name returns early and leaves the popup open
                if ((text = (betScreen = (BetScreen) BaseScreen.popup).nameField.getText()).equals("")) {
                    return;
                }
                Dialogs.showProgress(Strings.get(299), true);
                GameActions.findPlayer(text);
                close();
                return;
            }

            case 19: {
                int slotId;
                GameActions.sendRequest(slotId = getSelectedItem().id);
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
                addMessage(((Widget2) null).getTabCount() - 1, Dialogs.player.name, inputField.getText());
                GameActions.sendChat(selectedIndex, inputField.getText());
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
                if (((Widget2) null).getTabCount() <= 0) {
                    return;
                }

                // the tab index runs one ahead of the list index, so tab count pairs with list
                // element count - 1
                int count = ((Widget2) null).getTabCount();
                if (count > 0) {
                    ((Widget2) null).removeTab(count);
                    ((Vector) null).removeElementAt(count - 1);
                }
                return;
            }
            case 100: {
                SlotItem slot = getSelectedItem();
                // a slot opens at most one tab, matched by its name
                if (!((Widget2) null).hasTab(slot.name)) {
                    String slotText = slot.name;
                    int slotId = slot.id;

                    Object unused = null;
                    String text = slotText;
                    ActionScreen screen = this;
                    // one ChatView is created once and shared by every tab
                    if (session == null) {
                        screen.session = new ChatView();
                        screen.session.stickToBottom = true;
                        screen.session.focusable = false;
                    }
                    ((Vector) null).addElement(new Vector());
                    ((Widget2) null).addTab(text, screen.session);
                    ((Cell) ((Widget2) null).tabs.getTab(((Widget2) null).tabs.getCount() - 1)).hasNew = true;
                    ((Widget2) null).selectTab(((Widget2) null).tabs.getCount() - 1);
                    // this id becomes the target that command 31 passes to sendChat
                    screen.selectedIndex = slotId;
                    // room for the input field is taken from the session height on every tab added
                    screen.session.height -= screen.inputField.height;
                }
                break;
            }
        }
    }
}
