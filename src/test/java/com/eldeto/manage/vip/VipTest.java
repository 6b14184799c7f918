/*
 * Tests a shop's member screens against the server: listing and searching members, adding one,
 * details, wallet records, recharge, the goods cart, and settling a purchase from the balance.
 * Each test builds the data it needs straight through the API (member, goods, category, buy) under
 * a tag that login returns, so its names and lists stay apart from those of other tests. Phone
 * numbers come from a counter seeded from the clock. Screens open through screen() with an "id"
 * extra, except the goods screen, which market() builds by hand and keeps in markets so that
 * closeMarkets destroys it after each test. On every paged list, a failed load-more followed by a
 * retry is checked through loadMoreAfterAFailure.
 */
package com.eldeto.manage.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.vip.GatherResultsActivity;
import com.eldeto.manage.view.activity.vip.VipActivity;
import com.eldeto.manage.view.activity.vip.VipAddActivity;
import com.eldeto.manage.view.activity.vip.VipDetailsActivity;
import com.eldeto.manage.view.activity.vip.VipMarketActivity;
import com.eldeto.manage.view.activity.vip.VipRecordActivity;
import com.eldeto.manage.view.activity.vip.VipSettleActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Members list and search, add, details, records, recharge, the goods cart, settle from the balance. */
public class VipTest extends ScreenTest {

    /**
     * Ids of the four lists that count, row and at read: members, records, goods and the cart.
     */
    private static final int USERS = R.id.vip_user_list, RECORDS = R.id.record_list, GOODS = R.id.item_list,
            CART = R.id.shop_list;
    /**
     * The phone counter is seeded from the clock modulo 10^9, so each run uses new numbers; it is
     * static, so it keeps counting across the tests of one run.
     */
    private static long seq = System.nanoTime() % 1000000000L;
    /**
     * Goods screens built by market(); closeMarkets tears each of them down.
     */
    private final List<ActivityController<?>> markets = new ArrayList<>();

    @After
    public void closeMarkets() {
        // not built by open(): left open they would get the "VipPayOk" events of later tests
        for (ActivityController<?> c : markets) c.pause().stop().destroy();
    }

    @Test
    public void memberListSearchAndPaging() {
        String tag = login();
        // These 21 members plus the one below make 22, more than one page of 20, so paging is
        // needed.
        for (int i = 1; i <= 21; i++) member("会员" + tag + "-" + i, mobile(), "1");
        String phone = mobile();
        // Added last, so it is the newest and heads the list.
        String zhang = member("张" + tag, phone, "2");
        VipActivity list = screen(VipActivity.class, null);
        waitFor(() -> count(list, USERS) == 20);
        assertEquals("张" + tag, at(list, USERS, 0, R.id.name)); // the newest first

        // An empty search is refused on the screen.
        search(list, "");
        waitToast("请输入关键字");
        search(list, tag);
        // Waits until the name is a Spanned, which means the highlighted search result has
        // replaced the plain list.
        waitFor(() -> count(list, USERS) == 20 && ((TextView) row(list, USERS, 1).findViewById(R.id.name)).getText() instanceof Spanned);
        // The add button is hidden while search results are shown.
        assertEquals(View.GONE, list.findViewById(R.id.add).getVisibility());
        TextView name = row(list, USERS, 1).findViewById(R.id.name);
        assertEquals("会员" + tag + "-21", name.getText().toString());
        // The tag starts at index 2 of the name, after the two-character prefix, so spans are
        // looked for from 2 to 2 plus the tag's length.
        ForegroundColorSpan[] spans = ((Spanned) name.getText()).getSpans(2, 2 + tag.length(), ForegroundColorSpan.class);
        assertEquals(0xFF0078FF, spans[0].getForegroundColor()); // the keyword stands out
        // The search matches 22 members: page 1 holds 20, and the retried page 2 adds the last
        // two.
        loadMoreAfterAFailure(list, USERS, "/member/get-member-list", 22);
        // The oldest member ends the list at position 21.
        assertEquals("会员" + tag + "-1", at(list, USERS, 21, R.id.name));
        assertEquals(phone, at(list, USERS, 0, R.id.phone));
        row(list, USERS, 0).performClick();
        Activity details = follow(list);
        assertEquals(VipDetailsActivity.class, details.getClass());
        // The details screen gets the member's id, the one member() returned, as its "id" extra.
        assertEquals(zhang, details.getIntent().getStringExtra("id"));
    }

    @Test
    public void addMemberThroughItsChecks() {
        String tag = login();
        String taken = mobile();
        // This member's phone is used again below to reach the server's duplicate check.
        member("旧" + tag, taken, "1");
        VipActivity list = screen(VipActivity.class, null);
        click(list, R.id.add);
        Activity add = follow(list);
        assertEquals(VipAddActivity.class, add.getClass());
        type(add, R.id.vip_name, "王" + tag);
        // Submit stays off until name and phone both have text; a seven-digit phone is enough to
        // enable it.
        assertFalse(add.findViewById(R.id.submit).isEnabled());
        type(add, R.id.vip_phone, "1380000");
        assertTrue(add.findViewById(R.id.submit).isEnabled());
        // The screen's checks answer in turn, sex first, then phone format, then birthday, and
        // each submit finds the next missing field.
        submit(add, "请设置性别");
        // Tapping ms_item sets the sex that the details screen shows later.
        click(add, R.id.ms_item);
        submit(add, "请输入正确的手机号");
        type(add, R.id.vip_phone, taken);
        submit(add, "请选择会员生日");
        click(add, R.id.vip_birthday);
        // Year, month and day on the picker give "1995-06-15".
        turnWheels(1995, 6, 15);
        assertEquals("1995-06-15", text(add, R.id.vip_birthday));
        submit(add, "该手机号已是本店会员"); // the server's refusal
        String phone = mobile();
        type(add, R.id.vip_phone, phone);
        submit(add, "添加成功");

        // returnTo hands the add screen's result back to the list, which then shows the new member
        // first.
        returnTo(list, add);
        waitFor(() -> count(list, USERS) > 0 && at(list, USERS, 0, R.id.name).equals("王" + tag));
        assertEquals(phone, at(list, USERS, 0, R.id.phone));
        row(list, USERS, 0).performClick();
        Activity details = follow(list);
        settle();
        assertEquals("女士", text(details, R.id.vip_sex));
        assertEquals("1995-06-15", text(details, R.id.vip_birthday));
        // A new member starts with a zero balance.
        assertEquals("¥0.00", text(details, R.id.vip_balance));
    }

    @Test
    public void detailsShowTheMember() {
        String tag = login();
        String phone = mobile();
        String id = member("赵" + tag, phone, "1");
        // 45.5 paid plus 4.5 given gives the ¥50.00 balance checked below.
        api("/member/recharge", "id", id, "money", "45.5", "present_money", "4.5");
        Activity details = details(id);
        assertEquals("赵" + tag, text(details, R.id.vip_name));
        assertEquals("先生", text(details, R.id.vip_sex));
        assertEquals(phone, text(details, R.id.vip_phone));
        assertEquals("1992-03-04", text(details, R.id.vip_birthday));
        assertEquals("¥50.00", text(details, R.id.vip_balance));
        assertEquals(VipRecordActivity.class, records(details).getClass()); // the other buttons: below

        // No member has this id: the server's message is shown and the fields stay empty.
        Activity none = details("999999");
        waitToast("会员不存在");
        assertEquals("", text(none, R.id.vip_name));
    }

    @Test
    public void recordsTabsWithPaging() {
        String tag = login();
        String id = member("钱" + tag, mobile(), "2");
        // 21 recharges of 1 to 21 fill more than one page of top-up records; an empty
        // present_money means no bonus.
        for (int i = 1; i <= 21; i++) api("/member/recharge", "id", id, "money", i + "", "present_money", "");
        String g = goods(category("记" + tag), "零食" + tag, "2.50", "9");
        // Buying 2 and then 1 at 2.50 gives expenses of -5.00 and -2.50, and the newer one comes
        // first.
        buy(id, g, 2);
        buy(id, g, 1);
        Activity records = records(details(id));
        // The records screen opens on the expense tab.
        assertEquals(2, count(records, RECORDS)); // expense first
        assertEquals("购买商品", at(records, RECORDS, 0, R.id.record));
        assertEquals("-2.50", at(records, RECORDS, 0, R.id.price));
        assertEquals("-5.00", at(records, RECORDS, 1, R.id.price));
        assertTrue(at(records, RECORDS, 0, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        click(records, R.id.top_up_tv);
        settle();
        assertEquals(20, count(records, RECORDS));
        // The newest top-up, 21, comes first.
        assertEquals("+21.00", at(records, RECORDS, 0, R.id.price));
        // 21 records in all: 20 on page 1, and the retried page 2 ends with the 1.00 recharge.
        loadMoreAfterAFailure(records, RECORDS, "/member/get-wallet-record-list", 21);
        assertEquals("+1.00", at(records, RECORDS, 20, R.id.price));
        click(records, R.id.expense_calendar_tv);
        settle();
        // Going back to expenses asks for page 1 again.
        assertEquals(2, count(records, RECORDS)); // replaced, not appended
    }

    @Test
    public void rechargeWithBonus() {
        String tag = login();
        String phone = mobile();
        Activity details = details(member("孙" + tag, phone, "1"));
        // The charge screen's member request fails once, so the screen opened now has no member
        // info.
        state.failNext("/member/get-member-info");
        click(details, R.id.charge);
        Activity unloaded = follow(details);
        waitToast("网络连接失败");
        type(unloaded, R.id.cz_money, ".");
        // A lone dot passes the screen and reaches the server.
        submit(unloaded, "请输入正确的充值金额"); // the member's info never came: still asked for this member
        // Closed so that the next tap opens a fresh screen whose load succeeds.
        unloaded.finish();
        click(details, R.id.charge);
        Activity charge = follow(details);
        settle();
        assertEquals("孙" + tag, text(charge, R.id.user_name));
        assertEquals(phone, text(charge, R.id.user_phone));
        assertEquals("当前余额 ¥0.00", text(charge, R.id.user_balance));
        // Submit stays off until an amount is typed.
        assertFalse(charge.findViewById(R.id.submit).isEnabled());

        type(charge, R.id.cz_money, "."); // numberDecimal lets a lone dot in
        // A lone dot counts as zero, so the total shows 0.0.
        assertEquals("0.0", text(charge, R.id.total));
        submit(charge, "请输入正确的充值金额"); // the server's refusal
        type(charge, R.id.cz_money, "100");
        type(charge, R.id.zs_money, "20.5");
        // The total is the paid and given amounts added: 100 + 20.5 = 120.5.
        assertEquals("120.5", text(charge, R.id.total));
        submit(charge, "充值成功");

        returnTo(details, charge);
        settle();
        assertEquals("¥120.50", text(details, R.id.vip_balance));
        Activity records = records(details);
        click(records, R.id.top_up_tv);
        settle();
        // The top-up row names both parts with two decimals.
        assertEquals("储值100.00，赠送20.50", at(records, RECORDS, 0, R.id.record));
        assertEquals("+120.50", at(records, RECORDS, 0, R.id.price));
    }

    @Test
    public void cartQuantitiesStockLimitAndTotals() {
        String tag = login();
        String big = category("多" + tag);
        // 21 goods in one category, so a second page is needed.
        for (int i = 1; i <= 21; i++) goods(big, "货" + tag + "-" + i, "1", "9");
        String cat = category("车" + tag);
        goods(cat, "粮" + tag, "10.5", "5");
        goods(cat, "绳" + tag, "2", "3");
        Activity details = details(member("周" + tag, mobile(), "1"));
        // market opens the goods screen and switches to the named category.
        VipMarketActivity market = market(details, "多" + tag);
        assertEquals(20, count(market, GOODS));
        // 20 goods on page 1, and the retried page 2 adds one.
        loadMoreAfterAFailure(market, GOODS, "/goods/get-goods-list", 21);
        menuItem(market, "车" + tag).performClick();
        settle();
        assertEquals(2, count(market, GOODS)); // page 1 of the new category only
        View rope = row(market, GOODS, 0);
        View food = row(market, GOODS, 1);
        // The later-added goods is row 0, so rows come newest first.
        assertEquals("绳" + tag, text(rope, R.id.content));
        assertEquals("¥2.00", text(rope, R.id.price));

        click(market, R.id.settle);
        // Settling with an empty cart is refused on the screen.
        waitToast("请选择商品");
        food.findViewById(R.id.add_img).performClick();
        food.findViewById(R.id.add_img).performClick();
        assertEquals("2", text(food, R.id.input_number));
        assertEquals("2", text(market, R.id.all_number_tv));
        // Two at 10.5 give 21.0, and the total shows one decimal.
        assertEquals("¥21.0", text(market, R.id.all_money_tv));
        ShadowToast.reset();
        ((TextView) rope.findViewById(R.id.input_number)).setText("9");
        // Typing 9 over a stock of 3 brings the field back to the stock and shows one toast.
        idle();
        assertEquals("超过库存", toast());
        assertEquals(1, ShadowToast.shownToastCount()); // the row was bound several times, its field watched once
        assertEquals("3", text(rope, R.id.input_number));
        ((TextView) rope.findViewById(R.id.input_number)).setText("99999999999");
        // An overlong number is also cut back to the stock of 3.
        assertEquals("3", text(rope, R.id.input_number));
        assertEquals("5", text(market, R.id.all_number_tv));
        // 2 × 10.5 + 3 × 2 = 27.0.
        assertEquals("¥27.0", text(market, R.id.all_money_tv));
        rope.findViewById(R.id.add_img).performClick();
        assertEquals("3", text(rope, R.id.input_number)); // + stops at the stock
        food.findViewById(R.id.reduce_img).performClick();
        assertEquals("4", text(market, R.id.all_number_tv));
        // One item of food less: 10.5 + 6 = 16.5.
        assertEquals("¥16.5", text(market, R.id.all_money_tv));

        click(market, R.id.total_item); // the cart panel
        // The cart lists both goods, with the food first.
        assertEquals(2, count(market, CART));
        assertEquals("粮" + tag, at(market, CART, 0, R.id.content));
        assertEquals("1", at(market, CART, 0, R.id.input_number));
        row(market, CART, 0).findViewById(R.id.reduce_img).performClick(); // out of the cart and the list's field
        assertEquals(1, count(market, CART));
        // Taking the last unit out of the cart also clears the count field in the goods list.
        assertEquals("", at(market, GOODS, 1, R.id.input_number));
        // Only the rope is left: 3 × 2 = 6.0.
        assertEquals("¥6.0", text(market, R.id.all_money_tv));
        click(market, R.id.delete_all);
        assertEquals("清空成功", toast());
        assertEquals(0, count(market, CART));
        assertEquals("", at(market, GOODS, 0, R.id.input_number));
        // With the cart empty, the count badge is hidden.
        assertEquals(View.GONE, market.findViewById(R.id.all_number_tv).getVisibility());

        // The row is fetched again after the clear before it is typed into.
        View food2 = row(market, GOODS, 1);
        ((TextView) food2.findViewById(R.id.input_number)).setText("2");
        ((TextView) food2.findViewById(R.id.input_number)).setText(""); // cleared by hand
        food2.findViewById(R.id.add_img).performClick();
        // After the field is cleared by hand, + counts up from zero and gives 1.
        assertEquals("1", text(food2, R.id.input_number));
        assertEquals("1", text(market, R.id.all_number_tv));
    }

    @Test
    public void settleFromBalanceOrRefused() {
        String tag = login();
        String id = member("吴" + tag, mobile(), "2");
        // The member's balance is 60, with no bonus.
        api("/member/recharge", "id", id, "money", "60", "present_money", "");
        String cat = category("结" + tag);
        goods(cat, "罐头" + tag, "12.5", "10");
        goods(cat, "玩具" + tag, "19.9", "5");
        Activity details = details(id);
        VipMarketActivity market = market(details, "结" + tag);
        View toy = row(market, GOODS, 0);
        View can = row(market, GOODS, 1);
        ((TextView) can.findViewById(R.id.input_number)).setText("5");
        // Five cans at 12.5 make 62.5, which is more than the 60 balance.
        idle();
        click(market, R.id.settle);
        // The settle screen's member request fails once.
        state.failNext("/member/get-member-info");
        Activity pay = follow(market);
        waitToast("网络连接失败"); // the balance to pay from is not shown; the server still checks it
        assertEquals(VipSettleActivity.class, pay.getClass());
        // The settle screen's total comes from the cart, so it shows even though the request
        // failed.
        assertEquals("¥62.5", text(pay, R.id.all_money_tv2));
        click(pay, R.id.gathering);
        // Paying before a payment method is chosen is refused on the screen.
        assertEquals("请选支付方式", toast());
        // The payment choice sits in the list's footer.
        foot(pay).findViewById(R.id.balance_type).performClick();
        click(pay, R.id.gathering);
        waitToast("会员余额不足，请先充值"); // the server's refusal
        assertFalse(pay.isFinishing());
        // Closed so that the next settle opens a fresh screen.
        pay.finish();

        ((TextView) can.findViewById(R.id.input_number)).setText("");
        ((TextView) toy.findViewById(R.id.input_number)).setText("3");
        // Three toys at 19.9 make 59.7, which the balance covers.
        idle();
        assertEquals("¥59.7", text(market, R.id.all_money_tv)); // to the cent, as the server charges
        click(market, R.id.settle);
        pay = follow(market);
        settle();
        ListView rows = pay.findViewById(R.id.settle);
        // Row 0 of the settle list shows the balance, the goods lines follow and the footer comes
        // last.
        assertEquals("¥60.00", text(rows.getAdapter().getView(0, null, rows), R.id.price)); // the balance
        View line = rows.getAdapter().getView(1, null, rows);
        assertEquals("×3", text(line, R.id.number));
        assertEquals("¥19.90", text(line, R.id.price));
        View foot = foot(pay);
        assertEquals("共3件商品，合计", text(foot, R.id.all_num_tv));
        assertEquals("¥59.7", text(foot, R.id.total_price));
        foot.findViewById(R.id.balance_type).performClick();
        click(pay, R.id.gathering);
        // Paying finishes this screen and starts the result screen.
        waitFor(pay::isFinishing);
        Activity result = follow(pay);
        assertEquals(GatherResultsActivity.class, result.getClass());
        assertEquals("¥59.7", text(result, R.id.money));
        assertEquals("余额支付  支付成功", text(result, R.id.pay_des));

        // the balance and the stock moved; the cart is empty
        waitFor(() -> text(details, R.id.vip_balance).equals("¥0.30"));
        // 60 − 59.7 leaves ¥0.30, and the toys' stock drops from 5 to 2.
        waitFor(() -> at(market, GOODS, 0, R.id.number).equals("库存:2件"));
        // The cans left the cart, so their stock is still 10.
        assertEquals("库存:10件", at(market, GOODS, 1, R.id.number));
        assertEquals(View.GONE, market.findViewById(R.id.all_number_tv).getVisibility());
        // The cart total is back to ¥0.
        assertEquals("¥0", text(market, R.id.all_money_tv));
    }

    // ---- screens ----

    private <T extends Activity> T screen(Class<T> type, String id) {
        // Each screen gets the member id as its "id" extra, or null when there is none, and
        // settle() runs before the caller reads it.
        T a = open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id));
        settle();
        return a;
    }

    private Activity details(String id) {
        // Opens the details for an id; "999999" is used for the missing-member case.
        return screen(VipDetailsActivity.class, id);
    }

    private Activity records(Activity details) {
        // The records button on the details screen starts the records screen, which follow
        // returns.
        click(details, R.id.record);
        Activity records = follow(details);
        settle();
        return records;
    }

    /** Taps the details screen's goods button; the goods screen, showing the named category. */
    private VipMarketActivity market(Activity details, String category) {
        click(details, R.id.market);
        // The intent that the details screen started is built by hand, so the adapter observer can
        // be registered before the screen starts.
        Intent next = shadowOf(details).getNextStartedActivity();
        ActivityController<VipMarketActivity> c = Robolectric.buildActivity(VipMarketActivity.class, next).create();
        markets.add(c);
        // A one-element array, so the anonymous observer can set the flag.
        boolean[] loaded = {false};
        ((RecyclerView) c.get().findViewById(GOODS)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // The first full change of the goods list marks the first category as
                        // loaded.
                        loaded[0] = true;
                    }
                });
        // The screen goes from start to visible only after the observer is in place, so the first
        // load can't be missed.
        c.start().postCreate(null).resume().visible();
        waitFor(() -> loaded[0]); // the first category's goods came, so they can't overwrite another's
        // Taps the menu entry of the named category.
        menuItem(c.get(), category).performClick();
        settle();
        return c.get();
    }

    /** Loading more fails once (the server's error); the user pulls up again and gets the page that failed. */
    private void loadMoreAfterAFailure(Activity a, int list, String path, int expected) {
        // Only the next request to this path fails.
        state.failNext(path);
        // The first pull expects the current count, since nothing is added when the request fails.
        loadMore(a, list, count(a, list));
        waitToast("网络连接失败");
        ((RecyclerView) a.findViewById(list)).scrollBy(0, -100);
        // After a small scroll back, the second pull must bring the list to the expected count.
        loadMore(a, list, expected);
    }

    /** The settle screen's footer: the totals and the payment method. */
    private static View foot(Activity pay) {
        ListView rows = pay.findViewById(R.id.settle);
        // The footer is the adapter's last item, and getView with a null view builds it fresh.
        return rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
    }

    private String at(Activity a, int list, int pos, int id) {
        // Text of the view with this id in row pos of the given list.
        return text(row(a, list, pos), id);
    }

    // ---- the shop's data, set up straight on the server with the token the app stored at login ----

    private static String mobile() {
        // 17 followed by the counter padded to nine digits, so seq 12345 gives 17000012345; seq++
        // makes each call differ.
        return "17" + String.format("%09d", seq++ % 1000000000L);
    }

    /** A new member (born 1992-03-04, no balance); its id. */
    private String member(String name, String mobile, String sex) {
        // The birthday is fixed, so the details screen shows 1992-03-04.
        api("/member/add-member", "name", name, "sex", sex, "mobile", mobile, "birthday", "1992-03-04");
        // The new id is found by searching the list for the mobile with limit 1; each call uses a
        // new mobile, so the first hit is this member.
        return id(api("/member/get-member-list", "page", "1", "limit", "1", "search", mobile));
    }

    private void buy(String member, String goods, int num) {
        // buy-goods takes a JSON body, so member 7, goods 3 and num 2 give
        // {"id":"7","goods":[{"id":"3","num":"2"}]}.
        send("/member/buy-goods", "application/json; charset=utf-8",
                "{\"id\":\"" + member + "\",\"goods\":[{\"id\":\"" + goods + "\",\"num\":\"" + num + "\"}]}");
    }

    private static String id(JsonElement list) {
        // Returns the id of the array's first element as a string.
        return list.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    }
}
