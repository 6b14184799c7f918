// Backend stand-in: account, shop profile, settings, messages, uploads and version handlers of the stand-in server.
package com.eldeto.manage.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.eldeto.manage.server.Db.obj;
import static com.eldeto.manage.server.Db.page;
import static com.eldeto.manage.server.Db.pick;
import static com.eldeto.manage.server.Db.s;
import static com.eldeto.manage.server.Db.strings;
import static com.eldeto.manage.server.StubServer.fail;

/** 登录注册、店铺资料、平台设置、系统消息、上传、版本 */
class AccountApi {

    /** 店铺记录里不对外的键 */
    private static final String[] PRIVATE = {"password", "tag_ids", "read_msg_ids", "money", "deposit", "deposit_status"};

    static void install(StubServer s) {
        Db db = s.db;

        s.open("/login/send-sms", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的11位手机号");
            return obj("sms_id", db.sendSms(mobile));
        });

        s.open("/login/register", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            String password = password(r, "password");
            if (db.shopByMobile(mobile) != null) throw fail("该手机号已注册，请直接登录");
            db.checkSms(r, mobile);
            JsonObject shop = obj("mobile", mobile, "password", password, "check_status", -1, "check_reason", "",
                    "push_uuid", UUID.randomUUID().toString(), "shop_name", "", "shop_logo", "", "shop_imgs", new JsonArray(),
                    "legal_person_name", "", "principal_name", "", "principal_mobile", "",
                    "legal_person_idcard_front", "", "legal_person_idcard_back", "", "business_license", new JsonArray(),
                    "address", "", "address_name", "", "lat", 0, "lng", 0, "open_start_time", "", "open_end_time", "",
                    "shop_mobile", "", "is_door_service", 0, "tag_ids", new JsonArray(), "read_msg_ids", new JsonArray(),
                    "money", "0.00", "deposit", "0.00", "deposit_status", 0);
            db.add("shops", shop);
            return obj("access_token", db.login(shop));
        });

        s.open("/login/login", r -> {
            String mobile = r.need("mobile", "请输入11位手机号");
            String password = r.need("password", "请输入登录密码");
            JsonObject shop = db.shopByMobile(mobile);
            if (shop == null || !s(shop, "password").equals(password)) throw fail("手机号或密码错误");
            db.login(shop);
            return userInfo(db, shop);
        });

        s.open("/login/forget-password", r -> {
            String mobile = r.need("mobile", "请输入11位手机号");
            String password = password(r, "password");
            JsonObject shop = db.shopByMobile(mobile);
            if (shop == null) throw fail("该手机号未注册");
            db.checkSms(r, mobile);
            shop.addProperty("password", password);
            db.login(shop);
            return userInfo(db, shop);
        });

        s.on("/user/get-info", r -> userInfo(db, r.shop));

        s.on("/user/complete-info", r -> {
            JsonObject shop = r.shop;
            if (s(shop, "check_status").equals("1")) throw fail("店铺已通过审核，无需重复提交");
            shop.addProperty("shop_name", r.need("shop_name", "请输入店铺名称"));
            shop.addProperty("legal_person_name", r.need("legal_person_name", "请输入法人姓名"));
            shop.addProperty("principal_name", r.need("principal_name", "请输入负责人姓名"));
            shop.addProperty("principal_mobile", r.need("principal_mobile", "请输入负责人联系方式"));
            shop.addProperty("legal_person_idcard_front", r.need("legal_person_idcard_front", "请上传法人身份证正面图片"));
            shop.addProperty("legal_person_idcard_back", r.need("legal_person_idcard_back", "请上传法人身份证反面图片"));
            List<String> licences = r.list("business_license");
            if (licences.isEmpty()) throw fail("请上传营业执照图片");
            shop.add("business_license", strings(licences));
            shop.addProperty("check_status", 0);
            shop.addProperty("check_reason", "");
            return obj("check_status", 0);
        });

        s.on("/user/update-shop-logo", r -> {
            r.shop.addProperty("shop_logo", r.need("shop_logo", "请上传店铺Logo"));
            return obj("shop_logo", s(r.shop, "shop_logo"));
        });

        s.on("/user/change-mobile", r -> {
            String mobile = r.need("mobile", "请输入11位手机号");
            if (!mobile.matches("1\\d{10}")) throw fail("请输入11位手机号");
            JsonObject other = db.shopByMobile(mobile);
            if (other == r.shop) throw fail("新手机号与当前绑定手机号相同");
            if (other != null) throw fail("该手机号已被其他账号绑定");
            db.checkSms(r, mobile);
            r.shop.addProperty("mobile", mobile);
            return obj("mobile", mobile);
        });

        s.on("/user/edit-password", r -> {
            if (!s(r.shop, "password").equals(r.p("old_password"))) throw fail("原密码错误");
            r.shop.addProperty("password", password(r, "password"));
            return new JsonObject();
        });

        s.on("/user/update-shop-imgs", r -> {
            r.shop.add("shop_imgs", strings(strings(r.arr("imgs"))));
            return new JsonObject();
        });

        s.on("/user/update-shop-principal", r -> {
            String name = r.need("principal_name", "请输入负责人");
            String mobile = r.need("principal_mobile", "请输入负责人联系电话");
            if (!mobile.matches("[\\d-]{11,}")) throw fail("请输入正确的联系电话");
            r.shop.addProperty("principal_name", name);
            r.shop.addProperty("principal_mobile", mobile);
            return new JsonObject();
        });

        s.on("/user/update-shop-address", r -> {
            String address = r.need("address", "请选择地址");
            String detail = r.need("address_name", "请输入详细地址");
            double lng, lat;
            try {
                lng = Double.parseDouble(r.need("lng", "请选择地址"));
                lat = Double.parseDouble(r.need("lat", "请选择地址"));
            } catch (NumberFormatException e) {
                throw fail("请选择地址");
            }
            r.shop.addProperty("lng", lng);
            r.shop.addProperty("lat", lat);
            r.shop.addProperty("address", address);
            r.shop.addProperty("address_name", detail);
            return new JsonObject();
        });

        s.on("/user/set-service", r -> {
            for (String k : new String[]{"open_start_time", "open_end_time"}) {
                String v = r.opt(k);
                if (v != null && Db.parse("HH:mm", v) == null) throw fail("营业时间格式不正确");
            }
            String door = r.opt("is_door_service");
            if (door != null && !door.matches("[01]")) throw fail("上门服务设置有误");
            String phone = r.opt("shop_mobile");
            if (phone != null && !phone.matches("\\d{11}")) throw fail("请输入正确的电话号码");
            r.shop.addProperty("open_start_time", r.p("open_start_time") == null ? s(r.shop, "open_start_time") : r.p("open_start_time"));
            r.shop.addProperty("open_end_time", r.p("open_end_time") == null ? s(r.shop, "open_end_time") : r.p("open_end_time"));
            r.shop.addProperty("shop_mobile", r.p("shop_mobile") == null ? s(r.shop, "shop_mobile") : r.p("shop_mobile"));
            if (door != null) r.shop.addProperty("is_door_service", Integer.parseInt(door));
            return new JsonObject();
        });

        s.on("/user/get-service-tags", r -> {
            List<String> mine = strings(r.shop.getAsJsonArray("tag_ids"));
            JsonArray out = new JsonArray();
            for (JsonObject t : db.t("service_tags")) {
                JsonObject o = pick(t, "id", "name");
                o.addProperty("is_has", mine.contains(s(t, "id")) ? 1 : 0);
                out.add(o);
            }
            return out;
        });

        s.on("/user/update-service-tag", r -> {
            List<String> ids = strings(r.arr("ids"));
            for (String id : ids) if (db.byId("service_tags", id) == null) throw fail("标签不存在");
            r.shop.add("tag_ids", strings(ids));
            return new JsonObject();
        });

        s.open("/setting/get-settings", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : db.t("settings")) out.add(pick(o, "key", "val"));
            return out;
        });

        s.open("/setting/get-pet-service-categories", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : db.t("service_categories")) out.add(pick(o, "id", "name"));
            return out;
        });

        s.on("/user/get-system-msg-list", r -> {
            List<String> read = strings(r.shop.getAsJsonArray("read_msg_ids"));
            List<JsonObject> rows = new ArrayList<>(db.t("messages"));
            java.util.Collections.reverse(rows);
            return page(r, rows, m -> {
                JsonObject o = pick(m, "id", "title", "content", "created_at");
                o.addProperty("unread_num", read.contains(s(m, "id")) ? "0" : "1");
                return o;
            });
        });

        s.on("/user/get-unread-system-msg-num", r -> {
            List<String> read = strings(r.shop.getAsJsonArray("read_msg_ids"));
            int n = 0;
            for (JsonObject m : db.t("messages")) if (!read.contains(s(m, "id"))) n++;
            return obj("num", n);
        });

        s.on("/user/get-system-msg-info", r -> {
            JsonObject m = db.byId("messages", String.valueOf(r.p("id")));
            if (m == null) throw fail("消息不存在");
            JsonArray read = r.shop.getAsJsonArray("read_msg_ids");
            if (!strings(read).contains(s(m, "id"))) read.add(s(m, "id"));
            return pick(m, "id", "title", "content", "created_at");
        });

        s.on("/user/add-feedback", r -> {
            JsonObject f = db.add("feedback", r, obj("content", r.need("content", "请输入反馈内容"), "created_at", Db.now()));
            return pick(f, "id", "content", "created_at");
        });

        s.on("/upload/upload-img", r -> {
            if (!r.files.containsKey("imgFile")) throw fail("请选择图片");
            return db.upload(r.fileNames.get("imgFile").get(0), r.files.get("imgFile").get(0));
        });

        s.on("/upload/upload-img-batch", r -> {
            if (!r.files.containsKey("imgFile[]")) throw fail("请选择图片");
            JsonArray out = new JsonArray();
            for (int i = 0; i < r.files.get("imgFile[]").size(); i++) {
                out.add(db.upload(r.fileNames.get("imgFile[]").get(i), r.files.get("imgFile[]").get(i)));
            }
            return out;
        });

        s.open("/crm/ws", r -> {
            String platform = r.opt("platform");
            if (platform != null && !platform.equals(s(db.version, "platform"))) throw fail("暂无该平台的版本信息");
            return db.version;
        });
    }

    /** 对外的店铺信息（UserInfoEntity） */
    static JsonObject userInfo(Db db, JsonObject shop) {
        JsonObject u = shop.deepCopy();
        for (String k : PRIVATE) u.remove(k);
        u.addProperty("user_id", shop.get("id").getAsInt());
        u.addProperty("access_token", db.tokenOf(shop));
        return u;
    }

    private static String password(StubServer.Req r, String key) {
        String p = r.need(key, "请输入6-24位数字字母组合密码");
        if (p.length() < 6 || p.length() > 24) throw fail("请输入6-24位数字字母组合密码");
        return p;
    }
}
