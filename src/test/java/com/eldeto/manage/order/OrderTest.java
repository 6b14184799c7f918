/*
 * Exercises the shop's service order screens, covering status tabs and paging, the filter panel,
 * deletion, details, refund handling and appraisal viewing, by driving OrderActivity and the
 * screens it starts against the ScreenTest fake server. Most tests log in through orders() as the
 * seeded shop and find rows by order number with row(list, orderNo), which scans every adapter
 * position, so the assertions do not depend on row order. Tests that change server state touch
 * only orders 08 to 11, as the class comment records, and the other seeded orders are only read.
 */
package com.eldeto.manage.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.order.LookCommentActivity;
import com.eldeto.manage.view.activity.order.OrderActivity;
import com.eldeto.manage.view.activity.order.OrderRefundActivity;
import com.eldeto.manage.view.activity.serve.VideoPlayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Service orders, refunds and appraisals of the seeded shop 13800000000.
 * Orders SO..08-SO..11 are this class's own (seed): 8 deleted from the list, 9 from the details,
 * 10 refund approved, 11 refund refused. The others are only read.
 */
public class OrderTest extends ScreenTest {
    @Test
    public void listByStatusTabsWithPaging() {
        OrderActivity list = orders();
        assertEquals("待付款", state(list, "SO2024000007"));
        assertEquals("已完成", state(list, "SO2024000004"));
        assertEquals("买家申请退款", state(list, "SO2024000002"));
        assertEquals("已退款", state(list, "SO2024000006"));
        View one = row(list, "SO2024000004");
        assertEquals("陈小姐 13600000001", text(one, R.id.order_user));
        assertEquals("¥68.00", text(one, R.id.order_total));
        // day(-2) gives the date two days back, and the seeded booking time is 10:00.
        assertEquals(day(-2) + " 10:00", text(one, R.id.order_time));
        assertEquals(View.VISIBLE, one.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, row(list, "SO2024000005").findViewById(R.id.order_ll).getVisibility());

        // scrolling to the end asks for page 2 (empty here): it is appended, the first page stays
        List<String> all = rows(list);
        assertTrue(all.size() > 5);
        row(list, R.id.bill_list, 0);
        ((RecyclerView) list.findViewById(R.id.bill_list)).scrollBy(0, 100000);
        settleList();
        // An equal list proves that the empty page 2 added nothing and that page 1 was not
        // replaced.
        assertEquals(all, rows(list));

        tab(list, R.id.reimburse_tv);
        List<String> refunds = rows(list);
        assertTrue(refunds.contains("SO2024000002 买家申请退款") && refunds.contains("SO2024000006 已退款"));
        // The refund tab holds only rows in one of the two refund states.
        for (String r : refunds) assertTrue(r, r.endsWith("买家申请退款") || r.endsWith("已退款"));
        tab(list, R.id.accomplish_tv);
        List<String> done = rows(list);
        assertTrue(done.contains("SO2024000004 已完成") && done.contains("SO2024000005 已完成"));
        for (String r : done) assertTrue(r, r.endsWith("已完成"));
        tab(list, R.id.evaluate_tv);
        assertTrue(rows(list).contains("SO2024000003 已消费，待评价"));
        for (String r : rows(list)) assertTrue(r, r.endsWith("已消费，待评价"));
        tab(list, R.id.for_consumption_btn);
        // This tab may be empty, and then the loop checks nothing.
        for (String r : rows(list)) assertTrue(r, r.endsWith("买家已付款，待消费"));
    }

    @Test
    public void failedLoadMoreIsAskedAgain() {
        // A new shop gets 21 copies of order 07 numbered SX1 to SX21, one more than a page of 20.
        String phone = state.newShop();
        for (int i = 1; i <= 21; i++) {
            JsonObject o = state.find("orders", "order_no", "SO2024000007").deepCopy();
            o.addProperty("order_no", "SX" + i);
            state.add(phone, "orders", o);
        }
        login(phone);
        OrderActivity list = (OrderActivity) fromMenu(0);
        settle();
        // Only the next request to the list endpoint fails.
        state.failNext("/order/get-service-order-list");
        loadMore(list, R.id.bill_list, 20);
        waitToast("网络连接失败");
        ((RecyclerView) list.findViewById(R.id.bill_list)).scrollBy(0, -50);
        loadMore(list, R.id.bill_list, 21);
        // SX1, the first copy added, appears once the retried page arrives.
        assertNotNull(row(list, "SX1"));
    }

    @Test
    public void filterChecksThenSearches() {
        OrderActivity list = orders();
        openFilter(list);
        assertEquals("筛选", text(list, R.id.toolbar_title));
        click(list, R.id.search);
        // Searching with nothing filled in is refused.
        assertEquals("请添加筛选条件", toast());
        // pickDay picks a day offset from today and expects the given toast, or none when null; an
        // end date is refused while no start is set.
        pickDay(list, R.id.end_btn, 0, "请选择开始时间");
        pickDay(list, R.id.start_btn, 0, null);
        // An end date before today's start is refused, and the end field is cleared.
        pickDay(list, R.id.end_btn, -1, "结束时间不能小于开始时间");
        assertEquals("", text(list, R.id.end_btn));
        click(list, R.id.search);
        assertEquals("请选择结束时间", toast());

        // A range from three to two days back takes in orders 04 and 06 but leaves out 07 and 05,
        // as the next asserts expect.
        pickDay(list, R.id.start_btn, -3, null);
        pickDay(list, R.id.end_btn, -2, null);
        click(list, R.id.search);
        settle();
        // After a search the panel closes, the title returns and the date fields are emptied.
        assertEquals("订单", text(list, R.id.toolbar_title));
        assertEquals("", text(list, R.id.start_btn));
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("SO2024000004 已完成") && shown.contains("SO2024000006 已退款"));
        assertTrue(shown.toString(), row(list, "SO2024000007") == null && row(list, "SO2024000005") == null);

        // a new search uses what the panel shows now: the phone only, not the earlier dates
        openFilter(list);
        type(list, R.id.phone_edt, "13600000001");
        click(list, R.id.search);
        settle();
        shown = rows(list);
        assertTrue(shown.toString(), shown.contains("SO2024000007 待付款") && shown.contains("SO2024000004 已完成"));
        for (int i = 0; i < shown.size(); i++) {
            // substring(0, 12) cuts the 12-character order number from the "order_no state"
            // string.
            assertTrue(text(row(list, shown.get(i).substring(0, 12)), R.id.order_user).endsWith("13600000001"));
        }

        openFilter(list);
        // The order number and the service name together narrow the list to one row.
        type(list, R.id.number_init, "SO2024000005");
        type(list, R.id.serve_edt, "猫咪");
        click(list, R.id.search);
        settle();
        assertEquals(1, rows(list).size());
        assertEquals("SO2024000005 已完成", rows(list).get(0));
    }

    @Test
    public void deleteFromListAfterConfirm() {
        OrderActivity list = orders();
        tab(list, R.id.evaluate_tv);
        // Order 08 sits in the tab of consumed orders awaiting appraisal.
        row(list, "SO2024000008").findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除订单？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_cancel).performClick();
        idle();
        // Cancelling leaves the row in place.
        assertNotNull(row(list, "SO2024000008"));

        row(list, "SO2024000008").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitToast("删除成功");
        assertNull(row(list, "SO2024000008"));
        assertTrue(rows(list).contains("SO2024000003 已消费，待评价"));
        tab(list, R.id.all_btn);
        // The order is also gone from the all tab, which loads from the server again.
        assertNull(row(list, "SO2024000008"));
    }

    @Test
    public void detailsShowOrderAndDeleteClosesThem() {
        OrderActivity list = orders();
        row(list, "SO2024000004").performClick();
        Activity details = follow(list);
        settle();
        assertEquals("预约时间：" + day(-2) + " 10:00", text(details, R.id.complete));
        // This order's type_ervice_tv is empty.
        assertEquals("", text(details, R.id.type_ervice_tv));
        assertEquals("已完成", text(details, R.id.studet_tv));
        assertEquals("陈小姐", text(details, R.id.user_name));
        assertEquals("13600000001", text(details, R.id.user_phone));
        assertEquals("泰迪", text(details, R.id.pet_type_tv));
        assertEquals("小型犬洗澡", text(details, R.id.order_name));
        assertEquals("香薰护理", text(details, R.id.addition_tv));
        assertEquals("-¥0.00", text(details, R.id.discount_coupon_tv));
        assertEquals("SO2024000004", text(details, R.id.order_num));
        assertEquals(day(-3) + " 10:05:00", text(details, R.id.up_order_time_tv));
        assertEquals("微信支付", text(details, R.id.pay_type_tv));
        assertEquals("¥68.00", text(details, R.id.true_money_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.deal_with_refund_tv).getVisibility());

        row(list, "SO2024000005").performClick();
        Activity door = follow(list);
        settle();
        assertEquals(View.INVISIBLE, door.findViewById(R.id.complete).getVisibility());
        assertEquals("支付宝支付", text(door, R.id.pay_type_tv));
        // 128.00 less 12.00 and 2.50 gives the 113.50 actually paid.
        assertEquals(Arrays.asList("¥128.00", "-¥12.00", "-¥2.50", "¥113.50"),
                texts(door.getWindow().getDecorView(), R.id.order_money_tv, R.id.discount_coupon_tv, R.id.integral_tv, R.id.true_money_tv));

        row(list, "SO2024000009").performClick();
        Activity nine = follow(list);
        settle();
        click(nine, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitToast("删除成功");
        // Deleting from the details closes them, and the list then drops the row.
        assertTrue(nine.isFinishing());
        waitFor(() -> row(list, "SO2024000009") == null);
        settleList();
        // The last toast is still the deletion one, so the list's reload raised no error toast.
        assertEquals("删除成功", toast());
    }

    @Test
    public void approveRefundThenShowIt() {
        OrderActivity list = orders();
        tab(list, R.id.reimburse_tv);
        row(list, "SO2024000010").findViewById(R.id.deal_with_refund_tv).performClick();
        Activity refund = follow(list);
        settle();
        assertEquals("处理退款", text(refund, R.id.toolbar_title));
        assertEquals("小型犬洗澡", text(refund, R.id.order_name));
        assertEquals("¥68.00", text(refund, R.id.money_tv));
        assertEquals("宠物生病了", text(refund, R.id.cause_tv));
        assertEquals("SO2024000010", text(refund, R.id.number));
        // The seeded refund request carries two images.
        assertEquals(2, ((GridView) refund.findViewById(R.id.image_table)).getAdapter().getCount());
        // complete_info is hidden while the refund is still pending.
        assertEquals(View.GONE, refund.findViewById(R.id.complete_info).getVisibility());
        click(refund, R.id.consent);
        waitToast("提交成功");
        assertTrue(refund.isFinishing());
        // The list reloads after the refund screen closes and shows the new state.
        waitFor(() -> "已退款".equals(state(list, "SO2024000010")));
        row(list, "SO2024000010").findViewById(R.id.refund_ok_tv).performClick();
        Activity done = follow(list);
        settle();
        assertEquals(View.GONE, done.findViewById(R.id.refundDip).getVisibility());
        assertEquals("退款总金额：¥68.00", text(done, R.id.refund_money_tv));
        assertEquals("退回方式：余额", text(done, R.id.refund_type_tv));
        assertFalse(text(done, R.id.dis_time).isEmpty());
    }

    @Test
    public void refuseNeedsReasonAndStaleScreenIsRefused() {
        OrderActivity list = orders();
        tab(list, R.id.reimburse_tv);
        row(list, "SO2024000011").findViewById(R.id.deal_with_refund_tv).performClick();
        Activity refund = follow(list);
        // A second refund screen for the same order is opened before any decision, so it can act
        // after the first screen has settled the request.
        Activity stale = open(OrderRefundActivity.class, refund.getIntent());
        waitFor(() -> !text(refund, R.id.order_name).isEmpty() && !text(stale, R.id.order_name).isEmpty());
        click(refund, R.id.refuse);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("驳回原因", ((TextView) reason.findViewById(R.id.title)).getText().toString());
        // An empty reason is refused and the dialog stays open.
        reason.findViewById(R.id.rl_dialog_confirm).performClick();
        assertEquals("内容不能为空", toast());
        assertTrue(reason.isShowing());
        ((TextView) reason.findViewById(R.id.edit_input)).setText("已超过退款时限");
        reason.findViewById(R.id.rl_dialog_confirm).performClick();
        waitToast("提交成功");
        assertTrue(refund.isFinishing());
        waitFor(() -> row(list, "SO2024000011") == null);
        tab(list, R.id.for_consumption_btn);
        // The refused order leaves the refund tab and is back among paid orders awaiting
        // consumption.
        assertEquals("买家已付款，待消费", state(list, "SO2024000011"));

        // The server rejects a decision on a request already handled, and the screen stays open.
        click(stale, R.id.consent);
        waitToast("该订单没有待处理的退款申请");
        assertFalse(stale.isFinishing());
        // the details fail to load: approving still names the order
        state.failNext("/order/get-service-order-info");
        Activity failed = open(OrderRefundActivity.class, refund.getIntent());
        waitToast("网络连接失败");
        // Even with the details unloaded, approving sends the order from the intent and gets the
        // same refusal.
        click(failed, R.id.consent);
        waitToast("该订单没有待处理的退款申请");
    }

    @Test
    public void finishedRefundFromDetails() {
        OrderActivity list = orders();
        row(list, "SO2024000006").performClick();
        Activity details = follow(list);
        settle();
        assertEquals("已退款", text(details, R.id.studet_tv));
        // The refund_ok_tv link on the details opens the finished refund.
        click(details, R.id.refund_ok_tv);
        Activity refund = follow(details);
        settle();
        assertEquals(View.VISIBLE, refund.findViewById(R.id.complete_info).getVisibility());
        assertEquals(View.GONE, refund.findViewById(R.id.refundDip).getVisibility());
        assertEquals("同意退款", text(refund, R.id.dis_note));
        assertEquals(day(-2) + " 16:30:00", text(refund, R.id.dis_time));
        assertEquals("退款总金额：¥68.00", text(refund, R.id.refund_money_tv));
        assertEquals("退回方式：支付宝", text(refund, R.id.refund_type_tv));
        assertEquals("临时有事去不了", text(refund, R.id.cause_tv));
    }

    @Test
    public void appraisalWithStarsImagesOrVideo() {
        OrderActivity list = orders();
        tab(list, R.id.accomplish_tv);
        row(list, "SO2024000004").findViewById(R.id.button).performClick();
        Activity look = follow(list);
        settle();
        assertEquals(LookCommentActivity.class, look.getClass());
        assertEquals("陈小姐", text(look, R.id.user_name));
        assertEquals("洗得很干净，店员很耐心", text(look, R.id.content));
        assertEquals(day(-2) + " 18:00:00", text(look, R.id.time));
        // Four stars lit and the fifth grey.
        assertEquals("YYYYG", stars(look));
        ViewGroup images = look.findViewById(R.id.imageList);
        assertEquals(2, images.getChildCount());
        assertEquals(View.GONE, look.findViewById(R.id.video_rl).getVisibility());

        row(list, "SO2024000005").findViewById(R.id.button).performClick();
        Activity video = follow(list);
        settle();
        assertEquals("YYYYY", stars(video));
        // The video appraisal has no images, and tapping the video opens the player with the
        // server's base URL plus the file path.
        assertEquals(0, ((ViewGroup) video.findViewById(R.id.imageList)).getChildCount());
        click(video, R.id.video_rl);
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url() + "/uploads/appraise.mp4", play.getStringExtra("url"));
    }

    // ---- a user's hands on the order screens ----

    /** Logs in and opens the order list from the home menu's first item. */
    private OrderActivity orders() {
        login("13800000000");
        OrderActivity list = (OrderActivity) fromMenu(0);
        settle();
        return list;
    }

    private void tab(OrderActivity list, int id) {
        // Every tab switch reloads the list, so settle waits for it.
        click(list, id);
        settle();
    }

    /**
     * The first child of the toolbar's rl_right_page opens the filter panel.
     */
    private void openFilter(OrderActivity list) {
        ((ViewGroup) list.findViewById(R.id.rl_right_page)).getChildAt(0).performClick();
        idle();
    }

    /** Waits for the list's answer to a request made without the loading dialog. */
    private void settleList() {
        // No dialog marks the end of the request, so this waits a fixed second of wall-clock time.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The list rows as "order_no state", scrolling through the list. */
    private List<String> rows(Activity list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list.findViewById(R.id.bill_list)).getAdapter().getItemCount(); i++) {
            View v = row(list, R.id.bill_list, i);
            TextView no = v.findViewById(R.id.order_number);
            // Rows without an order number are skipped, and the prefix before the number is
            // stripped.
            if (no != null) out.add(no.getText().toString().replace("订单编号:", "") + " " + text(v, R.id.order_state));
        }
        return out;
    }

    private View row(Activity list, String orderNo) {
        for (int i = 0; i < ((RecyclerView) list.findViewById(R.id.bill_list)).getAdapter().getItemCount(); i++) {
            View v = row(list, R.id.bill_list, i);
            TextView no = v.findViewById(R.id.order_number);
            // The label must match the prefixed number exactly, so a number that is only part of
            // another does not match.
            if (no != null && no.getText().toString().equals("订单编号:" + orderNo)) return v;
        }
        return null;
    }

    private String state(Activity list, String orderNo) {
        View v = row(list, orderNo);
        // Gives null when no row with that number is listed.
        return v == null ? null : text(v, R.id.order_state);
    }

    /** The stars as Y (yellow) / G (grey). */
    private String stars(Activity look) {
        ViewGroup row = look.findViewById(R.id.star_number);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            int res = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // Each star's drawable is matched by the resource it was created from; any other
            // resource shows as "?".
            s.append(res == R.mipmap.ic_y_star ? "Y" : res == R.mipmap.ic_g_star ? "G" : "?");
        }
        return s.toString();
    }
}
