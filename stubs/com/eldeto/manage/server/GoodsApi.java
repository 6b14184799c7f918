// Backend stand-in: goods, goods categories and in-store service handlers of the stand-in server.
package com.eldeto.manage.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.eldeto.manage.server.Db.amount;
import static com.eldeto.manage.server.Db.count;
import static com.eldeto.manage.server.Db.money;
import static com.eldeto.manage.server.Db.obj;
import static com.eldeto.manage.server.Db.page;
import static com.eldeto.manage.server.Db.pick;
import static com.eldeto.manage.server.Db.s;
import static com.eldeto.manage.server.StubServer.fail;

/** 商品、商品分类、店内服务（价格模板与每日可约时段）、服务分类介绍 */
class GoodsApi {

    static void install(StubServer s) {
        Db db = s.db;

        // ---- 商品分类 ----
        s.on("/goods/get-goods-category", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> rows = db.mineAll(r, "goods_categories", c -> true);
            for (int i = rows.size() - 1; i >= 0; i--) out.add(pick(rows.get(i), "id", "name"));
            return out;
        });

        s.on("/goods/add-goods-category", r -> {
            String name = categoryName(db, r, null);
            db.add("goods_categories", r, obj("name", name));
            return new JsonObject();
        });

        s.on("/goods/update-goods-category", r -> {
            JsonObject c = db.mine(r, "goods_categories", r.p("id"), "分类不存在");
            c.addProperty("name", categoryName(db, r, c));
            return new JsonObject();
        });

        s.on("/goods/del-goods-category", r -> {
            JsonObject c = db.mine(r, "goods_categories", r.p("id"), "分类不存在");
            if (!db.mineAll(r, "goods", g -> s(g, "category_id").equals(s(c, "id"))).isEmpty()) {
                throw fail("该分类下还有商品，不能删除");
            }
            db.remove("goods_categories", c);
            return new JsonObject();
        });

        // ---- 商品 ----
        s.on("/goods/get-goods-list", r -> {
            String cat = r.opt("category_id");
            return page(r, db.mineAll(r, "goods", g -> cat == null || s(g, "category_id").equals(cat)),
                    g -> pick(g, "id", "category_id", "name", "img", "money", "store_num"));
        });

        s.on("/goods/get-goods-info", r -> {
            JsonObject g = db.mine(r, "goods", r.p("id"), "商品不存在");
            JsonObject o = pick(g, "id", "category_id", "name", "img", "money", "store_num", "remark");
            o.addProperty("category_name", s(db.byId("goods_categories", s(g, "category_id")), "name"));
            return o;
        });

        s.on("/goods/add-goods", r -> {
            db.add("goods", r, goodsFields(db, r, new JsonObject()));
            return new JsonObject();
        });

        s.on("/goods/update-goods", r -> {
            goodsFields(db, r, db.mine(r, "goods", r.p("id"), "商品不存在"));
            return new JsonObject();
        });

        s.on("/goods/del-goods", r -> {
            db.remove("goods", db.mine(r, "goods", r.p("id"), "商品不存在"));
            return new JsonObject();
        });

        // ---- 店内服务 ----
        s.on("/service/get-service-list", r -> {
            String cat = r.opt("service_category_id");
            return page(r, db.mineAll(r, "services", v -> cat == null || s(v, "service_category_id").equals(cat)),
                    v -> pick(v, "id", "service_category_id", "name", "money", "price", "status", "imgs"));
        });

        s.on("/service/get-service-info", r -> {
            JsonObject v = db.mine(r, "services", r.p("id"), "服务不存在");
            JsonObject o = pick(v, "id", "service_category_id", "name", "imgs", "money", "price", "desc",
                    "add_service", "add_service_price", "ahead_day", "use_rule", "status");
            JsonArray tmpls = new JsonArray();
            for (JsonObject t : db.t("service_tmpls")) {
                if (s(t, "service_id").equals(s(v, "id"))) tmpls.add(pick(t, "id", "start_time", "money", "discount_money", "store_num"));
            }
            o.add("sub_tmpls", tmpls);
            return o;
        });

        s.on("/service/get-service-subs", r -> {
            JsonObject v = db.mine(r, "services", r.p("id"), "服务不存在");
            String from = r.need("start_day", "请选择日期");
            String to = r.opt("end_day") == null ? from : r.p("end_day");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject t : db.t("service_subs")) {
                String day = s(t, "start_day");
                if (s(t, "service_id").equals(s(v, "id")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) rows.add(t);
            }
            rows.sort((a, b) -> (s(a, "start_day") + s(a, "start_time")).compareTo(s(b, "start_day") + s(b, "start_time")));
            JsonArray out = new JsonArray();
            for (JsonObject t : rows) out.add(pick(t, "id", "start_day", "start_time", "money", "discount_money", "store_num"));
            return out;
        });

        s.on("/service/add-service", r -> {
            serviceFields(db, r, obj("status", "1"), true);
            return new JsonObject();
        });

        s.on("/service/update-service", r -> {
            serviceFields(db, r, db.mine(r, "services", r.b("id"), "服务不存在"), false);
            return new JsonObject();
        });

        s.on("/service/del-service", r -> {
            JsonObject v = db.mine(r, "services", r.p("id"), "服务不存在");
            db.remove("services", v);
            db.removeIf("service_tmpls", t -> s(t, "service_id").equals(s(v, "id")));
            db.removeIf("service_subs", t -> s(t, "service_id").equals(s(v, "id")));
            return new JsonObject();
        });

        s.on("/service/update-service-status", r -> {
            JsonObject v = db.mine(r, "services", r.p("id"), "服务不存在");
            String status = String.valueOf(r.p("status"));
            if (!status.matches("[01]")) throw fail("上下架状态错误");
            v.addProperty("status", status);
            return new JsonObject();
        });

        // ---- 服务分类介绍（每店每分类一条） ----
        s.on("/service/get-service-intro", r -> {
            JsonObject intro = intro(db, r);
            return intro == null ? obj("pets", "", "weight", "", "hair", "", "remark", "") : pick(intro, "pets", "weight", "hair", "remark");
        });

        s.on("/service/update-service-intro", r -> {
            JsonObject intro = intro(db, r);
            if (intro == null) intro = db.add("service_intros", r, obj("service_category_id", r.p("service_category_id")));
            intro.addProperty("pets", r.need("pets", "请输入适用宠物"));
            intro.addProperty("weight", r.need("weight", "请输入适用体重"));
            intro.addProperty("hair", r.need("hair", "请输入适用毛长"));
            intro.addProperty("remark", r.need("remark", "请输入服务介绍"));
            return new JsonObject();
        });
    }

    private static JsonObject intro(Db db, StubServer.Req r) {
        String cat = r.need("service_category_id", "请选择服务分类");
        if (db.byId("service_categories", cat) == null) throw fail("服务分类不存在");
        List<JsonObject> rows = db.mineAll(r, "service_intros", o -> s(o, "service_category_id").equals(cat));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String categoryName(Db db, StubServer.Req r, JsonObject self) {
        String name = r.need("name", "请输入分类名称");
        if (!db.mineAll(r, "goods_categories", c -> c != self && s(c, "name").equals(name)).isEmpty()) {
            throw fail("分类名称已存在");
        }
        return name;
    }

    private static JsonObject goodsFields(Db db, StubServer.Req r, JsonObject g) {
        db.mine(r, "goods_categories", r.opt("category_id"), "请选择分类");
        g.addProperty("category_id", r.p("category_id"));
        g.addProperty("name", r.need("name", "请输入商品名称"));
        g.addProperty("img", r.need("img", "请选择商品图片"));
        g.addProperty("money", money(amount(r.need("money", "请输入商品价格"), "请输入正确的商品价格")));
        g.addProperty("store_num", count(r.need("store_num", "请输入商品库存"), "请输入正确的商品库存"));
        g.addProperty("remark", r.opt("remark") == null ? "" : r.p("remark"));
        return g;
    }

    /**
     * 服务的 JSON 体（添加与编辑同一套键）：标量字段有就改；imgs 非空时整体替换；sub_tmpls 整体替换价格模板
     * （整行空白的跳过）；subs 中出现的每一天整天替换；subs_del 里的时段删除。先全部校验再改状态。
     */
    private static void serviceFields(Db db, StubServer.Req r, JsonObject v, boolean isNew) {
        String cat = r.b("service_category_id");
        if (cat != null || isNew) {
            if (cat == null || db.byId("service_categories", cat) == null) throw fail("请选择服务分类");
        }
        String[][] fields = {{"name", "请输入服务名称"}, {"money", "请输入商品价格"}, {"price", "请输入门店价格"},
                {"desc", "请输入服务描述"}, {"add_service", "请输入附加服务"}, {"add_service_price", "请输入附加服务价格"},
                {"ahead_day", "请输入提前预约时间"}, {"use_rule", null}};
        JsonObject set = new JsonObject();
        for (String[] f : fields) {
            String val = r.b(f[0]);
            if (val == null && !isNew) continue;
            if ((val == null || val.trim().isEmpty()) && f[1] != null) throw fail(f[1]);
            if (f[0].contains("price") || f[0].equals("money")) val = money(amount(val, "请输入正确的金额"));
            if (f[0].equals("ahead_day")) val = String.valueOf(count(val, "请输入正确的提前预约天数"));
            set.addProperty(f[0], val == null ? "" : val);
        }
        JsonArray imgs = r.arr("imgs");
        if (imgs.size() == 0 && (isNew || v.getAsJsonArray("imgs").size() == 0)) throw fail("请选择商品图片");
        List<JsonObject> tmpls = new java.util.ArrayList<>(), subs = new java.util.ArrayList<>();
        for (JsonElement e : r.arr("sub_tmpls")) {
            if (!s(e.getAsJsonObject(), "start_time").isEmpty()) tmpls.add(slot(e.getAsJsonObject(), false));
        }
        for (JsonElement e : r.arr("subs")) subs.add(slot(e.getAsJsonObject(), true));
        if (isNew && subs.isEmpty()) throw fail("请保存预约时间");

        if (isNew) db.add("services", r, v);
        String id = s(v, "id");
        if (cat != null) v.addProperty("service_category_id", cat);
        for (String k : set.keySet()) v.add(k, set.get(k));
        if (imgs.size() > 0) v.add("imgs", imgs);
        if (r.body.has("sub_tmpls")) db.removeIf("service_tmpls", t -> s(t, "service_id").equals(id));
        for (JsonObject t : tmpls) {
            t.addProperty("service_id", id);
            db.add("service_tmpls", r, t);
        }
        for (String del : Db.strings(r.arr("subs_del"))) {
            db.removeIf("service_subs", t -> s(t, "id").equals(del) && s(t, "service_id").equals(id));
        }
        for (JsonObject t : subs) {
            db.removeIf("service_subs", o -> s(o, "service_id").equals(id) && s(o, "start_day").equals(s(t, "start_day")));
        }
        for (JsonObject t : subs) {
            t.addProperty("service_id", id);
            db.add("service_subs", r, t);
        }
    }

    /** 一条价格模板或某天的可约时段 */
    private static JsonObject slot(JsonObject src, boolean withDay) {
        if (Db.parse("HH:mm", s(src, "start_time")) == null) throw fail("有内容未填写");
        if (withDay && Db.parse("yyyy-MM-dd", s(src, "start_day")) == null) throw fail("请保存预约时间");
        JsonObject o = obj("start_time", s(src, "start_time"),
                "money", money(amount(s(src, "money"), "有内容未填写")),
                "discount_money", money(amount(s(src, "discount_money"), "有内容未填写")),
                "store_num", String.valueOf(count(s(src, "store_num"), "有内容未填写")));
        if (withDay) o.addProperty("start_day", s(src, "start_day"));
        return o;
    }
}
