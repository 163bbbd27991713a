/*
 * Runs the login and registration screen: nickname, password and confirm text fields plus a check
 * cell, laid out in a full-screen panel over background images and a logo that eases down from
 * above the top edge. Every menu item is routed to perform, which compares the chosen item with
 * the static buttons by reference and branches on the static mode (0 for login, 1 for
 * registration). Validated credentials are stored in the static nickname and password fields
 * before Dialogs.connect or the register callback runs. When no connection is open, the callback
 * is parked in GameActions.callback and GameActions.start is called behind a wait dialog.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements Callback {
    /**
     * Written only after validation in perform; the nickname is lowercased and trimmed, while the
     * password is kept exactly as typed.
     */
    public static String nickname;
    public static String password;
    /**
     * Shared register callback; perform runs it at once on an open connection, otherwise stores it
     * in GameActions.callback before starting one.
     */
    public static Callback registerHandler = new RegisterHandler();
    private static String greeting;
    /**
     * When non-null, paint draws it right-aligned just above the bottom bar.
     */
    public static String message;
    /**
     * Holds the text typed into the recovery input dialog when confirmButton is chosen.
     */
    public static String inputText;
    private TextField nickField;
    private TextField passwordField;
    private TextField confirmField;
    /**
     * Check cell placed on the same row as confirmField; its checked flag is copied to
     * Dialogs.autoLogin when a login is submitted.
     */
    private Cell header;
    /**
     * Left edge and width shared by all three text fields and the header cell.
     */
    private int fieldX, fieldWidth;
    /**
     * scrollY is the logo's current y and targetY its resting y; update moves one toward the
     * other.
     */
    private int scrollY, targetY;
    /**
     * perform switches between 0 and 1; paint also draws the confirm-row labels when it is 2.
     */
    public static byte mode = 0;
    /**
     * Each constructor call replaces these static buttons. perform tells them apart by reference,
     * so connectButton and exitButton stay distinct even though they share a label.
     */
    private static MenuItem loginButton;
    private static MenuItem registerButton;
    private static MenuItem recoverButton;
    private static MenuItem confirmButton;
    private static MenuItem connectButton;
    private static MenuItem backButton;
    private static MenuItem infoButton;
    private static MenuItem statsButton;
    private static MenuItem exitButton;
    private ScrollingLabel loginNote;
    private ScrollingLabel registerNote;
    /**
     * Background images indexed by slot: 0 is drawn at the screen centre and 1 to 4 at the
     * corners; null entries are skipped.
     */
    private Image[] images;

    /**
     * Returns to the entry state: focus on the first child, fields and logo moved off-screen,
     * nickname cleared, command list emptied and images reloaded; the password field keeps its
     * text.
     */
    public final void reset() {
        super.focusAt(0, true);
        layoutFields();
        nickField.clear();
        commands.removeAllElements();
        images = Assets.loadImages(1);
    }

    public LoginScreen() {
        super(true);
        Fonts.headerImage = FrameImageLoader.loadImageFrom(Fonts.artPath, 0);
        Assets.prepare();
        images = Assets.loadImages(1);
        title = "LOGIN";
        int labelWidth;
        // Widths below 240 use 35 px labels and wider screens use 56 px. paint offsets its labels
        // by the same amounts.
        if (Display2.width <= 128) {
            labelWidth = 35;
        } else if (Display2.width < 240) {
            labelWidth = 35;
        } else {
            labelWidth = 56;
        }
        // Example at width 240 with paddingSmall 4: min(240-56-8, 120) = 120, then fieldX = 56 +
        // ((240-56-120) >> 1) = 88. At width 176: min(176-35-8, 120) = 120 and fieldX = 35 + 10 =
        // 45. The fields are therefore never wider than 120 px and are centred in the space right
        // of the labels.
        fieldWidth = Math.min(Display2.width - labelWidth - (UiPainter.paddingSmall << 1), 120);
        fieldX = labelWidth + ((Display2.width - labelWidth - fieldWidth) >> 1);
        // The nickname row sits one line plus a gap above Display2.centerY, the password row at
        // Display2.centerY, and the confirmation row one line plus a gap below it.
        nickField = new TextField(fieldX, Display2.centerY - UiPainter.lineHeight - UiPainter.iconGap, fieldWidth, UiPainter.lineHeight);
        nickField.inputMode = 3;
        passwordField = new TextField(fieldX, Display2.centerY, fieldWidth, UiPainter.lineHeight);
        passwordField.inputMode = 2;
        confirmField = new TextField(fieldX, Display2.centerY + UiPainter.lineHeight + UiPainter.iconGap, fieldWidth, UiPainter.lineHeight);
        confirmField.inputMode = 2;
        header = new Cell(1);
        Size size = new Size(Fonts.headerImage.getWidth(), Fonts.headerImage.getWidth());
        if (Fonts.headerImage != null) {
            header.setIconWithSize(Fonts.headerImage, size, false);
        }
        header.setText(Strings.get(346));
        // The header shares confirmField's rectangle; the two are never visible together because
        // each mode switch shows one and hides the other.
        header.setBounds(fieldX, Display2.centerY + UiPainter.lineHeight + UiPainter.iconGap, fieldWidth, header.height);
        layoutFields();
        registerButton = new MenuItem(Strings.get(276), this);
        loginButton = new MenuItem(Strings.get(192), this);
        // Login starts as the centre soft key; perform swaps it for registerButton in registration
        // mode and back again.
        centerCommand = loginButton;
        leftCommand = new MenuItem(Strings.get(197), this);
        recoverButton = new MenuItem(Strings.get(121), this);
        confirmButton = new MenuItem(Strings.get(241), this);
        connectButton = new MenuItem(Strings.get(400), this);
        backButton = new MenuItem(Strings.get(212), this);
        infoButton = new MenuItem(Strings.get(3), this);
        statsButton = new MenuItem(Strings.get(109), this);
        exitButton = new MenuItem(Strings.get(400), this);
        layout = new LayoutPanel(0, 0, Display2.width, Display2.height);
        layout.addChild(nickField, false);
        layout.addChild(passwordField, false);
        layout.addChild(confirmField, false);
        layout.addChild(header, false);
        // Wide screens get one note directly under the header. Narrow screens place the login note
        // from half the header's height plus the icon gap, and add a register note pulled 10 px up
        // into the login note's box; both notes are hidden in registration mode.
        if (Display2.width >= 240) {
            loginNote = new ScrollingLabel(Strings.get(235));
            loginNote.anchor = 17;
            loginNote.setBounds(0, header.y + header.height, Display2.width, loginNote.font.getLineHeight() << 1);
            layout.addChild(loginNote, false);
        } else {
            loginNote = new ScrollingLabel(Strings.get(234));
            loginNote.anchor = 17;
            loginNote.setBounds(0, header.y + (header.height >> 1) + UiPainter.iconGap, Display2.width, loginNote.font.getLineHeight() << 1);
            layout.addChild(loginNote, false);
            registerNote = new ScrollingLabel(Strings.get(261));
            registerNote.anchor = 17;
            registerNote.setBounds(0, loginNote.y + loginNote.height - 10, Display2.width, registerNote.font.getLineHeight() << 1);
            layout.addChild(registerNote, false);
        }
        layout.wrapAround = true;
        // Fields are prefilled from Storage keys "nick" and "pass".
        nickField.setText(Storage.read("nick"));
        passwordField.setText(Storage.read("pass"));
        // header.checked starts true only when a saved nickname exists. At login it becomes
        // Dialogs.autoLogin.
        header.checked = nickField.getText().length() > 0;
        header.focusTarget = loginButton;
        // The screen opens in the login layout, so the confirm row starts hidden.
        layout.hideChild(confirmField);
        // Built once here and drawn right-aligned at the top by paint.
        greeting = Strings.get(157) + ": " + Dialogs.getVersion();
        // Screens at least 176 px tall rest the logo one line plus two small paddings down;
        // shorter screens use one line plus the icon gap.
        if (Display2.height >= 176) {
            targetY = UiPainter.lineHeight + (UiPainter.paddingSmall << 1);
        } else {
            targetY = UiPainter.lineHeight + UiPainter.iconGap;
        }
    }

    public final void update() {
        super.update();
        // ease the logo halfway toward its target position each frame
        if (targetY != scrollY) scrollY += (targetY - scrollY) >> 1;
    }

    public final void paint() {
        Fonts.font.drawText(Display2.graphics, greeting, Display2.width - 2, 0, 24);
        if (images != null) {
            // Slots are painted from the last to the first, so the centred slot 0 is drawn last
            // and sits on top of the corner images.
            int slot = images.length;
            while (--slot >= 0) {
                if (images[slot] != null) {
                    switch (slot) {
                        case 0:
                            Display2.graphics.drawImage(images[slot], Display2.centerX, Display2.centerY, 3);
                            break;
                        case 1:
                            Display2.graphics.drawImage(images[slot], 0, 0, 20);
                            break;
                        case 2:
                            // The right-hand and lower corner images are inset by barHeight, so
                            // they stay clear of the top and bottom bars.
                            Display2.graphics.drawImage(images[slot], Display2.width, UiPainter.barHeight, 24);
                            break;
                        case 3:
                            Display2.graphics.drawImage(images[slot], Display2.width, Display2.height - UiPainter.barHeight, 40);
                            break;
                        case 4:
                            Display2.graphics.drawImage(images[slot], 0, Display2.height - UiPainter.barHeight, 36);
                            break;
                    }
                }
            }
        }
        // Drawn horizontally centred at the eased scrollY; the null check lets paint run after
        // releaseResources.
        if (Assets.logo != null) {
            Display2.graphics.drawImage(Assets.logo, Display2.centerX, scrollY, 17);
        }
        if (Display2.width >= 240) {
            Fonts.font.drawText(Display2.graphics, Strings.get(209), nickField.x - 56, nickField.y + 4, 20);
            Fonts.font.drawText(Display2.graphics, Strings.get(268), passwordField.x - 56, passwordField.y + 4, 20);
            if (mode == 1 || mode == 2) {
                // On wide screens the confirm row gets two labels stacked 14 px apart, while
                // narrow screens use a single label with a colon appended.
                Fonts.font.drawText(Display2.graphics, Strings.get(284), confirmField.x - 56, confirmField.y, 20);
                Fonts.font.drawText(Display2.graphics, Strings.get(268), confirmField.x - 56, confirmField.y + 14, 20);
            }
        } else {
            Fonts.font.drawText(Display2.graphics, Strings.get(210), nickField.x - 35, nickField.y + 4, 20);
            Fonts.font.drawText(Display2.graphics, Strings.get(250), passwordField.x - 35, passwordField.y + 4, 20);
            if (mode == 1 || mode == 2) {
                Fonts.font.drawText(Display2.graphics, Strings.get(340) + ":", confirmField.x - 35, confirmField.y + 4, 20);
            }
        }
        if (message != null) {
            // Placed one text line plus one pixel above the bottom bar's line height.
            Fonts.font.drawText(Display2.graphics, message, Display2.width - 2, Display2.height - UiPainter.lineHeight - Fonts.font.getLineHeight() - 1, 24);
        }
        // Runs last so the panel's fields, cell and notes draw over the background, logo and
        // labels.
        super.paint();
    }

    /**
     * Moves the nickname and confirm fields and the header off the left edge, the password field
     * off the right edge, and the logo above the top edge. update then eases scrollY back to
     * targetY.
     */
    private void layoutFields() {
        nickField.x = -fieldX;
        passwordField.x = Display2.width + fieldX;
        confirmField.x = -fieldX;
        header.x = -fieldX;
        // Reads Assets.logo without a null check, so the logo must be loaded before this runs.
        scrollY = -Assets.logo.getHeight();
    }

    /**
     * Drops the header art, logo and background images. paint tolerates the nulls, but
     * layoutFields and the constructor read the logo and header image directly.
     */
    public final void releaseResources() {
        Fonts.headerImage = null;
        Assets.logo = null;
        images = null;
    }

    /**
     * Assets.prepare runs again on every show.
     */
    public final void onShow() {
        super.onShow();
        Assets.prepare();
    }

    public final void perform(Object arg) {
        // The argument must be an Object[] whose first element is the chosen MenuItem.
        MenuItem item = (MenuItem) ((Object[]) arg)[0];
        if (item == registerButton) {
            // The first press of register only switches the layout to mode 1; a second press while
            // in mode 1 submits the form.
            if (mode == 1) {
                // Checks run in order, and only the failing field is cleared. For example, " Bob "
                // with passwords "abc" and "abd" becomes nick "bob", then fails the match test, so
                // only confirmField is cleared before the mismatch message shows.
                String nick = nickField.getText().toLowerCase().trim();
                String pass = passwordField.getText();
                String confirm = confirmField.getText();
                if (nick.equals("")) {
                    nickField.clear();
                    Dialogs.showMessage(Strings.get(102));
                } else if (pass.equals("")) {
                    passwordField.clear();
                    Dialogs.showMessage(Strings.get(103));
                } else if (!pass.equals(confirm)) {
                    confirmField.clear();
                    Dialogs.showMessage(Strings.get(226));
                } else {
                    nickname = nick;
                    password = pass;
                    // An existing link is reused only if it is reported connected and the
                    // connection object exists; otherwise the handler waits in
                    // GameActions.callback until a new connection is started.
                    if (GameActions.isConnected() && GameActions.connection != null) {
                        registerHandler.perform(null);
                    } else {
                        GameActions.callback = registerHandler;
                        Dialogs.showWait(Strings.get(55));
                        GameActions.start();
                    }
                }
            } else {
                // Entering registration clears the nickname but keeps the password text.
                nickField.clear();
                centerCommand = registerButton;
                mode = 1;
                confirmField.visible = true;
                header.visible = false;
                loginNote.visible = false;
                if (Display2.width < 240) {
                    registerNote.visible = false;
                }
                layoutFields();
            }
        } else {
            String nick;
            if (item == loginButton) {
                // From registration mode, login only restores the login layout without submitting
                // anything; a second press submits.
                if (mode != 0) {
                    mode = 0;
                    layout.hideChild(confirmField);
                    header.visible = true;
                    loginNote.visible = true;
                    if (Display2.width < 240) {
                        registerNote.visible = true;
                    }
                    centerCommand = loginButton;
                    layoutFields();
                } else {
                    // Login validation reports empty fields through Dialog.show with an OK
                    // command, unlike registration, which uses Dialogs.showMessage.
                    nick = nickField.getText().toLowerCase().trim();
                    String pass = passwordField.getText();
                    if (nick.equals("")) {
                        nickField.clear();
                        Dialog.show(Strings.get(282), null, Dialogs.okCommand, null);
                    } else if (pass.equals("")) {
                        passwordField.clear();
                        Dialog.show(Strings.get(283), null, Dialogs.okCommand, null);
                    } else {
                        Dialogs.autoLogin = header.checked;
                        nickname = nick;
                        password = pass;
                        Dialogs.connect();
                    }
                }
            } else if (item == connectButton) {
                // Reached from the confirmation dialog of the recovery flow: the RecoverHandler
                // either runs at once or waits for a new connection, mirroring registration.
                Dialogs.prepareStats();
                GameActions.callback = new RecoverHandler(this);
                if (GameActions.isConnected() && GameActions.connection != null) {
                    GameActions.callback.perform(null);
                } else {
                    Dialogs.showWait(Strings.get(55));
                    GameActions.start();
                }
            } else if (item == backButton) {
                // Cancels recovery by closing every dialog before showing the message.
                Dialogs.closeAll();
                Dialogs.showMessage(Strings.get(142), true);
            } else if (item == confirmButton) {
                // Assumes the current popup is the InputDialog opened by recoverButton; an empty
                // entry shows a prompt instead of the confirmation dialog.
                inputText = ((InputDialog) Screen.popup).inputField.getText();
                if (inputText == null || inputText.length() == 0) {
                    Dialogs.showMessage(Strings.get(146), true);
                } else {
                    Dialog.show(Strings.get(255), connectButton, null, backButton, true);
                }
            } else if (item == recoverButton) {
                // Starts recovery with an input dialog prefilled from the nickname field, with
                // confirmButton as its action.
                Dialogs.showInput(Strings.get(146) + ":", confirmButton, null, 3).inputField.setText(nickField.getText());
            } else if (item == leftCommand) {
                Vector menuItems = new Vector();
                // The first menu entry offers whichever of register or login would switch away
                // from the current mode.
                menuItems.addElement(mode == 0 ? registerButton : loginButton);
                menuItems.addElement(recoverButton);
                menuItems.addElement(infoButton);
                menuItems.addElement(Dialogs.defaultCommand);
                menuItems.addElement(Dialogs.menuBack);
                menuItems.addElement(Dialogs.menuLogout);
                menuItems.addElement(Dialogs.menuExit);
                menuItems.addElement(statsButton);
                showMenu(menuItems, 0);
            } else if (item == infoButton) {
                // Shows client version, build date and server address on three lines.
                Dialogs.showMessage(Strings.get(80) + ": " + Dialogs.getClientVersion() + '\n'
                        + Strings.get(266) + ": " + Dialogs.getBuildDate() + '\n'
                        + Strings.get(382) + ": " + Dialogs.getServerAddress());
            } else if (item == statsButton) {
                int totalKb;
                if (GameActions.connection != null) {
                    // Shifting right by 10 gives whole KiB, rounded down: 3000 bytes sent plus
                    // 2200 received is 5200 bytes, shown as 5. With no connection the same dialog
                    // shows 0.
                    totalKb = (GameActions.connection.bytesSent + GameActions.connection.bytesReceived) >> 10;
                    Dialog.show(Strings.get(423) + totalKb + Strings.get(110), exitButton, null, Dialogs.cancelButton);
                } else {
                    totalKb = 0;
                    Dialog.show(Strings.get(423) + totalKb + Strings.get(110), exitButton, null, Dialogs.cancelButton);
                }
            } else if (item == exitButton) {
                // Refreshes the current screen before Dialogs.exit; this is reached from the stats
                // dialog's exitButton.
                Display2.getCurrent().refresh();
                Dialogs.exit();
            }
        }
    }
}
