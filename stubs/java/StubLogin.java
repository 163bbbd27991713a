// Part of the stand-in game server (not the game's server): login, registration, recovery.
import java.io.DataInputStream;
import java.io.IOException;

final class StubLogin {
    static final int LOGIN = 1001, REGISTER = 1002, RECOVER = 1003, LOGOUT = 1004, SERVER_LIST = 1005;

    static void register(final StubServer server) {
        server.on(LOGIN, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                String nick = body.readUTF();
                String password = body.readUTF();
                StubAccounts.Account account = server.accounts.find(nick);
                StubSession.Reply reply = session.reply(LOGIN);
                if (account == null || !account.password.equals(password)) {
                    reply.out.writeByte(1);
                    reply.out.writeUTF(account == null ? "No account named " + nick : "Wrong password for " + nick);
                    reply.send();
                    return;
                }
                session.account = account;
                reply.out.writeByte(0);
                reply.out.writeInt(account.id);
                reply.out.writeUTF(account.nick);
                reply.out.writeInt(account.money);
                reply.out.writeShort(account.level);
                reply.send();
                StubSession.Reply list = session.reply(SERVER_LIST);
                list.out.writeUTF("Local:" + server.port + ":127.0.0.1");
                list.send();
            }
        });
        server.on(REGISTER, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                String nick = body.readUTF();
                String password = body.readUTF();
                StubSession.Reply reply = session.reply(REGISTER);
                String refusal = nick.length() < 3 || nick.indexOf(' ') >= 0 ? "Nickname " + nick + " is not allowed"
                        : password.length() == 0 ? "Empty password" : null;
                if (refusal == null && server.accounts.create(nick, password) == null) {
                    refusal = "Nickname " + nick + " is taken";
                }
                reply.out.writeByte(refusal == null ? 0 : 1);
                reply.out.writeUTF(refusal == null ? "Account " + nick + " created" : refusal);
                reply.send();
            }
        });
        server.on(RECOVER, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                String nick = body.readUTF();
                StubAccounts.Account account = server.accounts.find(nick);
                StubSession.Reply reply = session.reply(RECOVER);
                reply.out.writeUTF(account == null ? "No account named " + nick
                        : "Password hint for " + nick + ": starts with '" + account.password.charAt(0) + "', "
                        + account.password.length() + " characters");
                reply.send();
            }
        });
        server.on(LOGOUT, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) {
                session.account = null;
                session.close();
            }
        });
    }
}
