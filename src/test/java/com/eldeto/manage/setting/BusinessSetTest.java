/*
 * Drives the business settings screens of a freshly registered shop with Robolectric and checks
 * views, toasts and icon resources. Each test logs in a new shop of its own, so a value saved in
 * one test can't show up in another. A child screen's result reaches the settings screen only
 * through receiveResult, which the tests call by hand before waiting for the parent's row to
 * change. Later visits reopen a child screen to check that the server kept the value.
 */
package com.eldeto.manage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.business.BusinessSetActivity;
import com.eldeto.manage.view.activity.business.BusinessSetPhoneActivity;
import com.eldeto.manage.view.activity.business.BusinessSetTimeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Business settings (door service), business hours, shop phone; each on a new shop of its own. */
public class BusinessSetTest extends ScreenTest {

    @Test
    public void doorServiceOnAndOff() throws Exception {
        // A new shop has no phone yet, so the row's value is empty, and the door service starts
        // switched off with the close icon.
        Activity set = businessSet();
        assertEquals("", small(set, R.id.item_phone));
        assertEquals(R.mipmap.close_icon, icon(set));
        click(set, R.id.cb_check);
        waitToast("开启上门服务");
        assertEquals(R.mipmap.open_icon, icon(set));

        // Reopening the screen loads the state again, so the on icon here shows that the toggle
        // reached the server and not only the view.
        Activity again = open(BusinessSetActivity.class);
        settle();
        assertEquals(R.mipmap.open_icon, icon(again));
        click(again, R.id.cb_check);
        waitToast("关闭上门服务");
        assertEquals(R.mipmap.close_icon, icon(again));
    }

    @Test
    public void businessHoursPicked() throws Exception {
        Activity set = businessSet();
        click(set, R.id.item_time);
        Activity time = follow(set);
        assertEquals(BusinessSetTimeActivity.class, time.getClass());
        settle();
        assertEquals("点击选择每天开店时间", text(time, R.id.time_start));
        assertEquals("点击选择每天闭店时间", text(time, R.id.time_end));
        // Submitting before anything is picked is refused by the screen itself, so toast() is read
        // at once without waiting; the start time is checked before the end time.
        click(time, R.id.submit);
        assertEquals("请选择开始时间", toast());
        click(time, R.id.time_start);
        // turnWheels(9, 30) picks the hour and minute in the open picker, and the field shows them
        // zero-padded as 09:30.
        turnWheels(9, 30);
        assertEquals("09:30", text(time, R.id.time_start));
        click(time, R.id.submit);
        assertEquals("请选择结束时间", toast());
        click(time, R.id.time_end);
        turnWheels(21, 5);
        assertEquals("21:05", text(time, R.id.time_end));
        click(time, R.id.submit);
        waitToast("提交成功");
        assertTrue(time.isFinishing());

        // Robolectric does not pass the finished screen's result to its parent by itself, so the
        // child's intent and result code are delivered by hand.
        shadowOf(set).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), null);
        // The row joins start and end with a dash, so 09:30 and 21:05 give "09:30-21:05".
        waitFor(() -> small(set, R.id.item_time).equals("09:30-21:05"));
        // a later visit shows the saved hours
        Activity again = open(BusinessSetTimeActivity.class);
        settle();
        assertEquals("09:30", text(again, R.id.time_start));
        assertEquals("21:05", text(again, R.id.time_end));
    }

    @Test
    public void shopPhone() throws Exception {
        Activity set = businessSet();
        click(set, R.id.item_phone);
        Activity phone = follow(set);
        assertEquals(BusinessSetPhoneActivity.class, phone.getClass());
        settle();
        // Submit stays disabled while the field is empty.
        assertFalse(phone.findViewById(R.id.submit).isEnabled());
        // This number has ten digits, so the screen's own length check refuses it before any
        // request, and the toast is already there.
        type(phone, R.id.phone_input, "1391234567");
        click(phone, R.id.submit);
        assertEquals("请输入正确的电话号码", toast());
        // eleven characters but not a phone number: the server refuses and its message is shown
        ShadowToast.reset();
        type(phone, R.id.phone_input, "0571-123456");
        click(phone, R.id.submit);
        waitToast("请输入正确的电话号码");
        assertFalse(phone.isFinishing());

        type(phone, R.id.phone_input, "13912345678");
        click(phone, R.id.submit);
        waitToast("提交成功");
        assertTrue(phone.isFinishing());
        // The phone screen finishes with result code 99, and that code is passed on to the parent
        // unchanged.
        assertEquals(99, shadowOf(phone).getResultCode());
        shadowOf(set).receiveResult(phone.getIntent(), 99, null);
        waitFor(() -> small(set, R.id.item_phone).equals("13912345678"));
        Activity again = open(BusinessSetPhoneActivity.class);
        settle();
        assertEquals("13912345678", text(again, R.id.phone_input));
    }

    @Test
    public void infoLoadFailedThenTapsDoNotCrash() throws Exception {
        // Each of the three screens opens while its info request fails once; the taps that follow
        // must leave the screen open without a crash.
        login(SettingTest.newShop());
        state.failNext("/user/get-info");
        Activity set = open(BusinessSetActivity.class);
        waitToast("网络连接失败");
        // With no info loaded, the toggle does nothing and the icon stays off.
        click(set, R.id.cb_check);
        assertEquals(R.mipmap.close_icon, icon(set));

        state.failNext("/user/get-info");
        Activity phone = open(BusinessSetPhoneActivity.class);
        waitToast("网络连接失败");
        type(phone, R.id.phone_input, "13912345678");
        click(phone, R.id.submit);
        assertFalse(phone.isFinishing());

        state.failNext("/user/get-info");
        Activity time = open(BusinessSetTimeActivity.class);
        waitToast("网络连接失败");
        click(time, R.id.time_start);
        turnWheels(9, 30);
        click(time, R.id.time_end);
        turnWheels(21, 5);
        click(time, R.id.submit);
        assertFalse(time.isFinishing());
    }

    /** Logs a new shop in and opens business settings from the home menu (its 6th item). */
    private Activity businessSet() throws Exception {
        // Callers read rows and the toggle as soon as this returns, so settle() runs first and the
        // class check makes sure the right menu entry was opened.
        login(SettingTest.newShop());
        Activity set = fromMenu(5);
        assertEquals(BusinessSetActivity.class, set.getClass());
        settle();
        return set;
    }

    /** The value a menu row shows on its right. */
    private static String small(Activity a, int id) {
        // The row is a ViewGroup whose second child, at index 1, is the TextView that holds the
        // value.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static int icon(Activity a) {
        // Reads, through the drawable's Robolectric shadow, the resource id the toggle's image was
        // created from, so tests can compare it with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.cb_check)).getDrawable()).getCreatedFromResId();
    }
}
