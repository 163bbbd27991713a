// Part of the stand-in game server (not the game's server): friends, player search, profiles, chat.
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class StubChat {
    static final int FRIENDS = 1300, FIND = 1301, PROFILE = 1302, FRIEND_REQUEST = 1303, CHAT = 1304;

    static void register(final StubServer server) {
        befriend(server.accounts.find("alice"), server.accounts.find("bob"));
        server.on(FRIENDS, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                if (session.account != null) {
                    sendFriends(session);
                }
            }
        });
        server.on(FIND, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                String name = body.readUTF();
                Vector found = new Vector();
                Vector all = server.accounts.list();
                for (int i = 0; i < all.size(); i++) {
                    StubAccounts.Account account = (StubAccounts.Account) all.elementAt(i);
                    if (account != session.account && account.nick.toLowerCase().indexOf(name.toLowerCase()) >= 0) {
                        found.addElement(account);
                    }
                }
                StubSession.Reply reply = session.reply(FIND);
                reply.out.writeUTF(found.isEmpty() ? "No player named " + name : found.size() + " found for " + name);
                writePlayers(reply, found);
                reply.send();
            }
        });
        server.on(PROFILE, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                StubAccounts.Account account = byId(server, body.readInt());
                StubSession.Reply reply = session.reply(PROFILE);
                reply.out.writeUTF(account == null ? "No such player" : account.nick + ", level " + account.level + ", "
                        + account.money + " coins, " + account.friends.size() + " friends, "
                        + (sessionsOf(server, account).isEmpty() ? "offline" : "online"));
                reply.send();
            }
        });
        server.on(FRIEND_REQUEST, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                StubAccounts.Account account = byId(server, body.readInt());
                StubSession.Reply reply = session.reply(FRIEND_REQUEST);
                if (account == null || session.account == null || account == session.account) {
                    reply.out.writeUTF("No such player");
                } else if (session.account.friends.contains(account)) {
                    reply.out.writeUTF(account.nick + " is already your friend");
                } else {
                    // the stand-in accepts at once, for both players
                    befriend(session.account, account);
                    reply.out.writeUTF(account.nick + " is now your friend");
                }
                reply.send();
                Vector told = sessionsOf(server, account);
                told.addElement(session);
                for (int i = 0; session.account != null && i < told.size(); i++) {
                    sendFriends((StubSession) told.elementAt(i));
                }
            }
        });
        server.on(CHAT, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                StubAccounts.Account target = byId(server, body.readInt());
                String text = body.readUTF();
                Vector sessions = sessionsOf(server, target);
                for (int i = 0; session.account != null && i < sessions.size(); i++) {
                    StubSession.Reply line = ((StubSession) sessions.elementAt(i)).reply(CHAT);
                    line.out.writeInt(session.account.id);
                    line.out.writeUTF(session.account.nick);
                    line.out.writeUTF(text);
                    line.send();
                }
            }
        });
    }

    static synchronized void befriend(StubAccounts.Account a, StubAccounts.Account b) {
        a.friends.addElement(b);
        b.friends.addElement(a);
    }

    static void sendFriends(StubSession session) throws IOException {
        StubSession.Reply reply = session.reply(FRIENDS);
        writePlayers(reply, session.account.friends);
        reply.send();
    }

    static void writePlayers(StubSession.Reply reply, Vector accounts) throws IOException {
        reply.out.writeShort(accounts.size());
        for (int i = 0; i < accounts.size(); i++) {
            StubAccounts.Account account = (StubAccounts.Account) accounts.elementAt(i);
            reply.out.writeInt(account.id);
            reply.out.writeUTF(account.nick);
            reply.out.writeShort(account.level);
        }
    }

    static StubAccounts.Account byId(StubServer server, int id) {
        Vector all = server.accounts.list();
        for (int i = 0; i < all.size(); i++) {
            if (((StubAccounts.Account) all.elementAt(i)).id == id) {
                return (StubAccounts.Account) all.elementAt(i);
            }
        }
        return null;
    }

    static Vector sessionsOf(StubServer server, StubAccounts.Account account) {
        Vector found = new Vector();
        Object[] sessions = server.sessions.toArray();
        for (int i = 0; i < sessions.length; i++) {
            if (account != null && ((StubSession) sessions[i]).account == account) {
                found.addElement(sessions[i]);
            }
        }
        return found;
    }
}
