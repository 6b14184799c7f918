// Backend stand-in: the in-memory state of the stand-in server, seeded from seed.json beside it.
package com.eldeto.manage.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.eldeto.manage.server.StubServer.fail;

/**
 * 内存状态：表名 → 记录（JsonObject）。每条记录有数字 id，店铺自己的数据带 shop_id。
 * 种子里形如 "@-1 10:30" 的值是相对今天的时间：service_time/start_time/end_time 换成秒，其余换成
 * "yyyy-MM-dd HH:mm:ss"（只有 "@N" 时为 "yyyy-MM-dd"）；"{base}" 换成本服务地址。
 */
class Db {

    static final SecureRandom RND = new SecureRandom();
    private static final Pattern REL = Pattern.compile("@([+-]?\\d+)(?: (\\d{2}:\\d{2})(:\\d{2})?)?");

    final StubServer server;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    JsonObject version = new JsonObject();
    private long uploadSeq;

    Db(StubServer server) {
        this.server = server;
    }

    /** 读种子：先找 classpath 上的 com/eldeto/manage/server/seed.json，再找源码目录 stubs/… */
    void load() throws IOException {
        String text;
        try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                text = new String(StubServer.readAll(in), "UTF-8");
            } else {
                File f = new File("stubs/com/eldeto/manage/server/seed.json");
                if (!f.exists()) f = new File(System.getProperty("seed.file", "seed.json"));
                text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            }
        }
        JsonObject seed = JsonParser.parseString(text.replace("{base}", server.url())).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            uploads.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        version = seed.getAsJsonObject("version");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = t(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add((JsonObject) resolve(null, row));
        }
    }

    private static JsonElement resolve(String key, JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) c.setValue(resolve(c.getKey(), c.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(key, a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
                String day = fmt("yyyy-MM-dd", c.getTime());
                if (m.group(2) == null) return new JsonPrimitive(day);
                String t = day + " " + m.group(2) + (m.group(3) == null ? ":00" : m.group(3));
                if (key.equals("service_time") || key.equals("start_time") || key.equals("end_time")) {
                    return new JsonPrimitive(parse("yyyy-MM-dd HH:mm:ss", t).getTime() / 1000);
                }
                return new JsonPrimitive(t);
            }
        }
        return e;
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** 新增一条记录，给出新 id */
    JsonObject add(String table, JsonObject o) {
        long max = 0;
        for (JsonObject r : t(table)) max = Math.max(max, r.get("id").getAsLong());
        o.addProperty("id", max + 1);
        t(table).add(o);
        return o;
    }

    /** 新增一条本店记录 */
    JsonObject add(String table, StubServer.Req r, JsonObject o) {
        o.addProperty("shop_id", s(r.shop, "id"));
        return add(table, o);
    }

    JsonObject byId(String table, String id) {
        for (JsonObject o : t(table)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    /** 本店的一条记录，没有时以 msg 报错 */
    JsonObject mine(StubServer.Req r, String table, String id, String msg) {
        JsonObject o = id == null ? null : byId(table, id);
        if (o == null || !s(o, "shop_id").equals(s(r.shop, "id"))) throw fail(msg);
        return o;
    }

    /** 本店记录中满足条件的，按 id 倒序（新的在前） */
    List<JsonObject> mineAll(StubServer.Req r, String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (s(o, "shop_id").equals(s(r.shop, "id")) && keep.test(o)) out.add(0, o);
        }
        return out;
    }

    void remove(String table, JsonObject o) {
        t(table).remove(o);
    }

    void removeIf(String table, Predicate<JsonObject> p) {
        for (Iterator<JsonObject> it = t(table).iterator(); it.hasNext(); ) if (p.test(it.next())) it.remove();
    }

    JsonObject setting(String key) {
        for (JsonObject o : t("settings")) if (s(o, "key").equals(key)) return o;
        return null;
    }

    // ---- 账号、令牌、短信 ----

    JsonObject shopByMobile(String mobile) {
        for (JsonObject o : t("shops")) if (s(o, "mobile").equals(mobile)) return o;
        return null;
    }

    JsonObject shopByToken(String token) {
        return token == null ? null : byId("shops", String.valueOf(tokens.get(token)));
    }

    /** 登录：给店铺一个新的随机 token，旧的作废 */
    String login(JsonObject shop) {
        tokens.values().removeIf(id -> id.equals(s(shop, "id")));
        String token = hex(16);
        tokens.put(token, s(shop, "id"));
        return token;
    }

    String tokenOf(JsonObject shop) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(s(shop, "id"))) return e.getKey();
        return "";
    }

    /** 发短信：6 位随机码，打印到日志 */
    String sendSms(String mobile) {
        String code = String.format("%06d", RND.nextInt(1000000));
        String smsId = hex(8);
        sms.put(smsId, new String[]{mobile, code, String.valueOf(new Date().getTime())});
        lastSms.put(mobile, code);
        System.out.println("[StubServer] SMS to " + mobile + ": 验证码 " + code + " (sms_id " + smsId + ")");
        return smsId;
    }

    /** 校验 sms_id + code 是发给该手机号的（10 分钟内有效，用过作废） */
    void checkSms(StubServer.Req r, String mobile) {
        String code = r.need("code", "请输入验证码");
        String[] s = sms.get(String.valueOf(r.p("sms_id")));
        if (s == null || !s[0].equals(mobile) || !s[1].equals(code)) throw fail("验证码错误");
        if (new Date().getTime() - Long.parseLong(s[2]) > 600_000) throw fail("验证码已过期，请重新获取");
        sms.remove(r.p("sms_id"));
    }

    /** 存上传的文件，返回 UploadImgBean 需要的 {path, absolute_path} */
    JsonObject upload(String fileName, byte[] bytes) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        String name = "u" + (++uploadSeq) + "_" + hex(4) + ext;
        uploads.put(name, bytes);
        return obj("path", "/uploads/" + name, "absolute_path", server.url() + "/uploads/" + name);
    }

    // ---- 小工具 ----

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RND.nextInt(256)));
        return b.toString();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** 金额参数：非负数，否则以 msg 报错 */
    static double amount(String v, String msg) {
        try {
            double d = Double.parseDouble(v);
            if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw fail(msg);
            return Math.round(d * 100) / 100.0;
        } catch (NumberFormatException | NullPointerException e) {
            throw fail(msg);
        }
    }

    /** 整数参数：非负，否则以 msg 报错 */
    static int count(String v, String msg) {
        try {
            int n = Integer.parseInt(v.trim());
            if (n < 0) throw fail(msg);
            return n;
        } catch (NumberFormatException | NullPointerException e) {
            throw fail(msg);
        }
    }

    static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    static Date parse(String pattern, String v) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(v);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    static String now() {
        return fmt("yyyy-MM-dd HH:mm:ss", new Date());
    }

    static String orderNo() {
        return fmt("yyyyMMddHHmmss", new Date()) + String.format("%04d", RND.nextInt(10000));
    }

    /** 键值对拼一个对象：obj("a", 1, "b", "x") */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** 只取记录中的这些键（缺的给空串） */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k) : new JsonPrimitive(""));
        return o;
    }

    static boolean contains(String value, String filter) {
        return filter == null || value.contains(filter);
    }

    /** 按 page(从 1 起)/limit 取一页并逐条转成应答 */
    static JsonArray page(StubServer.Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        int page = Math.max(1, r.opt("page") == null ? 1 : count(r.p("page"), "页码错误"));
        int limit = r.opt("limit") == null ? 20 : Math.max(1, count(r.p("limit"), "每页条数错误"));
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * limit; k < Math.min(rows.size(), page * limit); k++) out.add(view.apply(rows.get(k)));
        return out;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String v : list) a.add(v);
        return a;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }
}
