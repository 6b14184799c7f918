// Backend stand-in: service orders (consume, refund check, delete, appraisal) and statistics handlers of the stand-in server.
package com.eldeto.manage.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import static com.eldeto.manage.server.Db.contains;
import static com.eldeto.manage.server.Db.d;
import static com.eldeto.manage.server.Db.money;
import static com.eldeto.manage.server.Db.obj;
import static com.eldeto.manage.server.Db.page;
import static com.eldeto.manage.server.Db.pick;
import static com.eldeto.manage.server.Db.s;
import static com.eldeto.manage.server.StubServer.fail;

/**
 * 服务订单：status 0 待付款，1 已付款，2 已消费，3 已退款；refund_status 0 无，1 申请退款，2 退款通过，3 退款被驳回；
 * appraise_id "0" 表示未评价。用户、支付、退款、评价是订单里的子对象（由种子给出）。
 */
class OrderApi {

    static void install(StubServer s) {
        Db db = s.db;

        s.on("/order/get-service-order-list", r -> {
            String show = r.opt("show_status") == null ? "0" : r.p("show_status");
            String name = r.opt("user_name"), mobile = r.opt("user_mobile");
            String from = r.opt("start_time"), to = r.opt("end_time"), no = r.opt("order_no"), service = r.opt("service_name");
            return page(r, db.mineAll(r, "orders", o -> !o.has("deleted") && shows(o, show)
                            && (from == null || day(o).compareTo(from) >= 0) && (to == null || day(o).compareTo(to) <= 0)
                            && contains(s(o, "order_no"), no) && contains(s(o, "service_name"), service)
                            && contains(s(o.getAsJsonObject("user"), "name"), name)
                            && contains(s(o.getAsJsonObject("user"), "mobile"), mobile)),
                    o -> {
                        JsonObject v = pick(o, "id", "order_no", "type", "service_name", "service_img", "service_time",
                                "money", "pay_money", "status", "refund_status", "appraise_id");
                        v.addProperty("user_name", s(o.getAsJsonObject("user"), "name"));
                        v.addProperty("user_mobile", s(o.getAsJsonObject("user"), "mobile"));
                        return v;
                    });
        });

        s.on("/order/get-service-order-info", r -> {
            JsonObject v = find(db, r).deepCopy();
            v.remove("appraise");
            v.remove("shop_id");
            if (!v.has("order")) v.add("order", JsonNull.INSTANCE);
            if (!v.has("refund")) v.add("refund", JsonNull.INSTANCE);
            return v;
        });

        s.on("/order/charge-service-order", r -> {
            JsonObject o = find(db, r);
            switch (s(o, "status")) {
                case "0": throw fail("该订单未付款，不能核销");
                case "2": throw fail("该订单已核销");
                case "3": throw fail("该订单已退款");
            }
            if (s(o, "refund_status").equals("1")) throw fail("该订单正在申请退款，请先处理退款");
            o.addProperty("status", "2");
            o.addProperty("appraise_id", "0");
            JsonObject shop = r.shop;
            shop.addProperty("money", money(d(shop, "money") + d(o, "pay_money")));
            db.add("wallet_records", r, obj("desc", "服务订单收入 " + s(o, "order_no"), "money", "+" + money(d(o, "pay_money")),
                    "type", "0", "created_at", Db.now()));
            return new JsonObject();
        });

        s.on("/order/check-service-order-refund", r -> {
            JsonObject o = db.mine(r, "orders", r.p("id"), "订单不存在");
            JsonObject refund = o.getAsJsonObject("refund");
            if (o.has("deleted") || !s(o, "status").equals("1") || !s(o, "refund_status").equals("1") || refund == null) {
                throw fail("该订单没有待处理的退款申请");
            }
            String check = String.valueOf(r.p("check_status"));
            if (!check.matches("[01]")) throw fail("审核结果错误");
            String reason = r.opt("check_reason") == null ? "" : r.opt("check_reason");
            if (check.equals("0") && reason.isEmpty()) throw fail("请输入驳回原因");
            refund.addProperty("check_status", check);
            refund.addProperty("check_reason", reason);
            refund.addProperty("check_time", Db.now());
            if (check.equals("1")) {
                JsonObject pay = o.getAsJsonObject("order");
                refund.addProperty("refund_way", pay == null ? "1" : s(pay, "pay_type"));
                o.addProperty("status", "3");
                o.addProperty("refund_status", "2");
            } else {
                o.addProperty("refund_status", "3");
            }
            return new JsonObject();
        });

        s.on("/order/del-service-order", r -> {
            JsonObject o = db.mine(r, "orders", r.p("id"), "订单不存在");
            if (o.has("deleted")) throw fail("订单不存在");
            if (!s(o, "status").matches("[23]")) throw fail("订单未完成，不能删除");
            o.addProperty("deleted", true);
            return new JsonObject();
        });

        s.on("/order/get-service-order-appraise", r -> {
            JsonObject o = db.mine(r, "orders", r.p("id"), "订单不存在");
            JsonObject a = o.getAsJsonObject("appraise");
            if (a == null || s(o, "appraise_id").equals("0")) throw fail("该订单暂无评价");
            JsonObject v = pick(a, "content", "grade", "imgs", "videos", "created_at");
            v.add("user", pick(o.getAsJsonObject("user"), "name", "avatar"));
            return v;
        });

        // ---- 统计：日期区间按天，start_date 至 end_date 两天都含（筛选页可选同一天；本周、本月送首末两天） ----
        s.on("/count/get-service-order-list", r -> stats(r,
                db.mineAll(r, "orders", o -> s(o, "status").matches("[12]")
                        && contains(s(o, "service_name"), r.opt("service_name"))
                        && contains(s(o.getAsJsonObject("user"), "name"), r.opt("user_name"))
                        && contains(s(o.getAsJsonObject("user"), "mobile"), r.opt("user_mobile"))),
                "created_at", "pay_money", o -> {
                    JsonObject v = pick(o, "order_no", "created_at", "service_name");
                    v.addProperty("user_name", s(o.getAsJsonObject("user"), "name"));
                    v.addProperty("user_mobile", s(o.getAsJsonObject("user"), "mobile"));
                    v.addProperty("money", s(o, "pay_money"));
                    return v;
                }));

        s.on("/count/get-member-recharge-list", r -> stats(r, db.mineAll(r, "recharges", members(r)), "created_at", "money",
                o -> pick(o, "order_no", "created_at", "member_name", "member_mobile", "money", "real_money")));

        s.on("/count/get-goods-order-list", r -> stats(r, db.mineAll(r, "goods_orders", members(r)), "pay_time", "money",
                o -> pick(o, "order_no", "pay_time", "member_name", "member_mobile", "money", "pay_type")));
    }

    /** 按 id 或 order_no 找本店未删除的订单 */
    private static JsonObject find(Db db, StubServer.Req r) {
        String no = r.opt("order_no");
        if (no != null) {
            List<JsonObject> rows = db.mineAll(r, "orders", o -> s(o, "order_no").equals(no) && !o.has("deleted"));
            if (rows.isEmpty()) throw fail("订单不存在或不是本店订单");
            return rows.get(0);
        }
        JsonObject o = db.mine(r, "orders", r.p("id"), "订单不存在");
        if (o.has("deleted")) throw fail("订单不存在");
        return o;
    }

    /** 订单列表页签：0 全部，1 待消费，2 待评价，3 退款，4 已完成 */
    private static boolean shows(JsonObject o, String show) {
        String st = s(o, "status"), rf = s(o, "refund_status");
        boolean appraised = !s(o, "appraise_id").equals("0") && !s(o, "appraise_id").isEmpty();
        switch (show) {
            case "1": return st.equals("1") && (rf.equals("0") || rf.equals("3"));
            case "2": return st.equals("2") && !appraised;
            case "3": return st.equals("3") || (st.equals("1") && rf.equals("1"));
            case "4": return st.equals("2") && appraised;
            default: return true;
        }
    }

    private static String day(JsonObject o) {
        return day(s(o, "created_at"));
    }

    /** "yyyy-MM-dd HH:mm:ss" 的日期部分 */
    private static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    private static Predicate<JsonObject> members(StubServer.Req r) {
        return o -> contains(s(o, "member_name"), r.opt("member_name")) && contains(s(o, "member_mobile"), r.opt("member_mobile"));
    }

    /** 统计应答 {total, total_money, data}：再按单号与日期过滤，合计全部，data 分页 */
    private static JsonObject stats(StubServer.Req r, List<JsonObject> rows, String timeKey, String moneyKey,
            java.util.function.Function<JsonObject, JsonObject> view) {
        String no = r.opt("order_no"), from = r.opt("start_date"), to = r.opt("end_date");
        rows.removeIf(o -> !contains(s(o, "order_no"), no)
                || (from != null && day(s(o, timeKey)).compareTo(from) < 0) || (to != null && day(s(o, timeKey)).compareTo(to) > 0));
        double sum = 0;
        for (JsonObject o : rows) sum += d(o, moneyKey);
        JsonArray data = page(r, rows, view);
        return obj("total", rows.size(), "total_money", money(sum), "data", data);
    }
}
