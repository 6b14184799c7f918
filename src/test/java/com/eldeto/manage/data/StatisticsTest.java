package com.eldeto.manage.data;

import static com.eldeto.manage.server.ServerState.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

/** Service-order, member-recharge and goods-consumption statistics: date tabs, filter page, totals, rows. */
public class StatisticsTest extends ScreenTest {

    /** The new shop of the test; each test has its own, so its totals are its rows alone. */
    private String shop;

    @Test
    public void serviceOrdersOfTodayThenByServiceName() {
        String phone = newShop();
        order(0, "小型犬洗澡", "68.00", "1", "陈小姐");
        String cat = order(0, "猫咪精致美容", "128.00", "2", "吴女士");
        order(0, "小型犬洗澡", "68.00", "0", "周先生"); // unpaid: not counted
        order(-1, "猫咪精致美容", "118.00", "2", "郑先生");
        Activity s = statistics(phone, R.id.order);
        assertEquals("服务订单统计", text(s, R.id.toolbar_title));
        shows(s, "2单", "¥196.00");
        assertEquals(Arrays.asList(cat, time(0), "服务:猫咪精致美容", "吴女士", "13600000888", "¥128.00"),
                texts(row(s, 0), R.id.number, R.id.time, R.id.serve, R.id.name, R.id.phone, R.id.money));

        search(s, R.id.serve_edt, "美容");
        shows(s, "2单", "¥246.00");
        assertEquals("服务订单统计", text(s, R.id.toolbar_title));
    }

    @Test
    public void memberRechargesOfTodayThenByMemberNameAlone() {
        String phone = newShop();
        String zhang = recharge(0, "张三", "450.00", "50.00");
        recharge(0, "李四", "50.00", "0.00");
        recharge(-1, "张三", "100.00", "0.00");
        Activity s = statistics(phone, R.id.vip);
        assertEquals("会员充值统计", text(s, R.id.toolbar_title));
        shows(s, "2单", "¥500.00");
        assertEquals(Arrays.asList(zhang, time(0), "张三", "13700000888", "充值金额:¥450.00", "赠送金额:¥50.00"),
                texts(row(s, 1), R.id.number, R.id.time, R.id.name, R.id.phone, R.id.money, R.id.give));

        search(s, R.id.name_edt, "张三"); // one filter is enough: the hidden service field is none
        shows(s, "2单", "¥550.00");
    }

    @Test
    public void goodsConsumptionOfTodayThenByPhone() {
        String phone = newShop();
        String cash = consumption(0, "13700000001", "29.90", "1");
        consumption(0, "13700000002", "19.90", "2");
        consumption(0, "13700000003", "39.00", "3");
        consumption(-1, "13700000001", "10.00", "1");
        Activity s = statistics(phone, R.id.consumption);
        assertEquals("商品消费统计", text(s, R.id.toolbar_title));
        shows(s, "3单", "¥88.80");
        assertEquals(Arrays.asList("支付方式：微信支付", "支付方式：支付宝支付"),
                Arrays.asList(text(row(s, 0), R.id.type), text(row(s, 1), R.id.type)));
        assertEquals(Arrays.asList(cash, time(0), "会员", "13700000001", "消费金额:¥29.90", "支付方式：余额支付"),
                texts(row(s, 2), R.id.number, R.id.time, R.id.name, R.id.phone, R.id.money, R.id.type));

        search(s, R.id.phone_edt, "13700000001");
        shows(s, "2单", "¥39.90");
    }

    /** Today, yesterday, this week (Sunday to Saturday), this month and all; the filter page's days count both ends. */
    @Test
    public void dateTabsAndFilterDaysCountBothEndDays() {
        String phone = newShop();
        int old = oldDay();
        recharge(0, "今", "1.00", "0.00");
        recharge(-1, "昨", "2.00", "0.00");
        recharge(old, "旧", "4.00", "0.00");
        Activity s = statistics(phone, R.id.vip);
        shows(s, "1单", "¥1.00");
        click(s, R.id.yesterday);
        shows(s, "1单", "¥2.00");
        Calendar today = Calendar.getInstance();
        boolean weekHasYesterday = today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
        boolean monthHasYesterday = today.get(Calendar.DAY_OF_MONTH) != 1;
        click(s, R.id.one_week);
        shows(s, weekHasYesterday ? "2单" : "1单", weekHasYesterday ? "¥3.00" : "¥1.00");
        click(s, R.id.one_month);
        shows(s, monthHasYesterday ? "2单" : "1单", monthHasYesterday ? "¥3.00" : "¥1.00");
        click(s, R.id.all);
        shows(s, "3单", "¥7.00");
        click(s, R.id.today);
        shows(s, "1单", "¥1.00");

        filter(s);
        pickDay(s, R.id.start_btn, -1, null);
        pickDay(s, R.id.end_btn, -1, null); // the same day
        click(s, R.id.search);
        shows(s, "1单", "¥2.00");
        assertEquals("昨", text(row(s, 0), R.id.name));
        filter(s);
        pickDay(s, R.id.start_btn, old, null);
        pickDay(s, R.id.end_btn, -1, null);
        click(s, R.id.search);
        shows(s, "2单", "¥6.00");
    }

    /** Nothing to search by, a missing or backward day; back closes the filter page; an order number alone. */
    @Test
    public void filterPageChecks() {
        String phone = newShop();
        consumption(0, "13700000001", "29.90", "1");
        String past = consumption(-3, "13700000002", "19.90", "2");
        Activity s = statistics(phone, R.id.consumption);
        shows(s, "1单", "¥29.90");
        filter(s);
        assertEquals("筛选", text(s, R.id.toolbar_title));
        click(s, R.id.search);
        assertEquals("请添加筛选条件", toast());
        pickDay(s, R.id.end_btn, -1, "请选择开始时间");
        assertEquals("", text(s, R.id.end_btn));
        pickDay(s, R.id.start_btn, -3, null);
        pickDay(s, R.id.end_btn, -4, "结束时间不能小于开始时间");
        click(s, R.id.search);
        assertEquals("请选择结束时间", toast());

        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(s.isFinishing());
        assertEquals("商品消费统计", text(s, R.id.toolbar_title));
        assertEquals("", text(s, R.id.start_btn));
        search(s, R.id.number_init, past);
        shows(s, "1单", "¥19.90");
        assertEquals(past, text(row(s, 0), R.id.number));
    }

    /** Load-more (a failed one asked again) and refresh go on with the search's filters and days (here: none), 20 rows a page. */
    @Test
    public void loadMoreAndRefreshKeepTheSearch() {
        String phone = newShop();
        for (int i = 0; i < 21; i++) order(-3 - i, "小型犬洗澡", "68.00", "2", "卫先生");
        order(0, "小型犬洗澡", "68.00", "1", "陈小姐");
        Activity s = statistics(phone, R.id.order);
        shows(s, "1单", "¥68.00");
        search(s, R.id.name_edt, "卫先生");
        shows(s, "21单", "¥1428.00");
        assertEquals(20, count(s, R.id.list));

        state.failNext("/count/get-service-order-list"); // the next page fails once, then is loaded again
        loadMore(s, R.id.list, 20);
        waitToast("网络连接失败");
        s.findViewById(R.id.list).scrollBy(0, -100);
        loadMore(s, R.id.list, 21);
        assertEquals("21单", text(s, R.id.all_num_tv));
        ((SmartRefreshLayout) s.findViewById(R.id.smartRefres)).autoRefresh();
        waitFor(() -> count(s, R.id.list) == 20);
        assertEquals("21单", text(s, R.id.all_num_tv));
        assertEquals("卫先生", text(row(s, 19), R.id.name));
    }

    // ---- the user's hands ----

    /** Logs in, opens the data tab and the given entry of it. */
    private Activity statistics(String phone, int entry) {
        login(phone);
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_bottom_data);
        click(home, entry);
        return follow(home);
    }

    /** Waits for the screen's answer, then its totals. */
    private void shows(Activity s, String count, String money) {
        settle();
        waitFor(() -> count.equals(text(s, R.id.all_num_tv)) && money.equals(text(s, R.id.all_money)));
    }

    private void filter(Activity s) {
        clickText(s, "筛选");
    }

    private void search(Activity s, int field, String value) {
        filter(s);
        type(s, field, value);
        click(s, R.id.search);
    }

    private View row(Activity s, int pos) {
        return row(s, R.id.list, pos);
    }

    // ---- the shop's records (made by customers and by the shop on earlier days) ----

    private static String time(int days) {
        return day(days) + " 10:00:00";
    }

    /** Some 40 days ago: outside this week and month, on a day that every month has. */
    private static int oldDay() {
        int d = -40;
        while (Integer.parseInt(day(d).substring(8)) > 28) d--;
        return d;
    }

    private String newShop() {
        return shop = state.newShop();
    }

    /** A customer's service order; status 0 unpaid, 1 paid, 2 consumed. */
    private String order(int days, String service, String money, String status, String user) {
        return add("orders", "order_no", "SO" + System.nanoTime(), "service_name", service, "money", money,
                "pay_money", money, "status", status, "refund_status", "0", "appraise_id", "0", "created_at", time(days),
                "user", obj("name", user, "mobile", "13600000888"));
    }

    private String recharge(int days, String member, String money, String gift) {
        return add("recharges", "order_no", "CZ" + System.nanoTime(), "member_name", member,
                "member_mobile", "13700000888", "money", money, "real_money", gift, "created_at", time(days));
    }

    /** A member's goods bought; pay_type 1 balance, 2 Alipay, 3 WeChat. */
    private String consumption(int days, String mobile, String money, String payType) {
        return add("goods_orders", "order_no", "GO" + System.nanoTime(), "member_name", "会员",
                "member_mobile", mobile, "money", money, "pay_type", payType, "pay_time", time(days));
    }

    private String add(String table, Object... kv) {
        return state.add(shop, table, obj(kv)).get("order_no").getAsString();
    }
}
