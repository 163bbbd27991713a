/*
 * Dispatches incoming messages by type and applies them to game state. Each case reads its fields
 * from message.reader() in a fixed order, then usually updates the board returned by
 * Game.getBoard(). Most table cases act only when the message's owner and table bytes match the
 * board's ownerId and tableId. Seat lists and entry lists go instead to static BoardData setters
 * without that check. All parsing runs inside one try, so a short or malformed message stops at
 * the failing read, and any updates made before it remain.
 */
import java.util.Vector;

public final class PacketHandler implements InputHandler {
    private BoardData store = new BoardData();

    public final void onEvent(Message message) {
        try {
            switch (message.type) {
                // Full seat list: owner and table bytes, turn and pending ints, then seat records
                // until the stream is exhausted.
                case 8:
                    final byte roomId = message.reader().readByte();
                    final byte roomName = message.reader().readByte();
                    final int turn = message.reader().readInt();
                    final int pendingId = message.reader().readInt();
                    Vector tmpSlots = new Vector();
                    while (message.reader().available() > 0) {
                        SlotItem seat = new SlotItem();
                        seat.id = message.reader().readInt();
                        // An id of -1 marks an empty seat, and nothing further is read for it, so
                        // the next record starts right after the id.
                        if (seat.id == -1) {
                            seat.name = "";
                        } else {
                            seat.name = message.reader().readUTF();
                            seat.setLimit(message.reader().readLong());
                            seat.level = message.reader().readShort();
                            seat.setValue(message.reader().readInt());
                            seat.equipped = message.reader().readBoolean();
                            // When the seat is the local player's, the seat's value and limit are
                            // also copied to Dialogs.player.
                            if (seat.id == Dialogs.player.id) {
                                Dialogs.player.setValue(seat.getValue());
                                Dialogs.player.setLimit(seat.getLimit());
                            }
                        }
                        tmpSlots.addElement(seat);
                    }
                    // Stored without comparing the owner and table with the current board.
                    BoardData.setSlots(roomId, roomName, turn, pendingId, tmpSlots);
                    return;
                case 9:
                    final byte roomId2 = message.reader().readByte();
                    final byte roomName2 = message.reader().readByte();
                    final int turn2 = message.reader().readInt();
                    final String text = message.reader().readUTF();
                    // Text is posted only for the table currently shown; otherwise the fields are
                    // still read and dropped.
                    if (Game.getBoard().ownerId == roomId2 && Game.getBoard().tableId == roomName2) {
                        Game.getBoard();
                        Game.postMessage(turn2, text);
                    }
                    return;
                case 14:
                    final int roomId4 = message.reader().readInt();
                    final int roomName4 = message.reader().readInt();
                    // The status text is set only when the board is busy, but turn and count are
                    // updated in every case.
                    if (Game.getBoard().busy) {
                        Game.getBoard().setStatus(Strings.get(244));
                    }
                    Game.getBoard().setTurn(roomId4);
                    Game.getBoard().setCount(roomName4);
                    Dialogs.closeDialog();
                    return;
                case 19:
                    final byte roomId6 = message.reader().readByte();
                    final byte roomName6 = message.reader().readByte();
                    final int playerId2 = message.reader().readInt();
                    // The dialog is closed before the table check, so it closes even for messages
                    // about another table.
                    Dialogs.closeDialog();
                    if (Game.getBoard().ownerId == roomId6 && Game.getBoard().tableId == roomName6) {
                        Game.getBoard().removeSeat(playerId2);
                    }
                    return;
                case 11:
                    final byte roomId9 = message.reader().readByte();
                    final byte roomName9 = message.reader().readByte();
                    final int bet = message.reader().readInt();
                    if (Game.getBoard().ownerId != roomId9 || Game.getBoard().tableId != roomName9) return;
                    // The same int is used for both the turn and the round.
                    Game.getBoard().setTurn(bet);
                    Game.getBoard().setRound(bet);
                    return;
                case 12:
                    // New occupant: a seat byte followed by the same fields as a case 8 seat,
                    // without the trailing boolean, so equipped is forced to false.
                    SlotItem slotItem = new SlotItem();
                    final byte srcSeat = message.reader().readByte();
                    slotItem.id = message.reader().readInt();
                    slotItem.name = message.reader().readUTF();
                    slotItem.setLimit(message.reader().readLong());
                    slotItem.level = message.reader().readShort();
                    slotItem.setValue(message.reader().readInt());
                    slotItem.equipped = false;
                    SlotItem finalSlotItem = slotItem;
                    Game.getBoard().addSlot(srcSeat, finalSlotItem);
                    // The open dialog is closed only when someone other than the local player
                    // joins.
                    if (finalSlotItem.id != Dialogs.player.id) {
                        Dialogs.closeDialog();
                    }
                    return;
                case 16:
                    final int seatedId = message.reader().readInt();
                    final boolean seated = message.reader().readBoolean();
                    // For the local player the current screen is refreshed; for anyone else the
                    // open dialog is closed. setSeated runs in both cases.
                    if (seatedId == Dialogs.player.id) {
                        Display2.getCurrent().refresh();
                    } else {
                        Dialogs.closeDialog();
                    }
                    Game.getBoard().setSeated(seatedId, seated);
                    return;
                case 20:
                    final byte n11 = message.reader().readByte();
                    final byte b28 = message.reader().readByte();
                    final int playerId4 = message.reader().readInt();
                    final int tmpPending = message.reader().readInt();
                    // countdownReset is stored before the table check, so it is set even for other
                    // tables.
                    Game.getBoard().countdownReset = message.reader().readBoolean();
                    Dialogs.closeDialog();
                    Display2.getCurrent().refresh();
                    if (Game.getBoard().tableId == b28 && Game.getBoard().ownerId == n11) {
                        // Brings the board screen forward if another screen is showing, then
                        // closes all dialogs.
                        if (Display2.currentScreen != Game.getBoard()) {
                            Display2.getCurrent().show(null);
                        }
                        Dialogs.closeAll();
                        Game.getBoard().pendingId = Game.getBoard().pendingId;
                        Game.getBoard().ownerId = Game.getBoard().ownerId;
                        Game.getBoard().tableId = Game.getBoard().tableId;
                        // The two ints are passed in the reverse of their read order: the second
                        // int first, then the player id.
                        Game.getBoard().setRoundTurn(tmpPending, playerId4);
                    }
                    return;
                case 21:
                    final byte n12 = message.reader().readByte();
                    final byte b32 = message.reader().readByte();
                    final int roomId14 = message.reader().readInt();
                    final byte b33 = message.reader().readByte();
                    final byte b34 = message.reader().readByte();
                    final int roomName14 = message.reader().readInt();
                    // The dialog is closed when the sixth field equals the local player's id,
                    // regardless of table.
                    if (roomName14 == Dialogs.player.id) {
                        Dialogs.closeDialog();
                    }
                    if (Game.getBoard().tableId == b32 && Game.getBoard().ownerId == n12) {
                        Game.getBoard().placeBet(roomId14, b33, b34, roomName14);
                    }
                    return;
                case 22:
                    final byte n14 = message.reader().readByte();
                    final byte b45 = message.reader().readByte();
                    final int seatId2 = message.reader().readInt();
                    // The six bytes after the seat id go to showResult in read order; afterwards
                    // the status is cleared and the view redrawn.
                    final byte b46 = message.reader().readByte();
                    final byte b47 = message.reader().readByte();
                    final byte b48 = message.reader().readByte();
                    final byte b49 = message.reader().readByte();
                    final byte b50 = message.reader().readByte();
                    final byte b51 = message.reader().readByte();
                    Dialogs.closeDialog();
                    if (Game.getBoard().tableId == b45 && Game.getBoard().ownerId == n14) {
                        Game.getBoard().showResult(seatId2, b46, b47, b48, b49, b50, b51);
                        Game.getBoard().setStatus((String) null);
                        Game.getBoard().refreshView();
                    }
                    return;
                case 23:
                    final byte n16 = message.reader().readByte();
                    final byte b56 = message.reader().readByte();
                    // The trailing int is read and dropped; cases 23 and 27 are handled
                    // identically.
                    message.reader().readInt();
                    if (Game.getBoard().tableId != b56 || Game.getBoard().ownerId != n16) return;
                    Game.getBoard().setStatus((String) null);
                    Game.getBoard().refreshView();
                    return;
                case 25:
                    final byte n17 = message.reader().readByte();
                    final byte b58 = message.reader().readByte();
                    if (Game.getBoard().tableId != b58 || Game.getBoard().ownerId != n17) return;
                    Game.getBoard().setStatus(Strings.get(136));
                    Game.getBoard().refreshView();
                    return;
                case 26:
                    final byte n18 = message.reader().readByte();
                    final byte b59 = message.reader().readByte();
                    if (Game.getBoard().tableId != b59 || Game.getBoard().ownerId != n18) return;
                    Game.getBoard();
                    // The same text goes to both the left and the right display.
                    Game.showLeft(Strings.get(242));
                    Game.getBoard();
                    Game.showRight(Strings.get(242));
                    return;
                case 27:
                    final byte n19 = message.reader().readByte();
                    final byte b60 = message.reader().readByte();
                    message.reader().readInt();
                    if (Game.getBoard().tableId != b60 || Game.getBoard().ownerId != n19) return;
                    Game.getBoard().setStatus((String) null);
                    Game.getBoard().refreshView();
                    return;
                case 37:
                    Vector x2 = new Vector();
                    while (message.reader().available() > 0) {
                        final EntryData x3;
                        (x3 = new EntryData()).type = message.reader().readByte();
                        x3.id = message.reader().readInt();
                        x3.hp = message.reader().readInt();
                        x3.exp = message.reader().readInt();
                        x2.addElement(x3);
                    }
                    BoardData.setEntries(x2);
                    return;
                case 52:
                    final byte ownerId2 = message.reader().readByte();
                    final byte tableId2 = message.reader().readByte();
                    final int boardTimer = message.reader().readInt();
                    final int tableBet = message.reader().readInt();
                    final String playerName = message.reader().readUTF();
                    if (Game.getBoard().tableId == tableId2 && Game.getBoard().ownerId == ownerId2) {
                        Game.getBoard().setPlayerInfo(boardTimer, tableBet, playerName);
                    }
                    return;
                case 101:
                    final byte actionType = message.reader().readByte();
                    if (actionType == 0) {
                        final int handPayout = message.reader().readInt();
                        final int handStatus = message.reader().readInt();
                        // The four card slots start at -1, so unused slots stay -1. For example, 8
                        // remaining bytes fill two slots, giving {a, b, -1, -1}.
                        int[] array = new int[4];
                        for (int i = 0; i < 4; ++i) {
                            array[i] = -1;
                        }
                        int n27 = 0;
                        // A fifth card int would index past the array. The resulting exception is
                        // swallowed by the outer catch, so setCards is then skipped.
                        while (message.reader().available() > 0) {
                            array[n27] = message.reader().readInt();
                            ++n27;
                        }
                        // handStatus is read second but passed third, after the card array.
                        Game.getBoard().setCards(handPayout, array, handStatus);
                        return;
                    }
                    if (actionType == 1) {
                        Dialogs.showMessage(message.reader().readUTF());
                        return;
                    }
                    return;
                case 105:
                    // All dialogs close before anything is read, for every request type.
                    Dialogs.closeAll();
                    final byte ownerId3 = message.reader().readByte();
                    final byte tableId3 = message.reader().readByte();
                    final int success = message.reader().readInt();
                    final byte requestType = message.reader().readByte();
                    switch (requestType) {
                        case 0:
                            // The board is cleared only when the acting id is another player and
                            // the table matches.
                            if (success != Dialogs.player.id) {
                                if (Game.getBoard().tableId == tableId3 && Game.getBoard().ownerId == ownerId3) {
                                    Game.getBoard().clearBoard();
                                }
                            }
                            return;
                        case 2:
                            // The message is shown for another player's action, without a table
                            // check.
                            if (success != Dialogs.player.id) {
                                Dialogs.showMessage(Strings.get(437), true);
                            }
                            return;
                        case 1:
                            // Four more ints follow only for request type 1; showDealt receives
                            // them in read order after the acting id.
                            final int v10 = message.reader().readInt();
                            final int v11 = message.reader().readInt();
                            final int actionValue = message.reader().readInt();
                            final int flags = message.reader().readInt();
                            if (Game.getBoard().tableId == tableId3 && Game.getBoard().ownerId == ownerId3) {
                                Game.getBoard().showDealt(success, v10, v11, actionValue, flags);
                            }
                            return;
                        default:
                            return;
                    }
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only game type 1 is accepted.
     */
    public final boolean acceptsGame(byte b) {
        // Compares against the literal 1, so every other value, including negative bytes, is
        // refused.
        if (1 == b) {
            return true;
        }
        return false;
    }

    /**
     * On reset, the board list returns to layout 0 and the status text is replaced.
     */
    public final void onReset() {
        BoardListScreen.layoutMode = 0;
        Dialogs.statusText = Strings.get(38);
    }
}
