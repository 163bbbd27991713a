// Part of the stand-in game server (not the game's server): the shops and the user's own lists.
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Two catalogues paged PAGE rows at a time: avatars (kind 0; tab 1 new, 2 popular, 3 all) and
 * items (kind 2). Sells against the account's coins, deletes its avatars, sets the one in use.
 */
final class StubShop {
    static final int SHOP = 1200, ITEMS = 1201, BUY = 1202, BOUGHT = 1203, LIST = 1204, INFO = 1205,
            USE = 1206, USED = 1207, DELETE = 1208, DELETED = 1209, PAGE = 4;
    static final String[] AVATARS = {"Cat", "Dog", "Fox", "Owl", "Bear", "Wolf", "Lion", "Tiger", "Eagle", "Dragon"};
    static final String[] ITEM_NAMES = {"Lucky charm", "Gift box", "Rose", "Trophy", "Crown", "Golden key"};

    /** avatar id 1..10 costs 500 per id, the dragon 50000; item 101..106 costs 300 per step */
    static int price(int id) {
        return id > 100 ? (id - 100) * 300 : id == 10 ? 50000 : id * 500;
    }

    static String name(int id) {
        return id > 100 ? ITEM_NAMES[id - 101] : AVATARS[id - 1];
    }

    /** The catalogue ids of a shop's tab: new are ids over 6, popular the even ones. */
    static Vector catalogue(int kind, int tab) {
        Vector ids = new Vector();
        for (int id = 1; id <= (kind == 0 ? AVATARS.length : ITEM_NAMES.length); id++) {
            if (kind != 0 || tab == 3 || (tab == 1 ? id > 6 : id % 2 == 0)) {
                ids.addElement(new Integer(kind == 0 ? id : 100 + id));
            }
        }
        return ids;
    }

    static void register(final StubServer server) {
        server.on(SHOP, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int kind = body.readByte();
                int page = body.readByte();
                int tab = body.readByte();
                body.readByte();
                Vector ids = catalogue(kind, tab);
                int pages = (ids.size() + PAGE - 1) / PAGE;
                page = Math.max(0, Math.min(page, pages - 1));
                StubSession.Reply reply = session.reply(ITEMS);
                reply.out.writeByte(kind == 0 ? 0 : 3);
                reply.out.writeShort(pages);
                reply.out.writeInt(session.account.avatar);
                int end = Math.min(ids.size(), (page + 1) * PAGE);
                reply.out.writeShort(end - page * PAGE);
                for (int i = page * PAGE; i < end; i++) {
                    int id = ((Integer) ids.elementAt(i)).intValue();
                    row(reply, id, 1 + id % 100 / 4, price(id));
                }
                reply.send();
            }
        });
        server.on(BUY, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                body.readByte();
                StubAccounts.Account account = session.account;
                for (int n = body.readShort(); n > 0; n--) {
                    int id = body.readInt();
                    boolean known = id >= 1 && id <= AVATARS.length || id >= 101 && id <= 100 + ITEM_NAMES.length;
                    StubSession.Reply reply = session.reply(BOUGHT);
                    if (!known || account.money < price(id)) {
                        reply.out.writeByte(1);
                        reply.out.writeInt(id);
                        reply.out.writeUTF(known ? "Not enough coins for " + name(id) : "No such item " + id);
                    } else {
                        account.money -= price(id);
                        if (id > 100) {
                            Integer count = (Integer) account.items.get(new Integer(id));
                            account.items.put(new Integer(id), new Integer(count == null ? 1 : count.intValue() + 1));
                        } else {
                            int level = 0;
                            for (int i = 0; i < account.avatars.size(); i++) {
                                level = Math.max(level, ((int[]) account.avatars.elementAt(i))[0]);
                            }
                            account.avatars.addElement(new int[]{level + 1, id});
                        }
                        reply.out.writeByte(0);
                        reply.out.writeInt(id);
                        reply.out.writeUTF("You bought " + name(id) + " for " + price(id) + ". Coins left: " + account.money);
                    }
                    reply.send();
                }
            }
        });
        server.on(LIST, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                StubAccounts.Account account = session.account;
                if (body.readByte() == 2) {
                    StubSession.Reply reply = session.reply(ITEMS);
                    reply.out.writeByte(2);
                    reply.out.writeShort(1);
                    reply.out.writeInt(account.avatar);
                    reply.out.writeShort(account.avatars.size());
                    for (int i = 0; i < account.avatars.size(); i++) {
                        int[] owned = (int[]) account.avatars.elementAt(i);
                        row(reply, owned[1], owned[0], 0);
                    }
                    reply.send();
                    return;
                }
                StubSession.Reply reply = session.reply(INFO);
                reply.out.writeShort(2 + account.items.size() + account.avatars.size());
                info(reply, 0, "Buy coins", "COIN ", "8100");
                for (Enumeration e = account.items.keys(); e.hasMoreElements(); ) {
                    Integer id = (Integer) e.nextElement();
                    int count = ((Integer) account.items.get(id)).intValue();
                    reply.out.writeByte(1);
                    reply.out.writeInt(id.intValue());
                    reply.out.writeUTF(name(id.intValue()));
                    reply.out.writeUTF(count + " owned");
                    reply.out.writeInt(count);
                }
                for (int i = 0; i < account.avatars.size(); i++) {
                    int[] owned = (int[]) account.avatars.elementAt(i);
                    reply.out.writeByte(2);
                    reply.out.writeBoolean(owned[1] == account.avatar);
                    reply.out.writeBoolean(i == account.avatars.size() - 1);
                    reply.out.writeUTF(name(owned[1]));
                    reply.out.writeUTF(owned[1] == account.avatar ? "Avatar in use" : "Avatar");
                }
                info(reply, 2, "Coins: " + account.money, "", "");
                reply.send();
            }
        });
        server.on(USE, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int id = body.readInt();
                StubAccounts.Account account = session.account;
                boolean owned = false;
                for (int i = 0; i < account.avatars.size(); i++) {
                    owned |= ((int[]) account.avatars.elementAt(i))[1] == id;
                }
                StubSession.Reply reply = session.reply(USED);
                if (!owned || id == account.avatar) {
                    reply.out.writeByte(1);
                    reply.out.writeUTF(owned ? "Avatar " + name(id) + " is already in use" : "You have no avatar " + id);
                } else {
                    account.avatar = id;
                    reply.out.writeByte(0);
                    reply.out.writeInt(id);
                    reply.out.writeUTF("Your avatar is now " + name(id));
                }
                reply.send();
            }
        });
        server.on(DELETE, new StubServer.Handler() {
            public void handle(StubSession session, DataInputStream body) throws IOException {
                int level = body.readInt();
                StubAccounts.Account account = session.account;
                StubSession.Reply reply = session.reply(DELETED);
                for (int i = 0; i < account.avatars.size(); i++) {
                    if (((int[]) account.avatars.elementAt(i))[0] == level) {
                        account.avatars.removeElementAt(i);
                        reply.out.writeByte(0);
                        reply.out.writeInt(level);
                        reply.send();
                        return;
                    }
                }
                reply.out.writeByte(1);
                reply.out.writeUTF("No avatar to delete");
                reply.send();
            }
        });
    }

    static void row(StubSession.Reply reply, int id, int level, int price) throws IOException {
        reply.out.writeInt(id);
        reply.out.writeShort(level);
        reply.out.writeUTF(name(id));
        reply.out.writeInt(price);
    }

    static void info(StubSession.Reply reply, int kind, String title, String nick, String server) throws IOException {
        reply.out.writeByte(0);
        reply.out.writeByte(kind);
        reply.out.writeUTF(title);
        reply.out.writeUTF(nick);
        reply.out.writeUTF(server);
    }
}
