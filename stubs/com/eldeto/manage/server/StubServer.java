// Backend stand-in: replaces the shop app's HTTP backend (which can't be had) with a small in-memory server
// on 127.0.0.1 (JDK com.sun.net.httpserver), used by the tests and the start command.
package com.eldeto.manage.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 后台替身服务：每个 Api 路径一个处理器，应答由内存状态和请求算出。
 * 应答信封 {"code":200,"msg":"…","data":…}；业务错误 code 400，登录失效 code 401。
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** 处理器：返回 data（JsonElement 或 Gson 可序列化的对象），出错抛 Fail */
    interface Handler {
        Object handle(Req r);
    }

    /** 业务错误，msg 直接给用户看 */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    private final HttpServer http;
    final Db db;
    final Map<String, Handler> open = new HashMap<>();
    final Map<String, Handler> authed = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = new Db(this);
        AccountApi.install(this);
        GoodsApi.install(this);
        OrderApi.install(this);
        MoneyApi.install(this);
        http.createContext("/", this::serve);
    }

    /** 启动，port 为 0 时取空闲端口 */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.db.load();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近发给该手机号的短信验证码（与日志里打印的相同），没有则 null */
    public String smsCode(String mobile) {
        return db.lastSms.get(mobile);
    }

    public static void main(String[] args) {
        String p = args.length > 0 ? args[0] : System.getProperty("server.port", "8080");
        StubServer s = start(Integer.parseInt(p));
        System.out.println("StubServer running at " + s.url());
    }

    /** 无需登录的接口 */
    void open(String path, Handler h) {
        open.put(path, h);
    }

    /** 需要请求头 token 的接口 */
    void on(String path, Handler h) {
        authed.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/")) {
                byte[] file = db.uploads.get(path.substring(9));
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        file == null ? new byte[0] : file);
                return;
            }
            JsonObject env = new JsonObject();
            Object data;
            synchronized (db) {
                try {
                    Handler h = open.get(path);
                    Handler a = authed.get(path);
                    if (h == null && a == null) throw new Fail(404, "接口不存在");
                    Req r = new Req(ex);
                    if (h == null) {
                        r.shop = db.shopByToken(ex.getRequestHeaders().getFirst("token"));
                        if (r.shop == null) throw new Fail(401, "登录已失效，请重新登录");
                        h = a;
                    }
                    data = h.handle(r);
                    env.addProperty("code", 200);
                    env.addProperty("msg", "操作成功");
                    env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                } catch (Fail f) {
                    env.addProperty("code", f.code);
                    env.addProperty("msg", f.getMessage());
                    env.add("data", JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.addProperty("code", 500);
                    env.addProperty("msg", "服务器内部错误");
                    env.add("data", JsonNull.INSTANCE);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** 一次请求：表单字段（含查询串与 multipart 文本）、JSON 体、上传的文件、登录的店铺 */
    static class Req {
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, List<String>> fileNames = new LinkedHashMap<>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        JsonObject shop;

        Req(HttpExchange ex) throws IOException {
            byte[] raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseForm(ex.getRequestURI().getRawQuery());
            if (type.contains("multipart/")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } else {
                parseForm(new String(raw, StandardCharsets.UTF_8));
            }
        }

        /** 第一个值，没有为 null */
        String p(String k) {
            List<String> v = form.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** 去空白后的值，空串也算没有 */
        String opt(String k) {
            String v = p(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        /** 必填字段，缺了以 msg 报错 */
        String need(String k, String msg) {
            String v = opt(k);
            if (v == null) throw fail(msg);
            return v;
        }

        /** 数组字段：k[] 重复或 k[0]、k[1]… */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            if (form.containsKey(k + "[]")) out.addAll(form.get(k + "[]"));
            TreeMap<Integer, String> idx = new TreeMap<>();
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                String n = e.getKey();
                if (n.startsWith(k + "[") && n.endsWith("]") && n.length() > k.length() + 2) {
                    idx.put(Integer.valueOf(n.substring(k.length() + 1, n.length() - 1)), e.getValue().get(0));
                }
            }
            out.addAll(idx.values());
            return out;
        }

        /** JSON 体里的字符串，没有为 null */
        String b(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** JSON 体里的数组，没有为空数组 */
        JsonArray arr(String k) {
            JsonElement e = body.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(raw, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (name != null && file != null) {
                    files.computeIfAbsent(name, x -> new ArrayList<>()).add(content);
                    fileNames.computeIfAbsent(name, x -> new ArrayList<>()).add(file);
                } else if (name != null) {
                    form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String a) {
            int i = head.indexOf("; " + a + "=\"");
            if (i < 0) return null;
            int s = i + a.length() + 4;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
