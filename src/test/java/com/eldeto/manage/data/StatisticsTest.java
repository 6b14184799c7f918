package com.eldeto.manage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/** D1: service-order, member-recharge and goods-consumption statistics: date tabs, filter page, totals, rows. */
public class StatisticsTest extends ScreenTest {

    private static final Random RND = new Random();
    /** The new shop of the test; each test has its own, so its totals are its rows alone. */
    private String shopId;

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

    /** Load-more and refresh go on with the search's filters and days (here: none), 20 rows a page. */
    @Test
    public void loadMoreAndRefreshKeepTheSearch() {
        String phone = newShop();
        for (int i = 0; i < 21; i++) order(-3 - i, "小型犬洗澡", "68.00", "2", "卫先生");
        order(0, "小型犬洗澡", "68.00", "1", "陈小姐");
        Activity s = statistics(phone, R.id.order);
        shows(s, "1单", "¥68.00");
        search(s, R.id.name_edt, "卫先生");
        shows(s, "21单", "¥1428.00");
        assertEquals(20, count(s));

        RecyclerView list = s.findViewById(R.id.list);
        layout(list);
        list.scrollBy(0, 100000);
        waitFor(() -> count(s) == 21);
        assertEquals("21单", text(s, R.id.all_num_tv));
        ((SmartRefreshLayout) s.findViewById(R.id.smartRefres)).autoRefresh();
        waitFor(() -> count(s) == 20);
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
        withText(s.getWindow().getDecorView(), "筛选").performClick();
        idle();
    }

    private void search(Activity s, int field, String value) {
        filter(s);
        type(s, field, value);
        click(s, R.id.search);
    }

    /** Turns the day picker that the button opens to today + days and confirms; then the toast, or none. */
    private void pickDay(Activity s, int button, int days, String toast) {
        ShadowToast.reset();
        click(s, button);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        find(picker, NumberPicker.class, wheels);
        Calendar c = day(days);
        wheels.get(0).setValue(c.get(Calendar.YEAR));
        wheels.get(1).setValue(c.get(Calendar.MONTH) + 1);
        wheels.get(2).setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH)); // as turning the month does
        wheels.get(2).setValue(c.get(Calendar.DAY_OF_MONTH));
        withText(picker, "确定").performClick();
        idle();
        assertEquals(toast, toast());
        if (toast == null) assertEquals(date(days), text(s, button));
    }

    private int count(Activity s) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) s.findViewById(R.id.list)).getAdapter();
        return ad.getItemCount() == 1 && ad.getItemViewType(0) != 0 ? 0 : ad.getItemCount();
    }

    private View row(Activity s, int pos) {
        RecyclerView rv = s.findViewById(R.id.list);
        rv.scrollToPosition(pos);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    private void layout(View v) {
        idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(row, id));
        return out;
    }

    private static View withText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        find(root, TextView.class, all);
        for (TextView t : all) if (text.contentEquals(t.getText()) && t.isShown()) return t;
        throw new AssertionError("no " + text);
    }

    private static <V extends View> void find(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    // ---- the shop's records (made by customers and by the shop on earlier days) ----

    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    private static String date(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day(days).getTime());
    }

    private static String time(int days) {
        return date(days) + " 10:00:00";
    }

    /** Some 40 days ago: outside this week and month, on a day that every month has. */
    private static int oldDay() {
        int d = -40;
        while (day(d).get(Calendar.DAY_OF_MONTH) > 28) d--;
        return d;
    }

    /** A new approved shop (a copy of the stocked one); its phone. */
    private String newShop() {
        JsonObject shop = ((List<JsonObject>) db("t", "shops")).get(0).deepCopy();
        String phone = "135" + (10000000 + RND.nextInt(90000000));
        shop.addProperty("mobile", phone);
        shopId = ((JsonObject) db("add", "shops", shop)).get("id").getAsString();
        return phone;
    }

    /** A customer's service order; status 0 unpaid, 1 paid, 2 consumed. */
    private String order(int days, String service, String money, String status, String user) {
        JsonObject u = row("name", user, "mobile", "13600000888");
        JsonObject o = row("order_no", "SO" + System.nanoTime(), "service_name", service, "money", money,
                "pay_money", money, "status", status, "refund_status", "0", "appraise_id", "0", "created_at", time(days));
        o.add("user", u);
        return add("orders", o);
    }

    private String recharge(int days, String member, String money, String gift) {
        return add("recharges", row("order_no", "CZ" + System.nanoTime(), "member_name", member,
                "member_mobile", "13700000888", "money", money, "real_money", gift, "created_at", time(days)));
    }

    /** A member's goods bought; pay_type 1 balance, 2 Alipay, 3 WeChat. */
    private String consumption(int days, String mobile, String money, String payType) {
        return add("goods_orders", row("order_no", "GO" + System.nanoTime(), "member_name", "会员",
                "member_mobile", mobile, "money", money, "pay_type", payType, "pay_time", time(days)));
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private String add(String table, JsonObject o) {
        o.addProperty("shop_id", shopId);
        db("add", table, o);
        return o.get("order_no").getAsString();
    }

    /** Calls a method of the stand-in server's store. */
    @SuppressWarnings("unchecked")
    private static <T> T db(String method, Object... args) {
        try {
            Field f = server.getClass().getDeclaredField("db");
            f.setAccessible(true);
            Object db = f.get(server);
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) types[i] = args[i].getClass();
            Method m = db.getClass().getDeclaredMethod(method, types);
            m.setAccessible(true);
            synchronized (db) {
                return (T) m.invoke(db, args);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
