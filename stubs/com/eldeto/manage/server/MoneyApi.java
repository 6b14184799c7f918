// Backend stand-in: wallet, bank cards, withdrawals, shop deposit, members and marketing handlers of the stand-in server.
package com.eldeto.manage.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.eldeto.manage.server.Db.amount;
import static com.eldeto.manage.server.Db.count;
import static com.eldeto.manage.server.Db.d;
import static com.eldeto.manage.server.Db.money;
import static com.eldeto.manage.server.Db.obj;
import static com.eldeto.manage.server.Db.page;
import static com.eldeto.manage.server.Db.pick;
import static com.eldeto.manage.server.Db.s;
import static com.eldeto.manage.server.StubServer.fail;

/**
 * 钱包（店铺 money）、银行卡、提现、保证金（deposit_status 0 未缴，1 已缴，2 退还中）、会员（余额、储值、
 * 用余额买商品）、优惠券、团购。
 */
class MoneyApi {

    static void install(StubServer s) {
        Db db = s.db;

        // ---- 钱包 ----
        s.on("/user/get-wallet-info", r -> {
            double withdrawn = 0, pending = 0;
            for (JsonObject w : db.mineAll(r, "wallet_records", w -> s(w, "type").matches("[12]"))) withdrawn -= d(w, "money");
            for (JsonObject o : db.mineAll(r, "orders", o -> s(o, "status").equals("1") && !s(o, "refund_status").equals("2"))) {
                pending += d(o, "pay_money");
            }
            return obj("money", d(r.shop, "money"), "total_withdraw_money", money(withdrawn),
                    "not_in_account", money(pending), "deposit", s(r.shop, "deposit"));
        });

        s.on("/user/get-wallet-record-list", r -> page(r, db.mineAll(r, "wallet_records", w -> true),
                w -> pick(w, "id", "desc", "money", "type", "created_at")));

        s.on("/user/get-deposit-record-list", r -> page(r, db.mineAll(r, "deposit_records", w -> true),
                w -> pick(w, "id", "desc", "money", "type", "created_at")));

        s.on("/user/get-bank-card-list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : db.mineAll(r, "bank_cards", c -> true)) out.add(pick(c, "id", "name", "bank_name", "card_no", "card_type"));
            return out;
        });

        s.on("/user/add-bank-card", r -> {
            String name = r.need("name", "请输入持卡人");
            String bank = r.need("bank", "请输入银行卡开户行");
            String no = r.need("card_no", "请输入银行卡号").replace(" ", "");
            if (!no.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
            if (!db.mineAll(r, "bank_cards", c -> s(c, "card_no").equals(no)).isEmpty()) throw fail("该银行卡已添加");
            db.add("bank_cards", r, obj("name", name, "bank_name", bank, "card_no", no, "card_type", "储蓄卡", "card_name", r.opt("card_name")));
            return new JsonObject();
        });

        s.on("/user/del-bank-card", r -> {
            db.remove("bank_cards", db.mine(r, "bank_cards", r.p("id"), "银行卡不存在"));
            return new JsonObject();
        });

        s.on("/user/apply-withdraw", r -> {
            double m = amount(r.need("money", "请输入金额"), "请输入正确的金额");
            if (m <= 0) throw fail("请输入正确的金额");
            JsonObject card = db.mine(r, "bank_cards", r.opt("bank_card_id"), "请选择银行卡");
            if (m > d(r.shop, "money")) throw fail("输入金额大于可提现金额");
            r.shop.addProperty("money", money(d(r.shop, "money") - m));
            String no = s(card, "card_no");
            db.add("wallet_records", r, obj("desc", "提现到" + s(card, "bank_name") + "(" + no.substring(no.length() - 4) + ")",
                    "money", "-" + money(m), "type", "2", "created_at", Db.now()));
            return new JsonObject();
        });

        // ---- 保证金 ----
        s.on("/user/deposit-info", r -> obj("deposit", s(r.shop, "deposit"), "status", Db.i(r.shop, "deposit_status")));

        s.on("/user/submit-deposit-order", r -> {
            depositState(r.shop, "0");
            String amount = money(d(db.setting("shop_deposit"), "val"));
            JsonObject o = db.add("deposit_orders", r, obj("order_no", Db.orderNo(), "money", amount, "status", "0", "created_at", Db.now()));
            return pick(o, "order_no", "money");
        });

        s.on("/user/pay-deposit-order", r -> {
            String no = r.need("order_no", "订单不存在");
            List<JsonObject> rows = db.mineAll(r, "deposit_orders", o -> s(o, "order_no").equals(no));
            if (rows.isEmpty()) throw fail("订单不存在");
            JsonObject o = rows.get(0);
            if (!s(o, "status").equals("0")) throw fail("订单已支付");
            depositState(r.shop, "0");
            String type = String.valueOf(r.p("pay_type"));
            if (!type.matches("[23]")) throw fail("请选择支付方式");
            o.addProperty("pay_type", type);
            String nonce = Db.hex(8);
            // Unlike the real payment services, these parameters are made up: both app ids are the
            // literal "stub", the prepayid is built from the order number rather than returned by
            // WeChat Pay's order API, the WeChat sign is random hex rather than a signature
            // computed over the other fields, and the Alipay string carries no sign at all, so the
            // Alipay and WeChat Pay app SDKs cannot use them to start a real payment.
            return obj("ali_info", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + s(o, "money")
                            + "&subject=店铺保证金&nonce=" + nonce,
                    "wx_info", obj("appid", "stub", "partnerid", "stub", "prepayid", "wx" + no, "package", "Sign=WXPay",
                            "noncestr", nonce, "timestamp", String.valueOf(new Date().getTime() / 1000), "sign", Db.hex(16)));
        });

        s.on("/user/deposit-refund", r -> {
            depositState(r.shop, "1");
            JsonObject card = db.mine(r, "bank_cards", r.opt("bank_card_id"), "请选择退还的银行卡");
            r.shop.addProperty("deposit_status", 2);
            db.add("deposit_records", r, obj("desc", "申请退还保证金到" + s(card, "bank_name"), "money", "-" + s(r.shop, "deposit"),
                    "type", "2", "created_at", Db.now()));
            return new JsonObject();
        });

        // ---- 会员 ----
        s.on("/member/get-member-list", r -> {
            String q = r.opt("search");
            return page(r, db.mineAll(r, "members", m -> q == null || s(m, "name").contains(q) || s(m, "mobile").contains(q)),
                    m -> pick(m, "id", "name", "mobile", "sex", "money"));
        });

        s.on("/member/add-member", r -> {
            String name = r.need("name", "请输入姓名");
            String sex = r.need("sex", "请设置性别");
            if (!sex.matches("[012]")) throw fail("请设置性别");
            String mobile = r.need("mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            String birthday = r.need("birthday", "请选择会员生日");
            if (Db.parse("yyyy-MM-dd", birthday) == null) throw fail("请选择会员生日");
            if (!db.mineAll(r, "members", m -> s(m, "mobile").equals(mobile)).isEmpty()) throw fail("该手机号已是本店会员");
            db.add("members", r, obj("name", name, "sex", sex, "mobile", mobile, "birthday", birthday, "money", "0.00"));
            return new JsonObject();
        });

        s.on("/member/get-member-info", r -> pick(db.mine(r, "members", r.p("id"), "会员不存在"),
                "id", "name", "sex", "mobile", "birthday", "money"));

        s.on("/member/recharge", r -> {
            JsonObject m = db.mine(r, "members", r.p("id"), "会员不存在");
            double cash = amount(r.need("money", "请输入充值金额"), "请输入正确的充值金额");
            double gift = r.opt("present_money") == null ? 0 : amount(r.p("present_money"), "请输入正确的赠送金额");
            if (cash <= 0) throw fail("请输入正确的充值金额");
            m.addProperty("money", money(d(m, "money") + cash + gift));
            db.add("member_records", r, obj("member_id", s(m, "id"), "type", "1",
                    "desc", gift > 0 ? "储值" + money(cash) + "，赠送" + money(gift) : "储值", "money", money(cash + gift), "updated_at", Db.now()));
            db.add("recharges", r, obj("order_no", Db.orderNo(), "member_id", s(m, "id"), "member_name", s(m, "name"),
                    "member_mobile", s(m, "mobile"), "money", money(cash), "real_money", money(gift), "created_at", Db.now()));
            return new JsonObject();
        });

        s.on("/member/buy-goods", r -> {
            JsonObject m = db.mine(r, "members", r.b("id"), "会员不存在");
            JsonArray lines = r.arr("goods");
            List<JsonObject> goods = new ArrayList<>();
            List<Integer> nums = new ArrayList<>();
            double total = 0;
            for (JsonElement e : lines) {
                JsonObject g = db.mine(r, "goods", s(e.getAsJsonObject(), "id"), "商品不存在");
                int n = count(s(e.getAsJsonObject(), "num"), "商品数量错误");
                if (n == 0) continue;
                if (n > Db.i(g, "store_num")) throw fail("商品【" + s(g, "name") + "】库存不足");
                goods.add(g);
                nums.add(n);
                total += n * d(g, "money");
            }
            if (goods.isEmpty()) throw fail("请选择商品");
            if (total > d(m, "money")) throw fail("会员余额不足，请先充值");
            JsonArray items = new JsonArray();
            for (int k = 0; k < goods.size(); k++) {
                JsonObject g = goods.get(k);
                g.addProperty("store_num", Db.i(g, "store_num") - nums.get(k));
                items.add(obj("id", s(g, "id"), "name", s(g, "name"), "num", nums.get(k), "money", s(g, "money")));
            }
            m.addProperty("money", money(d(m, "money") - total));
            db.add("member_records", r, obj("member_id", s(m, "id"), "type", "2", "desc", "购买商品", "money", money(total),
                    "updated_at", Db.now()));
            db.add("goods_orders", r, obj("order_no", Db.orderNo(), "member_id", s(m, "id"), "member_name", s(m, "name"),
                    "member_mobile", s(m, "mobile"), "money", money(total), "pay_type", "1", "pay_time", Db.now(), "goods", items));
            return new JsonObject();
        });

        s.on("/member/get-wallet-record-list", r -> {
            JsonObject m = db.mine(r, "members", r.p("id"), "会员不存在");
            String type = r.opt("type");
            return page(r, db.mineAll(r, "member_records", x -> s(x, "member_id").equals(s(m, "id")) && (type == null || s(x, "type").equals(type))),
                    x -> pick(x, "id", "desc", "money", "type", "updated_at"));
        });

        // ---- 团购 ----
        s.on("/market/get-group-goods-list", r -> page(r, db.mineAll(r, "group_goods", g -> true),
                g -> pick(g, "id", "name", "imgs", "money", "price", "store_num", "status")));

        s.on("/market/get-group-goods-info", r -> pick(db.mine(r, "group_goods", r.p("id"), "团购商品不存在"),
                "id", "name", "imgs", "desc", "money", "price", "store_num", "start_time", "end_time", "use_time", "use_rule", "status"));

        s.on("/market/add-group-goods", r -> {
            db.add("group_goods", r, groupFields(r, obj("status", "1")));
            return new JsonObject();
        });

        s.on("/market/update-group-goods", r -> {
            groupFields(r, db.mine(r, "group_goods", r.p("id"), "团购商品不存在"));
            return new JsonObject();
        });

        s.on("/market/update-group-goods-status", r -> {
            JsonObject g = db.mine(r, "group_goods", r.p("id"), "团购商品不存在");
            String status = String.valueOf(r.p("status"));
            if (!status.matches("[01]")) throw fail("上下架状态错误");
            g.addProperty("status", status);
            return new JsonObject();
        });

        // ---- 优惠券：status 由有效期算出，0 未开始，1 发行中，2 已失效 ----
        s.on("/market/get-coupon-list", r -> page(r, db.mineAll(r, "coupons", c -> true), MoneyApi::coupon));

        s.on("/market/get-coupon-info", r -> {
            JsonObject c = db.mine(r, "coupons", r.p("id"), "优惠券不存在");
            JsonObject v = coupon(c);
            v.add("take_users", c.getAsJsonArray("take_users"));
            return v;
        });

        s.on("/market/add-coupon", r -> {
            double m = amount(r.need("money", "请输入优惠金额"), "请输入正确的优惠金额");
            double limit = amount(r.need("money_limit", "请输入限定金额"), "请输入正确的限定金额");
            if (m <= 0) throw fail("请输入正确的优惠金额");
            if (m > limit) throw fail("优惠金额不能大于限定金额");
            int num = count(r.need("num", "请输入发行数量"), "请输入正确的发行数量");
            if (num <= 0) throw fail("请输入正确的发行数量");
            long start = day(r.need("start_time", "请选择开始时间"), false, "请选择开始时间");
            long end = day(r.need("end_time", "请选择结束时间"), true, "请选择结束时间");
            if (end <= start) throw fail("请选择正确的结束时间");
            db.add("coupons", r, obj("money", money(m), "money_limit", money(limit), "num", num, "remark",
                    r.opt("remark") == null ? "" : r.opt("remark"), "start_time", start, "end_time", end, "take_users", new JsonArray()));
            return new JsonObject();
        });

        s.on("/market/del-coupon", r -> {
            List<String> ids = r.list("ids");
            if (ids.isEmpty()) throw fail("请选择要删除的优惠券");
            List<JsonObject> rows = new ArrayList<>();
            for (String id : ids) rows.add(db.mine(r, "coupons", id, "优惠券不存在"));
            for (JsonObject c : rows) db.remove("coupons", c);
            return new JsonObject();
        });
    }

    private static void depositState(JsonObject shop, String want) {
        String st = s(shop, "deposit_status");
        if (st.equals(want)) return;
        throw fail(st.equals("0") ? "尚未缴纳保证金" : st.equals("1") ? "保证金已缴纳" : "保证金退还申请处理中");
    }

    private static JsonObject coupon(JsonObject c) {
        JsonObject v = pick(c, "id", "money", "money_limit", "num", "remark", "start_time", "end_time");
        JsonArray takers = c.getAsJsonArray("take_users");
        int used = 0;
        for (JsonElement t : takers) if (s(t.getAsJsonObject(), "status").equals("3")) used++;
        long now = new Date().getTime() / 1000;
        v.addProperty("take_num", takers.size());
        v.addProperty("use_num", used);
        v.addProperty("status", now < Db.d(c, "start_time") ? "0" : now <= Db.d(c, "end_time") ? "1" : "2");
        return v;
    }

    /** "yyyy-MM-dd" → 当天 00:00:00（或 23:59:59）的秒数 */
    private static long day(String v, boolean endOfDay, String msg) {
        Date d = Db.parse("yyyy-MM-dd", v);
        if (d == null) throw fail(msg);
        return d.getTime() / 1000 + (endOfDay ? 86399 : 0);
    }

    private static JsonObject groupFields(StubServer.Req r, JsonObject g) {
        String name = r.need("name", "请输入团购优惠名");
        double m = amount(r.need("money", "请输入价格"), "请输入正确的价格");
        String price = r.opt("price") == null ? "" : money(amount(r.p("price"), "请输入正确的门店价"));
        int stock = r.opt("store_num") == null ? 0 : count(r.p("store_num"), "请输入正确的库存");
        List<String> imgs = r.list("imgs");
        if (imgs.isEmpty()) throw fail("请选择图片");
        // 有效期必填：列表、详情、编辑都按秒数显示它
        long start = day(r.need("start_time", "请选择有效期"), false, "请选择有效期");
        long end = day(r.need("end_time", "请选择有效期"), true, "请选择有效期");
        if (end < start) throw fail("请选择有效过期时间");
        g.addProperty("name", name);
        g.addProperty("money", money(m));
        g.addProperty("price", price);
        g.addProperty("store_num", String.valueOf(stock));
        g.add("imgs", Db.strings(imgs));
        g.addProperty("start_time", start);
        g.addProperty("end_time", end);
        for (String k : new String[]{"desc", "use_time", "use_rule"}) g.addProperty(k, r.opt(k) == null ? "" : r.p(k));
        return g;
    }
}
