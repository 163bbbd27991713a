// Part of the stand-in game server (not the game's server): the lotto draw.
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * One draw at a time: bets on numbers 00-99 (at least 500, no more than the account holds, taken
 * from it at once) until the time is up; the first result request after that draws a number,
 * pays 70 times each bet on it and starts the next draw.
 */
final class StubLotto implements StubServer.Handler {
    static final int BETS = 1400, INFO = 1401, RESULT = 1402, OPEN = 1403, BET = 1404;
    static final int BET_LIST = 1410, TIMER = 1411, DRAWS = 1412, BET_RESULT = 1413;
    /** the kind of draw the clients are given: 0 table, 1 grid */
    static int mode = 1;
    static int roundSeconds = 60;
    static Random random = new Random();

    private final int type;
    private final State state;

    /** The draw shared by the handlers. */
    private static final class State {
        long end = System.currentTimeMillis() + roundSeconds * 1000L;
        /** rows {account, cell, amount, settled}: this draw's bets, then the last draw's settled ones */
        final Vector bets = new Vector();
        /** rows {number, paid}, newest first */
        final Vector draws = new Vector();
        /** account -> {winner, amount, text} not yet fetched */
        final Hashtable results = new Hashtable();
    }

    private StubLotto(int type, State state) {
        this.type = type;
        this.state = state;
    }

    static void register(StubServer server) {
        State state = new State();
        int[] types = {BETS, INFO, RESULT, OPEN, BET};
        for (int i = 0; i < types.length; i++) {
            server.on(types[i], new StubLotto(types[i], state));
        }
    }

    public void handle(StubSession session, DataInputStream body) throws IOException {
        StubAccounts.Account account = session.account;
        if (account == null) {
            return;
        }
        synchronized (state) {
            long now = System.currentTimeMillis();
            switch (type) {
                case OPEN:
                    StubSession.Reply open = session.reply(OPEN);
                    open.out.writeByte(mode);
                    open.out.writeBoolean(now >= state.end);
                    open.send();
                    if (now < state.end) {
                        return;
                    }
                    // the draw's time is up: its result follows as if asked for
                case RESULT:
                    if (now >= state.end) {
                        draw(now);
                    }
                    Object[] result = (Object[]) state.results.remove(account);
                    if (result != null) {
                        sendResult(session, result);
                    }
                    sendBets(session);
                    return;
                case BET:
                    int cell = body.readByte();
                    int amount = body.readInt();
                    String refusal = cell < 0 || cell > 99 ? "No number " + cell
                            : amount < 500 ? "The least bet is 500, not " + amount
                            : amount > account.money ? "You have " + account.money + ", not " + amount
                            : now >= state.end ? "This draw is closed" : null;
                    if (refusal != null) {
                        sendResult(session, new Object[]{Boolean.FALSE, new Integer(0), refusal});
                        return;
                    }
                    account.money -= amount;
                    state.bets.insertElementAt(new Object[]{account, new Integer(cell), new Integer(amount), Boolean.FALSE}, 0);
                    sendBets(session);
                    return;
                case BETS:
                    sendBets(session);
                    return;
                case INFO:
                    StubSession.Reply timer = session.reply(TIMER);
                    timer.out.writeInt((int) Math.max(0, (state.end - now + 999) / 1000));
                    timer.send();
                    StubSession.Reply draws = session.reply(DRAWS);
                    draws.out.writeShort(state.draws.size());
                    for (int i = 0; i < state.draws.size(); i++) {
                        int[] draw = (int[]) state.draws.elementAt(i);
                        draws.out.writeByte(draw[0]);
                        draws.out.writeInt(draw[1]);
                    }
                    draws.send();
            }
        }
    }

    /** Draws a number, settles this draw's bets and starts the next draw. */
    private void draw(long now) {
        int number = random.nextInt(100);
        Hashtable stakes = new Hashtable(), wins = new Hashtable();
        int paid = 0;
        for (int i = state.bets.size() - 1; i >= 0; i--) {
            Object[] bet = (Object[]) state.bets.elementAt(i);
            if (bet[3] == Boolean.TRUE) {
                state.bets.removeElementAt(i);
                continue;
            }
            bet[3] = Boolean.TRUE;
            int amount = ((Integer) bet[2]).intValue();
            int won = ((Integer) bet[1]).intValue() == number ? amount * 70 : 0;
            ((StubAccounts.Account) bet[0]).money += won;
            paid += won;
            add(stakes, bet[0], amount);
            add(wins, bet[0], won);
        }
        for (Enumeration e = stakes.keys(); e.hasMoreElements(); ) {
            Object account = e.nextElement();
            int stake = ((Integer) stakes.get(account)).intValue(), won = ((Integer) wins.get(account)).intValue();
            String name = (number < 10 ? "0" : "") + number;
            // a settled draw (true) changes the client's money by minus the amount: what was won
            // less what was staked (the stake left the account with the bet)
            state.results.put(account, new Object[]{Boolean.TRUE, new Integer(stake - won),
                    won > 0 ? "Number " + name + " won you " + won + "." : "Number " + name + " was drawn: your " + stake + " is lost."});
        }
        state.draws.insertElementAt(new int[]{number, paid}, 0);
        if (state.draws.size() > 10) {
            state.draws.removeElementAt(10);
        }
        state.end = now + roundSeconds * 1000L;
    }

    private static void add(Hashtable sums, Object key, int value) {
        Integer sum = (Integer) sums.get(key);
        sums.put(key, new Integer((sum == null ? 0 : sum.intValue()) + value));
    }

    private static void sendResult(StubSession session, Object[] result) throws IOException {
        StubSession.Reply reply = session.reply(BET_RESULT);
        reply.out.writeBoolean(((Boolean) result[0]).booleanValue());
        reply.out.writeInt(((Integer) result[1]).intValue());
        reply.out.writeUTF((String) result[2]);
        reply.send();
    }

    /** The account's bets: this draw's, then the last draw's settled ones. */
    private void sendBets(StubSession session) throws IOException {
        Vector mine = new Vector();
        for (int i = 0; i < state.bets.size(); i++) {
            Object[] bet = (Object[]) state.bets.elementAt(i);
            if (bet[0] == session.account) {
                mine.addElement(bet);
            }
        }
        StubSession.Reply reply = session.reply(BET_LIST);
        reply.out.writeShort(mine.size());
        for (int i = 0; i < mine.size(); i++) {
            Object[] bet = (Object[]) mine.elementAt(i);
            reply.out.writeByte(((Integer) bet[1]).intValue());
            reply.out.writeInt(((Integer) bet[2]).intValue());
            reply.out.writeBoolean(bet[3] == Boolean.TRUE);
        }
        reply.send();
    }
}
