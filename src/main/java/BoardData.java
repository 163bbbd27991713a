/*
 * Keeps one game-1 table's state and draws it as text rows under its seat list. The static
 * setSlots creates or reuses the single current instance, keyed by the ownerId and tableId pair.
 * The instance setters (setRoundTurn, placeBet, showResult, setCards, showDealt, setPlayerInfo)
 * turn server messages into strings, and paintContent draws each non-empty one. Seats live in a
 * Vector indexed by seat number, and an empty place holds a SlotItem with id -1. findSeat looks
 * seats up by id, so setEntries and nameOf expect current and its seats to be set first. Soft-key
 * and menu commands reach perform and are routed by their itemId.
 */
import java.util.Vector;

/**
 * The game-1 table being played (Game.getBoard()): its identity pair (ownerId, tableId), its
 * seats (SlotItem, id -1 empty), turn, count, round, bets, results, cards and chat, as the
 * PacketHandler applies the server's messages. Up/down choose a seat, fire opens its seat dialog.
 */
public final class BoardData extends Screen {
    /**
     * The table on display. setSlots replaces it only when the id pair differs, so messages for
     * the same table keep updating this one object.
     */
    public static BoardData current;
    public byte ownerId, tableId;
    public boolean busy, countdownReset;
    /**
     * selected is the cursor's seat index into seats; turn and pendingId hold whatever the server
     * last sent.
     */
    public int pendingId, turn, count, round, selected;
    public Vector seats = new Vector();
    public Vector chat = new Vector();
    /**
     * Each string is one display row built by a setter; paintContent skips rows that are null or
     * empty.
     */
    public String status, bets = "", result, cards, dealt, info, left, right;
    /**
     * Each itemId is the case that perform switches on.
     */
    private final MenuItem menuCommand = new MenuItem(1, Strings.get(197), this);
    private final MenuItem readyCommand = new MenuItem(2, Strings.get(447), this);
    private final MenuItem betCommand = new MenuItem(3, Strings.get(456), this);
    private final MenuItem seatCommand = new MenuItem(4, Strings.get(448), this);
    private final MenuItem leaveCommand = new MenuItem(6, Strings.get(451), this);
    private final MenuItem betOk = new MenuItem(7, Strings.get(241), this);

    public BoardData() {
        super(true);
        leftCommand = menuCommand;
        // Command 8 leaves the table, and asks for confirmation first while a round is busy.
        rightCommand = new MenuItem(8, Strings.get(50), this);
    }

    /** Opens the table (or updates the one open) with its seats. */
    public static void setSlots(byte ownerId, byte tableId, int turn, int pendingId, Vector slots) {
        // a quit confirmed during a round (ConfirmHandler) leaves with the table's state after it
        if (GameState.quitRequested && current != null && current.ownerId == ownerId && current.tableId == tableId
                && (!current.busy || current.left != null)) {
            new CloseGameAction(Dialogs.instance).perform(null);
            return;
        }
        // A different id pair starts a fresh BoardData, so the previous table's chat, cursor and
        // rows are dropped. The title counts tables from 1, so tableId 0 shows as 1.
        if (current == null || current.ownerId != ownerId || current.tableId != tableId) {
            current = new BoardData();
            current.ownerId = ownerId;
            current.tableId = tableId;
            current.title = Strings.get(453) + " " + (tableId + 1);
        }
        current.turn = turn;
        current.pendingId = pendingId;
        // The server's vector is kept by reference, and later addSlot and removeSeat calls edit it
        // in place.
        current.seats = slots;
        // Dialogs are closed and the table is shown only when it is not already the current
        // screen; an update to the shown table just repaints.
        if (Display2.currentScreen != current) {
            Dialogs.closeAll();
            // a table left for another one is not returned to: back leads where it led
            if (Display2.currentScreen instanceof BoardData) {
                Display2.currentScreen.show(null);
            }
            current.show(-1);
        }
    }

    /** Applies money (hp) and experience changes to the seats and the user; floats the money. */
    public static void setEntries(Vector entries) {
        for (int i = 0; i < entries.size(); i++) {
            EntryData entry = (EntryData) entries.elementAt(i);
            // An entry with no matching seat skips the seat update but can still change the user's
            // own totals below.
            SlotItem seat = current.findSeat(entry.id);
            if (seat != null) {
                seat.setValue(seat.getValue() + entry.hp);
                seat.setExp(seat.getExp() + entry.exp);
                // The tooltip reads "+50" for hp 50 and "-20" for hp -20; hp 0 shows "0".
                UiScreenHelper.showTooltip(entry.hp > 0 ? "+" + entry.hp : String.valueOf(entry.hp), current.seats.indexOf(seat), 0);
            }
            // The user's own totals are kept apart from the seat, so a seated user gets both
            // updated.
            if (entry.id == Dialogs.player.id) {
                Dialogs.player.setValue(Dialogs.player.getValue() + entry.hp);
                Dialogs.player.setExp(Dialogs.player.getExp() + entry.exp);
            }
        }
    }

    /**
     * Returns the first seat whose id matches; an id of -1 matches an empty seat.
     */
    final SlotItem findSeat(int id) {
        for (int i = 0; i < seats.size(); i++) {
            if (((SlotItem) seats.elementAt(i)).id == id) {
                return (SlotItem) seats.elementAt(i);
            }
        }
        return null;
    }

    private String nameOf(int id) {
        SlotItem seat = findSeat(id);
        // Falls back to the id as text, for example "42", when the player has no seat.
        return seat == null ? String.valueOf(id) : seat.name;
    }

    public final void setStatus(String text) {
        status = text;
    }

    public final void setTurn(int turn) {
        this.turn = turn;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setRound(int round) {
        this.round = round;
    }

    public final void removeSeat(int id) {
        SlotItem seat = findSeat(id);
        if (seat != null) {
            // The seat is overwritten with an empty placeholder instead of being removed, so the
            // other seats keep their indices, which are their seat numbers.
            SlotItem empty = new SlotItem();
            empty.id = -1;
            seats.setElementAt(empty, seats.indexOf(seat));
        }
    }

    public final void addSlot(byte seat, SlotItem slot) {
        // Pads the vector with empty placeholders up to the seat index. With two seats and seat 4,
        // indices 2, 3 and 4 are added as empties, then 4 is overwritten.
        while (seats.size() <= seat) {
            SlotItem empty = new SlotItem();
            empty.id = -1;
            seats.addElement(empty);
        }
        seats.setElementAt(slot, seat);
    }

    /** Marks a player ready (or not). */
    public final void setSeated(int id, boolean seated) {
        SlotItem seat = findSeat(id);
        if (seat != null) {
            seat.equipped = seated;
        }
    }

    /** A round starts: the pending value and the player whose turn it is. */
    public final void setRoundTurn(int pending, int playerId) {
        pendingId = pending;
        turn = playerId;
        // busy marks a round in progress. It makes leaving ask for confirmation and adds the turn
        // player and count to the header row.
        busy = true;
        bets = "";
        result = null;
        left = right = null;
    }

    public final void placeBet(int amount, byte seat, byte round, int playerId) {
        // Only the name and the amount go into the row; seat and round are not shown.
        bets += nameOf(playerId) + " " + amount + "  ";
    }

    /** The winner's seat id and six result bytes: two cards, the total, three more figures. */
    public final void showResult(int seatId, byte a, byte b, byte c, byte d, byte e, byte f) {
        // For example a=3, b=5, c=8, d=1, e=2, f=3 reads "Name: 3+5=8 (1,2,3)".
        result = nameOf(seatId) + ": " + a + "+" + b + "=" + c + " (" + d + "," + e + "," + f + ")";
        busy = false;
    }

    /** Drops what the seat cards and dialogs held over from before. */
    public final void refreshView() {
        // Clamps the cursor after the seats shrink: with 3 seats, selected 5 becomes 2; with no
        // seats it becomes 0.
        selected = Math.min(selected, Math.max(0, seats.size() - 1));
    }

    public final void clearBoard() {
        bets = "";
        cards = null;
        result = null;
        busy = false;
    }

    public final void setCards(int payout, int[] values, int cardStatus) {
        StringBuffer text = new StringBuffer();
        // The list stops at the first negative value. Values {4,9,-1,7}, payout 20 and status 1
        // give "4 9 +20 won". A payout of 0 adds nothing, and a negative payout prints its own
        // minus sign.
        for (int i = 0; i < values.length && values[i] >= 0; i++) {
            text.append(values[i]).append(' ');
        }
        cards = text.toString() + (payout != 0 ? (payout > 0 ? "+" : "") + payout : "") + (cardStatus == 1 ? " won" : cardStatus == 2 ? " lost" : "");
    }

    public final void showDealt(int playerId, int pot, int dealtRound, int total, int flags) {
        // For example "Name 17 / 300 (2)"; flags is not shown.
        dealt = nameOf(playerId) + " " + total + " / " + pot + " (" + dealtRound + ")";
    }

    public final void setPlayerInfo(int timer, int bet, String name) {
        info = name + ": " + timer + Strings.get(455) + ", " + bet;
    }

    public boolean handleKey(int type, int key) {
        // With no menu open, keys -1 and -2 move the cursor up and down and wrap around. Adding
        // size-1 modulo size steps back one, so with 4 seats, going up from 0 lands on 3.
        if (menu == null && type == 0 && (key == -1 || key == -2) && !seats.isEmpty()) {
            selected = (selected + (key == -1 ? seats.size() - 1 : 1)) % seats.size();
            return true;
        }
        // Fire opens the seat dialog for the seat under the cursor.
        if (menu == null && type == 0 && key == -5) {
            Dialogs.open(new MenuScreen((byte) selected), false);
            return true;
        }
        return super.handleKey(type, key);
    }

    public void perform(Object arg) {
        switch (((MenuItem) ((Object[]) arg)[0]).itemId) {
            case 1:
                Vector items = new Vector();
                items.addElement(readyCommand);
                items.addElement(betCommand);
                items.addElement(seatCommand);
                // The seat's help entry appears only when the cursor is on an existing seat.
                if (selected < seats.size()) {
                    items.addElement(new MenuItem(Strings.get(3), new ItemAction(this, (SlotItem) seats.elementAt(selected))));
                }
                items.addElement(leaveCommand);
                items.addElement(new MenuItem(Strings.get(198), new SyncAction(this)));
                showMenu(items, 0);
                return;
            case 2:
                GameActions.toggleReady();
                return;
            case 3:
                Dialogs.showInput(Strings.get(464), betOk, null, 1);
                return;
            case 4:
                Dialogs.open(new MenuScreen((byte) selected), false);
                return;
            case 6:
                GameActions.leave(0);
                return;
            case 8:
                // during a round, leaving waits for its end once confirmed (ConfirmHandler)
                if (busy) {
                    Dialog.confirm(Strings.get(199), new MenuItem(Strings.get(400), new ConfirmHandler(Dialogs.instance)), null, Dialogs.cancelButton);
                } else {
                    new CloseGameAction(Dialogs.instance).perform(arg);
                }
                return;
            case 7:
                // Input 0 holds the amount. Empty text or a value below 100 shows a message and
                // keeps the input open.
                String amount = ((InputDialog) Screen.popup).getValue(0);
                if (amount.length() == 0 || Integer.parseInt(amount) < 100) {
                    Dialogs.showMessage(Strings.get(466), true);
                    return;
                }
                Dialogs.closeDialog();
                // The amount is sent in hundreds and the remainder is dropped: 250 sends 2.
                GameActions.bet(Integer.parseInt(amount) / 100);
                return;
            default:
                super.perform(arg);
        }
    }

    public void paintContent() {
        BitmapFont font = Fonts.smallFont;
        int line = font.getLineHeight(), y = UiPainter.barHeight + 2;
        // The header row gives the round, and during a round also the name of the player whose
        // turn it is and the count.
        String[] rows = {Strings.get(452) + " " + ownerId + "  Round " + round + (busy ? "  " + nameOf(turn) + " " + count : ""),
                status, bets, result, cards, dealt, info, left == null ? null : left + " | " + right};
        Display2.graphics.setColor(UiPainter.colorWhite);
        for (int i = 0; i < seats.size(); i++, y += line) {
            SlotItem seat = (SlotItem) seats.elementAt(i);
            // One line per seat, for example "> 2. Name  500  Lv3  ready" for the cursor's seat or
            // "  1. -" for an empty one.
            String text = (i == selected ? "> " : "  ") + (i + 1) + ". " + (seat.id == -1 ? "-" : seat.name + "  " + seat.getValue() + "  Lv" + seat.level + (seat.equipped ? "  ready" : ""));
            font.drawText(Display2.graphics, text, 2, y, 20);
        }
        // Only non-empty rows advance y, so missing rows leave no blank gaps.
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null && rows[i].length() > 0) {
                font.drawText(Display2.graphics, rows[i], 2, y, 20);
                y += line;
            }
        }
        for (int i = 0; i < chat.size(); i++, y += line) {
            font.drawText(Display2.graphics, (String) chat.elementAt(i), 2, y, 20);
        }
        if (selected < seats.size()) {
            SlotItem seat = (SlotItem) seats.elementAt(selected);
            // The selected seat's detail card takes its description and stats from the seat,
            // rewritten on every paint before drawing.
            seat.description = seat.getInfo() == null ? "Lv" + seat.level : seat.getInfo();
            seat.stat.base = seat.getValue();
            seat.stat.percent = seat.getExp();
            UiScreenHelper.drawItem(false, 0, seat, 0, Dialogs.player.id);
        }
        super.paintContent();
    }
}
