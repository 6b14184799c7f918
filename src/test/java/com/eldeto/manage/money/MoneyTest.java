/*
 * Drives the shop app's money screens end to end under Robolectric against the fake server state
 * inherited from ScreenTest. Each test seeds server records through shop, card and add, logs in,
 * opens a screen from the home menu or directly, then taps, types and waits on dialogs, toasts and
 * lists before checking the views and sometimes the server records. The private helpers split into
 * on-screen actions (fromHome, sheet, rowText, shownWhole, libraryToast) and server-side seeding
 * (shop, card, add). Data is seeded before the screen that loads it opens, except where a test
 * reopens the card sheet, which fetches the cards again each time.
 */
package com.eldeto.manage.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.server.ServerState;
import com.eldeto.manage.view.activity.money.AddYhkActivity;
import com.eldeto.manage.view.activity.money.MarginActivity;
import com.eldeto.manage.view.activity.money.MoneyWithdrawActivity;
import com.eldeto.manage.view.activity.money.MyYhkActivity;
import com.eldeto.manage.view.activity.money.PayActivity;
import com.eldeto.manage.view.activity.money.StoreMoneyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet, withdraw, card list, unbind, pick a card, add a card, details, the deposit: pay and refund. */
public class MoneyTest extends ScreenTest {

    @Test
    public void walletThenWithdrawToTheSecondCard() {
        // The assertions below expect the type 1 record of -200.00 to show as 200.00 under
        // withdraw_deposit, and the paid order of 68.00 with refund_status 0 to show as 68.00
        // under not_in.
        String phone = shop("1280.50");
        add("wallet_records", phone, "desc", "提现到中国工商银行(0123)", "money", "-200.00", "type", "1", "created_at", "2024-05-01 10:00:00");
        add("orders", phone, "status", "1", "refund_status", "0", "pay_money", "68.00");
        card(phone, "中国工商银行杭州文三路支行", "6222021234567890123");
        card(phone, "招商银行西湖支行", "6225881234565678");
        // Menu item 6 leads to the wallet screen, as the class check confirms.
        Activity wallet = fromHome(phone, 6);
        assertEquals(StoreMoneyActivity.class, wallet.getClass());
        // The balance is waited on because it arrives from the server after the screen opens; the
        // other two fields are read only once it has appeared.
        waitFor(() -> text(wallet, R.id.ye_value).equals("1280.50"));
        assertEquals("200.00", text(wallet, R.id.withdraw_deposit));
        assertEquals("68.00", text(wallet, R.id.not_in));

        click(wallet, R.id.withdraw);
        // The withdraw screen is started for a result, so returning to the wallet later delivers
        // that result and the wallet shows fresh totals.
        Activity withdraw = followForResult(wallet);
        // The balance reaches this screen as a number, so 1280.50 is shown as 1280.5.
        assertEquals("可提现金额 ¥ 1280.5", text(withdraw, R.id.all_value));
        click(withdraw, R.id.select_yhk);
        ListView cards = sheet();
        assertEquals(2, cards.getAdapter().getCount());
        // The sheet lists the card added last first, and each label joins the branch name with the
        // last four digits of the number.
        assertEquals("招商银行西湖支行5678", rowText(cards, 0));
        assertEquals("中国工商银行杭州文三路支行0123", rowText(cards, 1));
        // Position 1 is therefore the first seeded card, and its number ends in 0123.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        idle();
        // Once a card is chosen the name shows its last four digits in brackets, the number is
        // masked and the select_yhk button is hidden.
        assertEquals("中国工商银行杭州文三路支行(0123)", text(withdraw, R.id.yhk_name));
        assertEquals("•••• •••• •••• 0123", text(withdraw, R.id.yhk_number));
        assertEquals("储蓄卡", text(withdraw, R.id.two_name));
        assertEquals(View.GONE, withdraw.findViewById(R.id.select_yhk).getVisibility());
        // 300 taken from 1280.50 leaves 980.50, and added to the 200.00 already withdrawn gives
        // 500.00, the two values checked after returning.
        type(withdraw, R.id.value_input, "300");
        click(withdraw, R.id.next_button);
        waitToast("申请提交成功");
        returnTo(wallet, withdraw);
        waitFor(() -> text(wallet, R.id.ye_value).equals("980.50"));
        assertEquals("500.00", text(wallet, R.id.withdraw_deposit));
    }

    @Test
    public void withdrawNeedsACardAndAnAmountWithinTheBalance() {
        String phone = shop("100.00");
        login(phone);
        // The screen is opened directly with mAllSurplus of 100.0 as the amount available,
        // skipping the wallet.
        MoneyWithdrawActivity withdraw = open(MoneyWithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoneyWithdrawActivity.class).putExtra("mAllSurplus", 100.0));
        // The card is checked before the amount, so a valid amount with no card still asks for a
        // card.
        type(withdraw, R.id.value_input, "50");
        click(withdraw, R.id.next_button);
        assertEquals("请选择银行卡", toast());
        // no card yet: the sheet is empty, and 完成 leaves the choice empty
        click(withdraw, R.id.yhk_page);
        assertEquals(0, sheet().getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        idle();
        click(withdraw, R.id.next_button);
        assertEquals("请选择银行卡", toast());
        click(withdraw, R.id.yhk_page);
        sheet();
        // Only the start of the add screen is checked; the card is then seeded on the server
        // instead of being typed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_yhk).performClick();
        idle();
        assertEquals(AddYhkActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

        // The sheet fetches the cards each time it opens, so this card appears at the next
        // opening, and completing without tapping a row takes the single listed card.
        card(phone, "中国农业银行西湖支行", "6228481234567890456");
        click(withdraw, R.id.yhk_page);
        sheet();
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        idle();
        assertEquals("中国农业银行西湖支行(0456)", text(withdraw, R.id.yhk_name));
        type(withdraw, R.id.value_input, "");
        click(withdraw, R.id.next_button);
        assertEquals("请输入金额", toast());
        // 100.01 is one cent over the 100.0 available and is refused.
        type(withdraw, R.id.value_input, "100.01");
        click(withdraw, R.id.next_button);
        assertEquals("输入金额大于可提现金额", toast());
        type(withdraw, R.id.value_input, "."); // numberDecimal lets a lone dot in
        click(withdraw, R.id.next_button);
        // A lone dot counts as no amount and gets the same toast as an empty field.
        assertEquals("请输入金额", toast());
        // None of the three refusals closes the screen.
        assertFalse(withdraw.isFinishing());
        // the whole balance is allowed
        click(withdraw, R.id.all_button);
        // all_button copies the available amount as the double's text, hence 100.0 and not 100.00.
        assertEquals("100.0", text(withdraw, R.id.value_input));
        click(withdraw, R.id.next_button);
        waitToast("申请提交成功");
        // A successful request sets result code 99 on the withdraw screen.
        assertEquals(99, shadowOf(withdraw).getResultCode());
    }

    @Test
    public void cardListSelectsAndUnbinds() {
        String phone = shop("0.00");
        card(phone, "中国银行滨江支行", "6216611234561111");
        card(phone, "中国建设银行杭州支行", "6217001234562222");
        card(phone, "中国农业银行西湖支行", "6228481234563333");
        Activity wallet = fromHome(phone, 6);
        // On the wallet, item_time opens the bank card list.
        click(wallet, R.id.item_time);
        Activity list = follow(wallet);
        assertEquals(MyYhkActivity.class, list.getClass());
        // Opened from the wallet the list has no toolbar action, unlike the picker used for the
        // deposit refund, where the first child of rl_right_page confirms a choice.
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.rl_right_page)).getChildCount());
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Cards are listed last-added first, so position 0 is the third seeded card and position 1
        // the second, whose number ends in 2222.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        idle();
        assertEquals("中国农业银行西湖支行", row(rows, 0, R.id.yh_name));
        assertEquals("**** **** **** 2222", row(rows, 1, R.id.yh_number));
        // Only the chosen row is drawn whole; at first that is row 0, and tapping row 2 moves that
        // state to it.
        assertTrue(shownWhole(rows, 0) && !shownWhole(rows, 1) && !shownWhole(rows, 2));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertTrue(!shownWhole(rows, 0) && shownWhole(rows, 2));

        // unbind the middle card: cancel keeps it, confirm removes it on the server
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unbundle_tv).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("解绑后将不能在APP中使用银行卡相关功能，确认解绑吗？",
                ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
        confirm.findViewById(R.id.rl_dialog_cancel).performClick();
        idle();
        // Cancelling keeps all three cards in the list.
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unbundle_tv).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm).performClick();
        waitToast("解绑成功！");
        // After confirming, the list reloads with two cards in the same last-added-first order,
        // the middle one gone.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("中国农业银行西湖支行", row(rows, 0, R.id.yh_name));
        assertEquals("中国银行滨江支行", row(rows, 1, R.id.yh_name));
    }

    @Test
    public void addCardFromTheList() {
        String phone = shop("0.00");
        card(phone, "中国银行滨江支行", "6216611234561111");
        login(phone);
        Activity list = open(MyYhkActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The seeded card must have loaded before the add screen opens, so the count of two
        // checked later holds the new card.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        click(list, R.id.add_yhk);
        Activity add = followForResult(list);
        assertEquals(AddYhkActivity.class, add.getClass());
        String[] form = {"中国建设银行", "1234", "孙立", "中国建设银行杭州西湖支行"};
        int[] ids = {R.id.et_yhk_name, R.id.et_yhk_number, R.id.et_yhk_user, R.id.et_yhk_open_name};
        // The check runs before each field is typed, so the button is seen disabled with zero,
        // one, two and three fields filled, and enabled only once all four hold text.
        for (int i = 0; i < 4; i++) {
            assertFalse(add.findViewById(R.id.next_button).isEnabled());
            type(add, ids[i], form[i]);
        }
        assertTrue(add.findViewById(R.id.next_button).isEnabled());
        // the server refuses a short number and a card bound already
        click(add, R.id.next_button);
        waitToast("请输入正确的银行卡号");
        // This number equals the card seeded above, so the server reports a duplicate and the
        // screen stays open.
        type(add, R.id.et_yhk_number, "6216611234561111");
        click(add, R.id.next_button);
        waitToast("该银行卡已添加");
        assertFalse(add.isFinishing());
        type(add, R.id.et_yhk_number, "6217009876544321");
        click(add, R.id.next_button);
        waitToast("添加成功");
        // The bank name typed in the first field is what the server stores as card_name.
        assertEquals("中国建设银行", state.find("bank_cards", "card_no", "6217009876544321").get("card_name").getAsString());
        returnTo(list, add);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idle();
        // The new card is listed first, under the opening branch from the fourth field and the
        // last four digits 4321.
        assertEquals("中国建设银行杭州西湖支行", row(rows, 0, R.id.yh_name));
        assertEquals("**** **** **** 4321", row(rows, 0, R.id.yh_number));
    }

    @Test
    public void walletAndDepositDetails() {
        String phone = shop("0.00");
        // These 17 older records plus the 4 below make 21, one more than the 20 rows of the first
        // page, so the last needs a load-more.
        for (int i = 1; i <= 17; i++) add("wallet_records", phone, "desc", "服务订单收入 旧" + i, "money", "+1.00", "type", "0", "created_at", "2024-04-01 10:00:00");
        String[][] wallet = {{"服务订单收入 SO1", "+68.00", "0"}, {"提现到中国银行(1111)", "-200.00", "1"},
                {"提现到中国银行(1111)", "-100.00", "2"}, {"提现到中国银行(1111)", "-50.00", "3"}};
        // The four share a time and are listed in reverse order of adding, so row 0 is the type 3
        // record; the asserts map type 3, 2 and 1 to the failure, pending and success badges and
        // type 0 to no badge.
        for (String[] w : wallet) add("wallet_records", phone, "desc", w[0], "money", w[1], "type", w[2], "created_at", "2024-05-01 10:00:00");
        Activity money = fromHome(phone, 6);
        clickText(money, "查看明细");
        Activity bill = follow(money);
        RecyclerView rows = bill.findViewById(R.id.bill_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        idle();
        assertEquals("提现到中国银行(1111)", row(rows, 0, R.id.bill_name));
        assertEquals("-50.00", row(rows, 0, R.id.bill_number));
        assertEquals("2024-05-01 10:00:00", row(rows, 0, R.id.bill_des));
        assertEquals("提现失败", row(rows, 0, R.id.bill_state));
        assertEquals("提现中", row(rows, 1, R.id.bill_state));
        assertEquals("提现成功", row(rows, 2, R.id.bill_state));
        assertEquals("", row(rows, 3, R.id.bill_state));
        // loading more fails once; pulled up again, the page that failed comes
        state.failNext("/user/get-wallet-record-list");
        loadMore(bill, R.id.bill_list, 20);
        waitToast("网络连接失败");
        // The list moves back from its end so that reaching it again asks for the failed page once
        // more.
        rows.scrollBy(0, -100);
        loadMore(bill, R.id.bill_list, 21);
        // Position 20, the 21st row, is the first of the older records added.
        assertEquals("服务订单收入 旧1", text(row(bill, R.id.bill_list, 20), R.id.bill_name));

        // the deposit's details (a refund fills them): none yet
        Activity margin = fromHome(phone, 7);
        clickText(margin, "查看明细");
        Activity none = follow(margin);
        // The deposit's details screen is started with type 1 in its intent.
        assertEquals(1, none.getIntent().getIntExtra("type", 0));
        settle();
        // With no refund yet, the list shows only its empty placeholder.
        assertTrue(findText(none.findViewById(R.id.bill_list), "暂无数据") != null);
    }

    @Test
    public void unpaidDepositPaymentFailsAndStaysUnpaid() {
        // This account is a seeded one not made by shop(), and the checks below show its deposit
        // unpaid with a balance of 0.00.
        Activity margin = fromHome("13800000001", 7);
        assertEquals(MarginActivity.class, margin.getClass());
        waitFor(() -> text(margin, R.id.withdraw).equals("去缴纳"));
        assertEquals("0.00", text(margin, R.id.ye_value));
        assertEquals(View.GONE, margin.findViewById(R.id.tv_tip).getVisibility());
        click(margin, R.id.withdraw);
        // The payment screen starts after the deposit screen has answered, so the test waits for
        // it.
        waitFor(() -> shadowOf(margin).peekNextStartedActivity() != null);
        Activity pay = follow(margin);
        assertEquals(PayActivity.class, pay.getClass());
        assertEquals("¥1000.00", text(pay, R.id.pay_money));

        // WeChat (the default) is not on this device; then Alipay answers that nothing was paid
        ShadowToast.reset();
        click(pay, R.id.pay);
        // Each attempt raises two toasts, one from the payment library and the app's own; the
        // count is reset before each attempt so it starts at zero.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The library's toast carries its text in a custom view and is found by libraryToast,
        // while toast() reads the app's plain one.
        assertTrue(libraryToast("未安装微信或微信版本过低"));
        assertEquals("支付失败", toast());
        click(pay, R.id.type_zfb);
        ShadowToast.reset();
        click(pay, R.id.pay);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("支付失败", toast());
        assertTrue(libraryToast("支付失败"));
        assertFalse(pay.isFinishing());

        // A fresh deposit screen still shows the deposit unpaid after both failed payments.
        Activity again = open(MarginActivity.class);
        waitFor(() -> text(again, R.id.withdraw).equals("去缴纳"));
        assertEquals("0.00", text(again, R.id.ye_value));
    }

    @Test
    public void depositRefundToAPickedCard() {
        String phone = shop("0.00");
        String first = card(phone, "中国建设银行杭州支行", "6217001234562222");
        card(phone, "中国农业银行西湖支行", "6228481234563333");
        Activity margin = fromHome(phone, 7);
        // shop() marks a 1000.00 deposit as paid, so the button offers a refund and the balance
        // reads 1000.00.
        waitFor(() -> text(margin, R.id.withdraw).equals("申请退还"));
        assertEquals("1000.00", text(margin, R.id.ye_value));
        click(margin, R.id.withdraw);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否申请退还保证金,并选择退还的银行卡", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
        idle();
        // Cancelling the question starts no screen.
        assertNull(shadowOf(margin).peekNextStartedActivity());
        click(margin, R.id.withdraw);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
        Activity picker = followForResult(margin);
        // The card picker is started with request code 520.
        assertEquals(520, started.requestCode);
        RecyclerView rows = picker.findViewById(R.id.recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idle();
        // Row 1 is the first seeded card, since the list shows the last added first.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        ((ViewGroup) picker.findViewById(R.id.rl_right_page)).getChildAt(0).performClick();
        idle();
        // Confirming returns result code 2 with the chosen card's id in the "id" extra.
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals(first, shadowOf(picker).getResultIntent().getStringExtra("id"));
        // Back on the deposit screen the result leads to the refund request, after which the tip
        // shows and the button becomes invisible.
        returnTo(margin, picker);
        waitToast("提交成功，请等待");
        waitFor(() -> margin.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, margin.findViewById(R.id.withdraw).getVisibility());

        clickText(margin, "查看明细");
        Activity bill = follow(margin);
        RecyclerView drows = bill.findViewById(R.id.bill_list);
        waitFor(() -> count(bill, R.id.bill_list) == 1); // a row, not the empty view shown before the answer
        idle();
        // The refund record names the chosen card's branch and carries the whole deposit as a
        // negative amount.
        assertEquals("申请退还保证金到中国建设银行杭州支行", row(drows, 0, R.id.bill_name));
        assertEquals("-1000.00", row(drows, 0, R.id.bill_number));
        assertEquals("no withdrawal badge on the deposit's records", "", row(drows, 0, R.id.bill_state));
    }

    @Test
    public void depositRefundWithoutCardsOrPick() {
        login(shop("0.00"));
        MarginActivity margin = open(MarginActivity.class);
        waitFor(() -> text(margin, R.id.withdraw).equals("申请退还"));
        click(margin, R.id.withdraw);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
        Activity picker = followForResult(margin);
        settle();
        ((ViewGroup) picker.findViewById(R.id.rl_right_page)).getChildAt(0).performClick();
        // With no card to choose, confirming toasts and keeps the picker open.
        assertEquals("请先添加银行卡", toast());
        assertFalse(picker.isFinishing());
        // backing out of the picker asks nothing of the server
        picker.onBackPressed();
        returnTo(margin, picker);
        settle();
        // The deposit screen still offers the refund, as no request was made.
        assertEquals("申请退还", text(margin, R.id.withdraw));
        assertEquals(View.VISIBLE, margin.findViewById(R.id.withdraw).getVisibility());
    }

    // ---- a user's hands

    private Activity fromHome(String phone, int item) {
        login(phone);
        return fromMenu(item);
    }

    /** The bank card sheet of the withdrawal screen, once the card list has arrived. */
    private ListView sheet() {
        // isShowing is checked as well, so an earlier sheet that was dismissed is not taken for
        // the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.yhk_list) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.yhk_list);
    }

    private static String rowText(ListView list, int i) {
        // Each row is built afresh through the adapter with no view to reuse, so it does not
        // depend on what the ListView has laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.yhk_name)).getText().toString();
    }

    /** The chosen card is drawn whole; the others are overlapped by the next one. */
    private static boolean shownWhole(RecyclerView rows, int i) {
        View card = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.all_ll);
        // A bottom margin of exactly zero marks the card drawn whole; any other margin means it is
        // overlapped.
        return ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).bottomMargin == 0;
    }

    /** A toast of the utility library (its text sits in its own view). */
    private static boolean libraryToast(String text) {
        // Every toast shown since the last reset is searched; plain toasts without a custom view
        // are skipped.
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) if (t.getView() != null && findText(t.getView(), text) != null) return true;
        return false;
    }

    // ---- what others do on the server: the platform approves a shop, customers pay, the bank answers

    /** A newly approved shop of its own, deposit 1000.00 paid, with the given wallet balance; returns its login phone. */
    private static String shop(String money) {
        // deposit_status 1 together with the deposit amount is what the deposit screen reads as
        // paid.
        return state.newShop("money", money, "deposit", "1000.00", "deposit_status", 1);
    }

    /** A bank card the shop bound earlier; returns its id. */
    private static String card(String phone, String bank, String no) {
        // The holder name and card type are fixed; the card type is the label the withdraw screen
        // shows for a chosen card.
        return add("bank_cards", phone, "name", "孙立", "bank_name", bank, "card_no", no, "card_type", "储蓄卡");
    }

    private static String add(String table, String phone, String... kv) {
        // kv holds alternating keys and values; the cast passes them as separate varargs elements,
        // and the id the server assigned is returned.
        return state.add(phone, table, ServerState.obj((Object[]) kv)).get("id").getAsString();
    }
}
