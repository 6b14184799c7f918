/*
 * Drives the marketing screens against the test server's state. Each test makes a new shop, seeds
 * coupons and group buys for it through coupon and group, then taps through the list, details, add
 * and edit screens while reading rows, toasts and dialogs. Lists come back newest first, so the
 * row seeded last is row 0. listScreen opens a list and logs in only when the shop differs from
 * loggedIn, which lets a test reopen a list to see what the server kept. Failures come from
 * state.failNext for one request, state.remove for a record that disappears, or offlineApi for a
 * server that cannot be reached.
 */
package com.eldeto.manage.market;

import static com.eldeto.manage.server.ServerState.obj;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.market.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.manage.lib.base.BasePresenter;
import com.manage.lib.config.Api;
import com.manage.lib.retrofit.RetrofitFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** The marketing menu; coupons: list, delete, details, issue; group buys: list, shelf, details, add, edit. */
public class MarketTest extends ScreenTest {

    @Test
    public void menuOpensCouponsAndGroupBuys() {
        login(state.newShop());
        // Menu entry 4 opens the marketing screen; its two items lead to the coupon list and the
        // group-buy list.
        Activity market = fromMenu(4);
        assertEquals("营销管理", text(market, R.id.toolbar_title));
        click(market, R.id.yhj_item);
        Activity coupons = follow(market);
        assertEquals(MarketYhjActivity.class, coupons.getClass());
        settle();
        assertEquals("a new shop has none", 0, count(coupons, R.id.yhj_recycler));
        click(market, R.id.tg_item);
        Activity groups = follow(market);
        assertEquals(MarketTgActivity.class, groups.getClass());
        settle();
        assertEquals(0, count(groups, R.id.tg_list));
    }

    @Test
    public void couponListShowsStatusValidityCountsAndPages() {
        String phone = state.newShop();
        // Eighteen plain coupons plus three more make 21, one more than the first page of 20.
        for (int i = 1; i <= 18; i++) coupon(phone, "1.00", "10.00", 5, "券" + i, -3, 3);
        coupon(phone, "30.50", "300.00", 100, "周年庆", -20, -5, taker(3), taker(1));
        // Three takers, one of them with status 3: the row reads 3 taken, 1 used, as asserted for
        // row 1.
        coupon(phone, "10.00", "88", 50, "全场通用", -1, 3, taker(3), taker(1), taker(1));
        // Seeded last, so it is row 0; starting in 2 days makes it 未开始, and amounts drop their
        // fraction, e.g. 5.00 shows as 5 and 50.00 as 50.
        coupon(phone, "5.00", "50.00", 30, "新客专享", 2, 9);
        Activity list = coupons(phone);
        assertEquals(20, count(list, R.id.yhj_recycler));
        View r = row(list, R.id.yhj_recycler, 0);
        assertEquals(asList("5", "满50元可用", "新客专享", "有效期 " + day(2) + "至" + day(9), "共发行30张,已领取0张,已使用0张",
                "未开始"), texts(r, R.id.value, R.id.limit, R.id.employ_tv, R.id.valid_time, R.id.yhj_number, R.id.state));
        // Outside edit mode the row's check box is hidden.
        assertEquals(View.GONE, r.findViewById(R.id.yhj_check).getVisibility());
        assertEquals(asList("10", "满88元可用", "共发行50张,已领取3张,已使用1张", "发行中"),
                texts(row(list, R.id.yhj_recycler, 1), R.id.value, R.id.limit, R.id.yhj_number, R.id.state));
        // Ended 5 days ago, so 已失效; 30.50 shows as 30.
        assertEquals(asList("30", "满300元可用", "有效期 " + day(-20) + "至" + day(-5), "已失效"),
                texts(row(list, R.id.yhj_recycler, 2), R.id.value, R.id.limit, R.id.valid_time, R.id.state));

        state.failNext("/market/get-coupon-list"); // the next page fails once, then is loaded again
        // The failed request leaves 20 rows and shows a toast.
        loadMore(list, R.id.yhj_recycler, 20);
        waitToast("网络连接失败");
        // After scrolling up a little, the next load reaches the end again, and this time the 21st
        // row arrives: 券1, the oldest coupon.
        list.findViewById(R.id.yhj_recycler).scrollBy(0, -100);
        loadMore(list, R.id.yhj_recycler, 21);
        assertEquals("券1", text(row(list, R.id.yhj_recycler, 20), R.id.employ_tv));
        ((SmartRefreshLayout) list.findViewById(R.id.smartRefres)).autoRefresh();
        // A refresh reloads from the first page, back to 20 rows.
        waitFor(() -> count(list, R.id.yhj_recycler) == 20);
    }

    @Test
    public void deleteCheckedCouponsInEditMode() {
        String phone = state.newShop();
        for (String remark : new String[]{"甲", "乙", "丙"}) coupon(phone, "1.00", "10.00", 5, remark, -1, 3);
        Activity list = coupons(phone);
        // The toggle is found by its text; in edit mode it reads 完成 and the bottom button switches
        // from issuing to deleting.
        TextView edit = withText(root(list), "编辑");
        edit.performClick();
        idle();
        assertEquals("完成", edit.getText().toString());
        assertEquals("删除", text(list, R.id.operation));
        assertEquals(View.VISIBLE, row(list, R.id.yhj_recycler, 0).findViewById(R.id.yhj_check).getVisibility());

        confirmDelete(list, "请选择要删除的优惠券"); // nothing checked: the server's refusal
        // Row 0 is 丙 and row 2 is 甲; the second tap on row 1 clears 乙's check, so only 丙 and 甲 are
        // deleted.
        for (int i : new int[]{0, 1, 2, 1}) row(list, R.id.yhj_recycler, i).findViewById(R.id.item).performClick();
        confirmDelete(list, "删除成功"); // 乙 was tapped twice: unchecked again
        assertEquals("编辑", edit.getText().toString());
        assertEquals("发行优惠券", text(list, R.id.operation));
        // The list reloads after the delete; waiting for the count to change avoids reading the
        // old three rows.
        waitFor(() -> count(list, R.id.yhj_recycler) != 3);
        assertEquals(1, count(list, R.id.yhj_recycler));
        assertEquals("乙", text(row(list, R.id.yhj_recycler, 0), R.id.employ_tv));
        assertEquals(View.GONE, row(list, R.id.yhj_recycler, 0).findViewById(R.id.yhj_check).getVisibility());
        // Opening the list again reads the server, which kept only 乙.
        assertEquals(1, count(coupons(phone), R.id.yhj_recycler));
    }

    @Test
    public void couponDetailsShowWhoTookIt() {
        String phone = state.newShop();
        coupon(phone, "5.00", "50.00", 30, "新客专享", 2, 9);
        // Seeded after 新客专享, so it is row 0 in the list; its takers with status 3 and 1 give 2
        // taken and 1 used.
        JsonObject taken = coupon(phone, "10.00", "88.50", 50, "全场通用", -1, 3, taker(3), taker(1));
        Activity list = coupons(phone);
        row(list, R.id.yhj_recycler, 0).findViewById(R.id.item).performClick();
        Activity details = follow(list);
        assertEquals(YhjDetailsActivity.class, details.getClass());
        settle();
        // Record row 0 is the coupon summary, and rows 1 and 2 are its takers in seeded order.
        assertEquals(asList("10", "满88元可用", "发行中", "全场通用", "有效期 " + day(-1) + "至" + day(3), "50张", "2张", "1张"),
                texts(row(details, R.id.record_list, 0), R.id.value, R.id.limit, R.id.state, R.id.regulation_tv,
                        R.id.time_tv, R.id.number_all, R.id.get_num_tv, R.id.employ_tv));
        for (int i = 0; i < 2; i++) {
            JsonObject u = taken.getAsJsonArray("take_users").get(i).getAsJsonObject();
            // The first taker, with status 3, reads 已使用; the second reads 未使用.
            assertEquals(asList(u.get("name").getAsString(), u.get("mobile").getAsString(), i == 0 ? "已使用" : "未使用"),
                    texts(row(details, R.id.record_list, i + 1), R.id.user_name, R.id.user_mobile, R.id.button));
        }

        state.remove("coupons", taken); // the shop deleted it on another device
        ((SmartRefreshLayout) details.findViewById(R.id.smartRefres)).autoRefresh();
        // After the removal, a refresh gets the server's not-found message as a toast.
        waitToast("优惠券不存在");
    }

    @Test
    public void issueCouponThroughItsDateChecks() {
        String phone = state.newShop();
        // One older coupon, so the list has two rows once the new one is added.
        coupon(phone, "1.00", "10.00", 5, "旧券", -1, 3);
        Activity list = coupons(phone);
        click(list, R.id.operation);
        Activity add = follow(list);
        assertEquals(AddYhjActivity.class, add.getClass());
        View submit = add.findViewById(R.id.submit);
        type(add, R.id.yhj_value, "20");
        type(add, R.id.yhj_limit, "10");
        type(add, R.id.yhj_number, "100");
        type(add, R.id.yhj_rule, "满百可用");
        // Each pickDay here comes with its expected toast, or null for none: a start of today is
        // refused, and an end picked before any start asks for the start.
        pickDay(add, R.id.start_time, 0, "请选择正确的开始时间");
        pickDay(add, R.id.end_time, 3, "请选择开始时间");
        pickDay(add, R.id.start_time, 1, null);
        // With the start tomorrow, an end on that same day or on today is refused; the end field
        // stays empty and submit stays disabled.
        pickDay(add, R.id.end_time, 1, "请选择正确的结束时间");
        pickDay(add, R.id.end_time, 0, "请选择正确的结束时间");
        assertEquals("", text(add, R.id.end_time));
        assertFalse(submit.isEnabled());
        pickDay(add, R.id.end_time, 3, null);
        assertEquals(asList(day(1), day(3)), texts(root(add), R.id.start_time, R.id.end_time));
        assertTrue(submit.isEnabled());
        pickDay(add, R.id.start_time, 3, null); // the end is no longer after the start: picked again
        assertEquals("", text(add, R.id.end_time));
        assertFalse(submit.isEnabled());
        pickDay(add, R.id.start_time, 1, null);
        pickDay(add, R.id.end_time, 3, null);
        // An empty count also disables submit.
        type(add, R.id.yhj_number, "");
        assertFalse(submit.isEnabled());
        type(add, R.id.yhj_number, "100");

        // A value of 20 above a limit of 10 is refused; raising the limit to 100 lets the coupon
        // be added.
        submit(add, "优惠金额不能大于限定金额");
        type(add, R.id.yhj_limit, "100");
        submit(add, "添加成功");
        returnTo(list, add);
        settle();
        assertEquals(2, count(list, R.id.yhj_recycler));
        // The new coupon is row 0; it starts tomorrow, so it shows 未开始.
        assertEquals(asList("20", "满100元可用", "满百可用", "有效期 " + day(1) + "至" + day(3), "共发行100张,已领取0张,已使用0张",
                "未开始"), texts(row(list, R.id.yhj_recycler, 0), R.id.value, R.id.limit, R.id.employ_tv,
                R.id.valid_time, R.id.yhj_number, R.id.state));
    }

    @Test
    public void groupBuyListPagesAndSurvivesFailedLoads() {
        String phone = state.newShop();
        // 19 plus 2 make 21 group buys, one over a page of 20; status 1 is on the shelf and 0 is
        // off it.
        for (int i = 1; i <= 19; i++) group(phone, "团" + i, "1");
        group(phone, "洗澡套餐", "1");
        group(phone, "寄养套餐", "0");
        MarketTgActivity list = groups(phone);
        assertEquals(20, count(list, R.id.tg_list));
        View r = row(list, R.id.tg_list, 0);
        // 寄养套餐 was seeded last, so it is row 0; the price comes from money 199.00 and the stock
        // from store_num 10.
        assertEquals(asList("寄养套餐", "199.00", "库存:10件"), texts(r, R.id.tg_name, R.id.tg_price, R.id.tg_number));
        // Status 0 shows only the 上架 button; status 1, below, shows only 下架.
        assertEquals(asList(View.VISIBLE, View.GONE), shelf(r));
        r = row(list, R.id.tg_list, 1);
        assertEquals("洗澡套餐", text(r, R.id.tg_name));
        assertEquals(asList(View.GONE, View.VISIBLE), shelf(r));
        state.failNext("/market/get-group-goods-list"); // the next page fails once, then is loaded again
        loadMore(list, R.id.tg_list, 20);
        waitToast("网络连接失败");
        list.findViewById(R.id.tg_list).scrollBy(0, -100);
        loadMore(list, R.id.tg_list, 21);
        assertEquals("团1", text(row(list, R.id.tg_list, 20), R.id.tg_name));

        // the network drops during a pull to refresh, then comes back: the next refresh still loads
        SmartRefreshLayout refresh = list.findViewById(R.id.smartRefres);
        // The list's presenter sends its requests through mApi, so swapping in the unreachable Api
        // makes this refresh fail.
        BasePresenter presenter = list.mPresenter;
        Api online = presenter.mApi;
        presenter.mApi = offlineApi();
        refresh.autoRefresh();
        waitToast("网络连接失败，请检查网络");
        // With the real Api back, the group buy added meanwhile comes back as row 0 on the next
        // refresh.
        presenter.mApi = online;
        group(phone, "新套餐", "1");
        refresh.autoRefresh();
        waitFor(() -> count(list, R.id.tg_list) == 20);
        assertEquals("新套餐", text(row(list, R.id.tg_list, 0), R.id.tg_name));
    }

    @Test
    public void groupBuyShelfOnAndOff() {
        String phone = state.newShop();
        JsonObject gone = group(phone, "洗澡套餐", "1");
        group(phone, "寄养套餐", "0");
        MarketTgActivity list = groups(phone);
        // Row 1 is 洗澡套餐, on the shelf, so its 下架 button takes it off; row 0 goes the other way.
        row(list, R.id.tg_list, 1).findViewById(R.id.change).performClick();
        waitToast("下架成功");
        assertEquals(asList(View.VISIBLE, View.GONE), shelf(row(list, R.id.tg_list, 1)));
        row(list, R.id.tg_list, 0).findViewById(R.id.shangjia_tv).performClick();
        waitToast("上架成功");
        assertEquals(asList(View.GONE, View.VISIBLE), shelf(row(list, R.id.tg_list, 0)));

        MarketTgActivity again = groups(phone); // as the server keeps them
        assertEquals(asList(View.GONE, View.VISIBLE), shelf(row(again, R.id.tg_list, 0)));
        assertEquals(asList(View.VISIBLE, View.GONE), shelf(row(again, R.id.tg_list, 1)));

        state.remove("group_goods", gone); // removed by the platform meanwhile
        // Clearing the earlier toasts means only the toast from this tap can satisfy the wait
        // below.
        ShadowToast.reset();
        // The first list still shows the record the server no longer has; the refused tap leaves
        // its shelf state as it was.
        row(list, R.id.tg_list, 1).findViewById(R.id.shangjia_tv).performClick();
        waitToast("团购商品不存在");
        assertEquals(asList(View.VISIBLE, View.GONE), shelf(row(list, R.id.tg_list, 1)));
    }

    @Test
    public void groupBuyDetails() {
        String phone = state.newShop();
        group(phone, "洗澡套餐", "1");
        group(phone, "寄养套餐", "0");
        MarketTgActivity list = groups(phone);
        // Row 1 is 洗澡套餐; tapping the whole row opens its details.
        row(list, R.id.tg_list, 1).performClick();
        Activity details = follow(list);
        assertEquals(GroupBuyinDetailsActivity.class, details.getClass());
        settle();
        // The dates are the days given by at(-5) and at(60); the 86399 seconds added to the end
        // keep it within that day.
        assertEquals(asList("洗澡套餐", "洗澡套餐的描述", "199.00", "240.00", "10", "全天", "需预约", day(-5), day(60)),
                texts(root(details), R.id.tg_name, R.id.tg_ms_des, R.id.tg_jg, R.id.tg_md,
                        R.id.tg_kc, R.id.tg_time, R.id.tg_yh_des, R.id.tg_yxq_start, R.id.tg_yxq_end));
        // One tile for each of the two seeded images.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.imageList)).getChildCount());
    }

    @Test
    public void addGroupBuyUploadsItsImages() throws Exception {
        String phone = state.newShop();
        group(phone, "洗澡套餐", "1");
        MarketTgActivity list = groups(phone);
        click(list, R.id.add);
        Activity add = follow(list);
        assertEquals("添加团购商品", text(add, R.id.toolbar_title));
        // Missing fields are reported one at a time: name, then price, then images; "." counts as
        // a price here until the server refuses it.
        submit(add, "请输入团购优惠名");
        type(add, R.id.tg_name, "美容套餐");
        submit(add, "请输入价格");
        type(add, R.id.tg_jg, ".");
        submit(add, "请选择图片");
        // The two files are picked through the add tile at child 0 and are later compared byte for
        // byte with what the server stored.
        File[] photos = {photo("goods.png"), photo("service.png")};
        pickImages(add, ((ViewGroup) add.findViewById(R.id.imageList)).getChildAt(0).findViewById(R.id.seek_image), photos);
        // Two images plus the add tile.
        assertEquals(3, ((ViewGroup) add.findViewById(R.id.imageList)).getChildCount());
        submit(add, "请输入正确的价格"); // the images are uploaded, then the server refuses the price
        type(add, R.id.tg_jg, "58.8");
        submit(add, "请选择有效期"); // and the missing validity
        // An end picked before any start asks for the start; with the start tomorrow, an end today
        // is refused, and the validity is only complete once the end in 5 days is picked.
        pickDay(add, R.id.tg_yxq_end, 5, "请选择开始时间");
        pickDay(add, R.id.tg_yxq_start, 1, null);
        pickDay(add, R.id.tg_yxq_end, 0, "请选择有效过期时间");
        submit(add, "请选择有效期");
        pickDay(add, R.id.tg_yxq_end, 5, null);
        type(add, R.id.tg_md, "88");
        type(add, R.id.tg_kc, "20");
        type(add, R.id.tg_time, "周末");
        type(add, R.id.tg_ms, "洗护加造型");
        type(add, R.id.tg_yh, "限小型犬");
        // Each counter shows length over 500: 洗护加造型 has 5 characters and 限小型犬 has 4.
        assertEquals(asList("5/500", "4/500"), texts(root(add), R.id.ms_number, R.id.yh_number));
        submit(add, "添加商品成功");

        returnTo(list, add);
        waitFor(() -> count(list, R.id.tg_list) == 2);
        // The new item is row 0; 58.8 is shown as 58.80.
        assertEquals(asList("美容套餐", "58.80", "库存:20件"), texts(row(list, R.id.tg_list, 0), R.id.tg_name,
                R.id.tg_price, R.id.tg_number));
        row(list, R.id.tg_list, 0).performClick();
        Activity details = follow(list);
        settle();
        assertEquals(asList("88.00", "周末", "洗护加造型", "限小型犬", day(1), day(5)), texts(root(details), R.id.tg_md, R.id.tg_time, R.id.tg_ms_des, R.id.tg_yh_des, R.id.tg_yxq_start, R.id.tg_yxq_end));
        assertEquals("each image once", 2, ((ViewGroup) details.findViewById(R.id.imageList)).getChildCount());
        // The newest server row holds the uploaded image urls in picking order; the last segment
        // of each url names the upload, whose bytes must equal the picked file's.
        List<JsonObject> all = state.table("group_goods");
        JsonArray imgs = all.get(all.size() - 1).getAsJsonArray("imgs");
        for (int i = 0; i < 2; i++) {
            String url = imgs.get(i).getAsString();
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), state.upload(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void editGroupBuyKeepsOrDropsItsImages() {
        String phone = state.newShop();
        JsonObject bath = group(phone, "洗澡套餐", "1");
        // bath is the server's own record, as the final assertion reads it after the edit; its
        // second image is stored under an https url.
        String secure = server.url().replace("http://", "https://") + "/uploads/shop.png";
        bath.getAsJsonArray("imgs").set(1, new JsonPrimitive(secure)); // kept under https
        group(phone, "寄养套餐", "0");
        MarketTgActivity list = groups(phone);
        // Row 1 is 洗澡套餐; its edit button opens the form, which is filled from the server.
        row(list, R.id.tg_list, 1).findViewById(R.id.edit).performClick();
        Activity edit = follow(list);
        settle();
        assertEquals("编辑团购商品", text(edit, R.id.toolbar_title));
        // The counters read 7/500 and 3/500 for the 7-character description and the 3-character
        // rule.
        assertEquals(asList("洗澡套餐", "199.00", "240.00", "10", "全天", "洗澡套餐的描述", "需预约", "7/500", "3/500",
                day(-5), day(60)), texts(root(edit), R.id.tg_name, R.id.tg_jg, R.id.tg_md,
                R.id.tg_kc, R.id.tg_time, R.id.tg_ms, R.id.tg_yh, R.id.ms_number, R.id.yh_number, R.id.tg_yxq_start,
                R.id.tg_yxq_end));
        ViewGroup tiles = edit.findViewById(R.id.imageList);
        assertEquals(3, tiles.getChildCount()); // two images and the add tile
        // Deleting tile 0 drops the first image, leaving the https image and the add tile.
        tiles.getChildAt(0).findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(2, tiles.getChildCount());
        pickDay(edit, R.id.tg_yxq_end, 10, null); // only the end is picked again
        type(edit, R.id.tg_name, "洗澡套餐（新）");
        type(edit, R.id.tg_jg, "129");
        submit(edit, "编辑商品成功");

        returnTo(list, edit);
        waitFor(() -> text(row(list, R.id.tg_list, 1), R.id.tg_name).equals("洗澡套餐（新）"));
        assertEquals(2, count(list, R.id.tg_list));
        assertEquals("129.00", text(row(list, R.id.tg_list, 1), R.id.tg_price));
        row(list, R.id.tg_list, 1).performClick();
        Activity details = follow(list);
        settle();
        // Untouched fields keep their values, 240.00 and the start at(-5); only the end moves, to
        // day 10.
        assertEquals(asList("240.00", day(-5), day(10)), texts(root(details), R.id.tg_md,
                R.id.tg_yxq_start, R.id.tg_yxq_end));
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.imageList)).getChildCount());
        // The kept image stays under its https url and is now the first one.
        assertEquals(secure, bath.getAsJsonArray("imgs").get(0).getAsString());
    }

    // ---- the user's hands

    private String loggedIn;

    private Activity coupons(String phone) {
        return listScreen(phone, R.id.yhj_item);
    }

    private MarketTgActivity groups(String phone) {
        return (MarketTgActivity) listScreen(phone, R.id.tg_item);
    }

    private Activity listScreen(String phone, int item) {
        // login(loggedIn = phone) records the shop before logging in, so a later call for the same
        // shop skips the login.
        if (!phone.equals(loggedIn)) login(loggedIn = phone);
        Activity market = open(MarketActivity.class);
        click(market, item);
        Activity list = follow(market);
        // settle lets the first page load before the caller counts rows.
        settle();
        return list;
    }

    private void confirmDelete(Activity list, String expected) {
        // Clearing toasts first means waitToast can only match the toast that follows this delete.
        ShadowToast.reset();
        click(list, R.id.operation);
        // The latest dialog must be the confirmation; only its confirm button sends the delete.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        d.findViewById(R.id.dialog_confirm).performClick();
        waitToast(expected);
    }

    /** Which shelf button a group-buy row shows: [上架, 下架]. */
    private static List<Integer> shelf(View row) {
        // Two visibilities, e.g. [VISIBLE, GONE] for an item off the shelf, whose 上架 button shows.
        return asList(row.findViewById(R.id.shangjia_tv).getVisibility(), row.findViewById(R.id.change).getVisibility());
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Seconds at 00:00 of today + days. */
    private static long at(int days) {
        // Example: at(1), run at any hour, gives tomorrow's local midnight in seconds; callers add
        // 86399 to reach 23:59:59 of that day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Milliseconds are not cleared, but the division by 1000 drops them.
        return c.getTimeInMillis() / 1000;
    }

    /** An Api whose server cannot be reached. */
    private static Api offlineApi() {
        String url = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:9/");
        RetrofitFactory.init(RuntimeEnvironment.getApplication());
        Api api = RetrofitFactory.getInstance().getApi();
        System.setProperty("server.url", url);
        RetrofitFactory.init(RuntimeEnvironment.getApplication());
        return api;
    }

    // ---- what others do on the server: customers take coupons; the shop's earlier coupons and group buys

    private static final Random RND = new Random();

    private static JsonObject taker(int status) {
        // 136 followed by a number from 10000000 to 99999999 gives an 11-digit mobile; the name
        // uses its last 4 digits.
        String mobile = "136" + (10000000 + RND.nextInt(90000000));
        // The screens read status 3 as used and status 1 as not used.
        return obj("avatar", server.url() + "/uploads/user.png", "name", "顾客" + mobile.substring(7), "mobile", mobile,
                "status", status);
    }

    private static JsonObject coupon(String phone, String money, String limit, int num, String remark, int from, int to,
                                     JsonObject... takers) {
        // from and to are day offsets: start is midnight of today plus from, end is 23:59:59 of
        // today plus to; e.g. -3 and 3 run from three days ago to the end of the third day ahead.
        return state.add(phone, "coupons", obj("money", money, "money_limit", limit, "num", num, "remark", remark,
                "start_time", at(from), "end_time", at(to) + 86399, "take_users", takers));
    }

    /** A group buy as the shop saved it earlier, with two images. */
    private static JsonObject group(String phone, String name, String status) {
        // Every seeded group buy has the same images, prices, stock and dates, so tests tell rows
        // apart by name and status.
        return state.add(phone, "group_goods", obj("name", name, "imgs", new String[]{server.url() + "/uploads/service.png",
                server.url() + "/uploads/shop.png"}, "desc", name + "的描述", "money", "199.00", "price", "240.00",
                "store_num", "10", "start_time", at(-5), "end_time", at(60) + 86399, "use_time", "全天",
                "use_rule", "需预约", "status", status));
    }

    /** After an image is deleted, a tap on the one left views that one alone. */
    @Test
    public void editGroupBuyViewsTheImageLeft() {
        String phone = state.newShop();
        group(phone, "洗澡套餐", "1");
        MarketTgActivity list = groups(phone);
        row(list, R.id.tg_list, 0).findViewById(R.id.edit).performClick();
        Activity edit = follow(list);
        settle();
        ViewGroup tiles = edit.findViewById(R.id.imageList);
        // Deleting tile 0 removes service.png, so tile 0 now holds shop.png.
        tiles.getChildAt(0).findViewById(R.id.delete_button).performClick();
        idle();
        tiles.getChildAt(0).findViewById(R.id.seek_image).performClick();
        // The viewer gets only the remaining url, not the list from before the delete.
        assertEquals(asList(server.url() + "/uploads/shop.png"),
                follow(edit).getIntent().getStringArrayListExtra(com.manage.lib.view.image.ImageShowActivity.URL_LIST));
    }
}
