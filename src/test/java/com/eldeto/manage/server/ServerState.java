package com.eldeto.manage.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * For the tests: what other parties do on the stand-in server (the platform approves a shop, customers order and pay),
 * done straight on its state, one at a time with its requests. In the server's package, so it reaches the state's
 * package-private members (the tests and the server share Robolectric's class loader).
 */
public class ServerState {
    private static final Random RND = new Random();
    private final StubServer server;
    private final Db db;

    public ServerState(StubServer server) {
        this.server = server;
        db = server.db;
    }

    /** The next request to this path fails (as on a broken network: the server's error 500); later ones are answered. */
    public void failNext(String path) {
        synchronized (db) {
            Map<String, StubServer.Handler> handlers = server.open.containsKey(path) ? server.open : server.authed;
            StubServer.Handler h = handlers.get(path);
            handlers.put(path, r -> {
                handlers.put(path, h);
                throw new StubServer.Fail(500, "网络连接失败");
            });
        }
    }

    /** A newly approved shop: a copy of the stocked one with a new phone (password 123456) and these fields; its phone. */
    public String newShop(Object... kv) {
        synchronized (db) {
            JsonObject shop = db.t("shops").get(0).deepCopy();
            String phone = "135" + (10000000 + RND.nextInt(90000000));
            shop.addProperty("mobile", phone);
            shop.addProperty("password", "123456");
            for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) shop.add(e.getKey(), e.getValue());
            db.add("shops", shop);
            return phone;
        }
    }

    /** A new row of the shop with this phone; the row, with its new id. */
    public JsonObject add(String phone, String table, JsonObject row) {
        synchronized (db) {
            row.addProperty("shop_id", Db.s(db.shopByMobile(phone), "id"));
            return db.add(table, row);
        }
    }

    /** The first row whose key has this value, or null. */
    public JsonObject find(String table, String key, String value) {
        synchronized (db) {
            for (JsonObject o : db.t(table)) if (Db.s(o, key).equals(value)) return o;
            return null;
        }
    }

    /** The rows of the table as they are now. */
    public List<JsonObject> table(String name) {
        synchronized (db) {
            return new ArrayList<>(db.t(name));
        }
    }

    public void remove(String table, JsonObject row) {
        synchronized (db) {
            db.remove(table, row);
        }
    }

    /** The bytes of an uploaded file, by its name. */
    public byte[] upload(String name) {
        synchronized (db) {
            return db.uploads.get(name);
        }
    }

    /** obj("a", 1, "b", "x") */
    public static JsonObject obj(Object... kv) {
        return Db.obj(kv);
    }
}
