// Part of the stand-in game server (not the game's server): accounts kept in memory.
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class StubAccounts {
    public static final class Account {
        public int id;
        public String nick;
        public String password;
        public int money = 10000;
        public short level = 1;
        /** owned avatars, each int[]{level (the key it is deleted by), avatar id}; two at start */
        public final Vector avatars = new Vector();
        /** the avatar in use */
        public int avatar = 1;
        /** owned items: item id -> Integer count */
        public final Hashtable items = new Hashtable();

        Account() {
            avatars.addElement(new int[]{1, 1});
            avatars.addElement(new int[]{2, 2});
        }
        /** accounts this one is friends with */
        public final Vector friends = new Vector();
    }

    private final Hashtable byNick = new Hashtable();
    private int nextId = 1;

    StubAccounts() {
        create("alice", "secret");
        create("bob", "secret");
    }

    public synchronized Account find(String nick) {
        return (Account) byNick.get(nick);
    }

    /** Creates the account, or returns null when the nickname is taken. */
    public synchronized Account create(String nick, String password) {
        if (byNick.containsKey(nick)) {
            return null;
        }
        Account account = new Account();
        account.id = nextId++;
        account.nick = nick;
        account.password = password;
        byNick.put(nick, account);
        return account;
    }

    /** Every account, in no fixed order. */
    public synchronized Vector list() {
        Vector all = new Vector();
        for (Enumeration e = byNick.elements(); e.hasMoreElements(); ) {
            all.addElement(e.nextElement());
        }
        return all;
    }
}
