/*
 * Covers the entries on the "my" tab: feedback, system messages and their detail, settings with
 * agreements and logout, and changing the password and the phone. The tests drive real screens
 * against the server reached through api, server and state. Tests that change server data register
 * a shop of their own through newShop(), which BusinessSetTest also uses; tests that only read log
 * in with a fixed number. state.failNext makes the next request to one path fail, state.add and
 * state.remove add and remove rows, and server.smsCode gives the code the server issued. Helpers
 * at the end open screens from the home tab, log in by hand, send drag gestures to the refresh
 * layout and make random phone numbers.
 */
package com.eldeto.manage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.setting.SettingActivity;
import com.eldeto.manage.view.activity.setting.SettingPasswordActivity;
import com.eldeto.manage.view.activity.setting.SettingPhoneActivity;
import com.eldeto.manage.view.activity.user.LogInActivity;
import com.eldeto.manage.view.activity.user.MessageDetailsActivity;
import com.eldeto.manage.view.activity.user.SuggestionActivity;
import com.eldeto.manage.view.activity.user.SysMessageActivity;
import com.google.gson.JsonObject;
import com.manage.lib.view.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Feedback, system messages, message detail, settings, change password, change phone. */
public class SettingTest extends ScreenTest {

    @Test
    public void feedbackIsSent() {
        // This shop already exists and is only read here, so the shared number is enough.
        login("13800000000");
        Activity feedback = fromMyTab(R.id.opinion);
        assertEquals(SuggestionActivity.class, feedback.getClass());
        // Submit stays disabled until the content has text.
        assertFalse(feedback.findViewById(R.id.submit).isEnabled());
        type(feedback, R.id.edit_content, "希望增加夜间营业提醒");
        // The counter shows typed characters against the limit of 500; the sample text has ten
        // characters, giving "10/500".
        assertEquals("10/500", text(feedback, R.id.number));
        assertTrue(feedback.findViewById(R.id.submit).isEnabled());
        click(feedback, R.id.submit);
        waitToast("反馈内容已提交");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackEmptyOrBlank() {
        login("13800000000");
        Activity feedback = open(SuggestionActivity.class);
        type(feedback, R.id.edit_content, "x");
        // Typing one character and then clearing it checks that the counter and the button follow
        // a deletion back to zero.
        type(feedback, R.id.edit_content, "");
        assertEquals("0/500", text(feedback, R.id.number));
        assertFalse(feedback.findViewById(R.id.submit).isEnabled());
        // only spaces pass the screen's check; the server refuses them and its message is shown
        type(feedback, R.id.edit_content, "   ");
        click(feedback, R.id.submit);
        waitToast("请输入反馈内容");
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void messagesReadOneThenRefreshAndLoadMore() throws Exception {
        login(newShop());
        Activity list = fromMyTab(R.id.inform);
        assertEquals(SysMessageActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.list);
        // A new shop starts with three system messages, all unread; rows are read through their
        // view holders, so the list has to be laid out first.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("春节营业提醒", row(rows, 0, R.id.message_title));
        assertEquals("欢迎入驻", row(rows, 2, R.id.message_title));
        for (int i = 0; i < 3; i++) assertTrue(unread(rows, i));

        // Tapping a row marks it read in the list at once, before the detail screen has loaded.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertFalse(unread(rows, 1));
        Activity detail = follow(list);
        assertEquals(MessageDetailsActivity.class, detail.getClass());
        waitFor(() -> text(detail, R.id.message_title).length() > 0);
        assertEquals("平台服务费调整通知", text(detail, R.id.message_title));
        assertEquals("自下月起，平台服务费调整为订单金额的3%。", text(detail, R.id.message_content));
        // The time may come with or without seconds; only the date's shape and the 09:00 hour are
        // fixed.
        assertTrue(text(detail, R.id.time).matches("\\d{4}-\\d{2}-\\d{2} 09:00(:00)?"));

        // "欢迎入驻" read elsewhere; pull to refresh asks page 1 again and replaces the rows with the server's
        open(MessageDetailsActivity.class, new Intent(list, MessageDetailsActivity.class).putExtra("id", "1"));
        settle();
        assertTrue(unread(rows, 2));
        // A downward drag from y=100 to y=900 starts pull to refresh.
        drag(list, 100, 900);
        waitFor(() -> !unread(rows, 2));
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 0 was never opened and row 1 was opened at the start, so the server's data keeps row
        // 0 unread and row 1 read.
        assertTrue(unread(rows, 0) && !unread(rows, 1));
        // load more at the end: page 2 is empty, nothing is repeated
        drag(list, 900, 100);
        settle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("欢迎入驻", row(rows, 2, R.id.message_title));
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        // This test needs a shop of its own because it adds rows to that shop's messages.
        String phone = newShop();
        login(phone);
        List<JsonObject> added = new ArrayList<>();
        try {
            // 23 messages: page 2 holds the three oldest
            for (int i = 0; i < 20; i++) {
                // The first stored message is copied as a template and only its title changes, so
                // each copy is a complete row.
                JsonObject m = state.table("messages").get(0).deepCopy();
                m.addProperty("title", "通知" + i);
                // The added rows are kept so that the finally block removes exactly these, even if
                // an assertion fails partway.
                added.add(state.add(phone, "messages", m));
            }
            Activity list = open(SysMessageActivity.class);
            RecyclerView rows = list.findViewById(R.id.list);
            waitFor(() -> rows.getAdapter().getItemCount() == 20);
            // Only the next request to this path fails; the drag after the error gets page 2.
            state.failNext("/user/get-system-msg-list");
            loadMore(list, R.id.list, 20);
            waitToast("网络连接失败");
            drag(list, 900, 100);
            waitFor(() -> rows.getAdapter().getItemCount() == 23);
            // Position 22 is the last of 23 rows; the oldest message ends the list, which shows
            // that page 2 was added once after the failed attempt.
            assertEquals("欢迎入驻", text(row(list, R.id.list, 22), R.id.message_title));
        } finally {
            // Takes the added rows out of state again, so the table is as it was before this test.
            for (JsonObject m : added) state.remove("messages", m);
        }
    }

    @Test
    public void settingsAgreementsAndLogout() {
        login("13800000000");
        Activity setting = fromMyTab(R.id.setting);
        assertEquals(SettingActivity.class, setting.getClass());
        assertEquals("13800000000", text(setting, R.id.phone_tv));

        click(setting, R.id.agreement);
        Activity web = follow(setting);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("用户协议", text(web, R.id.toolbar_title));
        // Both agreements open the same web screen; only the title and the type parameter at the
        // end of the URL tell them apart.
        assertTrue(web.getIntent().getStringExtra(WebActivity.URL).endsWith("agreement?type=1"));
        click(setting, R.id.privacy_clause);
        web = follow(setting);
        assertEquals("隐私条款", text(web, R.id.toolbar_title));
        assertTrue(web.getIntent().getStringExtra(WebActivity.URL).endsWith("agreement?type=2"));

        click(setting, R.id.out);
        // Cancelling the confirm dialog must keep the login and must not start any screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_cancel).performClick();
        idle();
        assertTrue(AppUserUtils.isLogIn(setting));
        // getNextStartedActivity takes the next started intent from the queue, so null here means
        // the cancel started nothing.
        assertTrue(shadowOf(setting).getNextStartedActivity() == null);

        click(setting, R.id.out);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm).performClick();
        idle();
        // Confirming clears the login and the stored user, hides the logout button, finishes
        // settings and opens the login screen.
        assertFalse(AppUserUtils.isLogIn(setting));
        assertNull(AppUserUtils.getUserInfo(setting));
        assertEquals(View.GONE, setting.findViewById(R.id.out).getVisibility());
        assertTrue(setting.isFinishing());
        assertEquals(LogInActivity.class, follow(setting).getClass());
    }

    @Test
    public void changePassword() throws Exception {
        // The password is changed, so the test uses a shop of its own; newShop registers it with
        // 123456.
        String phone = newShop();
        login(phone);
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.password);
        Activity edit = follow(setting);
        // Submit stays disabled until all three fields are filled.
        assertFalse(edit.findViewById(R.id.submit).isEnabled());
        type(edit, R.id.password, "123456");
        type(edit, R.id.new_password, "abc654321");
        type(edit, R.id.affirm_password, "abc654321");
        assertTrue(edit.findViewById(R.id.submit).isEnabled());
        click(edit, R.id.submit);
        waitToast("修改密码成功");
        assertTrue(edit.isFinishing());

        // the server takes the new password and no longer the old one
        logIn(phone, "123456");
        // The old password is now refused by the server.
        waitToast("手机号或密码错误");
        LogInActivity login = logIn(phone, "abc654321");
        // A successful login starts the next screen, so any started activity counts as success.
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void changePasswordMistakes() throws Exception {
        login(newShop());
        Activity edit = open(SettingPasswordActivity.class);
        type(edit, R.id.password, "123456");
        type(edit, R.id.new_password, "abc654321");
        // The confirmation lacks the last character, and the mismatch is caught on the screen.
        type(edit, R.id.affirm_password, "abc65432");
        click(edit, R.id.submit);
        assertEquals("两次密码输入不一致", toast());

        // The new password and its confirmation match again but the old one is wrong, so the
        // server's check answers.
        type(edit, R.id.password, "000000");
        type(edit, R.id.affirm_password, "abc654321");
        click(edit, R.id.submit);
        waitToast("原密码错误");

        type(edit, R.id.password, "123456");
        // A too-short new password passes the screen's checks and is refused by the server with
        // its password rule.
        type(edit, R.id.new_password, "abc");
        type(edit, R.id.affirm_password, "abc");
        click(edit, R.id.submit);
        waitToast("请输入6-24位数字字母组合密码");
        assertFalse(edit.isFinishing());
        // Clearing one of the fields disables submit again.
        type(edit, R.id.affirm_password, "");
        assertFalse(edit.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void changePhone() throws Exception {
        String phone = newShop();
        String fresh = freePhone();
        login(phone);
        // Built with its own controller rather than open(), so the test can pause and resume it
        // after the change and read the number it then shows.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = c.get();
        click(setting, R.id.phone);
        Activity edit = follow(setting);
        assertEquals(SettingPhoneActivity.class, edit.getClass());
        // The edit screen shows the phone currently bound to the logged-in shop.
        assertEquals("当前绑定手机号为：" + phone, text(edit, R.id.user_phone));
        // The code button is enabled only once a phone number has been typed.
        assertFalse(edit.findViewById(R.id.code_button).isEnabled());
        type(edit, R.id.phone, fresh);
        assertTrue(edit.findViewById(R.id.code_button).isEnabled());
        click(edit, R.id.code_button);
        // After a code is sent, the button is disabled and shows its countdown label.
        waitFor(() -> !edit.findViewById(R.id.code_button).isEnabled() && text(edit, R.id.code_button).startsWith("重新获取("));
        // server.smsCode returns the code the server issued for that number.
        type(edit, R.id.code, server.smsCode(fresh));
        click(edit, R.id.affirm);
        waitToast("手机号修改成功");
        assertTrue(edit.isFinishing());

        // After pause and resume, settings shows the new number; logging in with that number
        // proves the account moved.
        c.pause().resume();
        assertEquals(fresh, text(setting, R.id.phone_tv));
        login(fresh);
        assertEquals(fresh, AppUserUtils.getUserInfo(setting).getMobile());
    }

    @Test
    public void changePhoneMistakes() throws Exception {
        login(newShop());
        Activity edit = open(SettingPhoneActivity.class);
        // A ten-digit number keeps the code button off, and confirm is refused on the screen with
        // the 11-digit rule.
        type(edit, R.id.phone, "1390000000");
        type(edit, R.id.code, "123456");
        assertFalse(edit.findViewById(R.id.code_button).isEnabled());
        click(edit, R.id.affirm);
        assertEquals("请输入11位手机号", toast());

        String fresh = freePhone();
        type(edit, R.id.phone, fresh);
        click(edit, R.id.code_button);
        // Waits until the server has issued a code, so the wrong code typed next is checked
        // against a real one.
        waitFor(() -> server.smsCode(fresh) != null);
        settle();
        // Picks a code that surely differs from the issued one: 111111 if the issued code is
        // 000000, and 000000 otherwise.
        type(edit, R.id.code, server.smsCode(fresh).equals("000000") ? "111111" : "000000");
        click(edit, R.id.affirm);
        waitToast("验证码错误");

        // a number that another shop is bound to
        type(edit, R.id.phone, "13800000000");
        // Only the phone changes and the code keeps its last value, so the server's answer is its
        // check for a number already bound.
        click(edit, R.id.affirm);
        waitToast("该手机号已被其他账号绑定");
        assertFalse(edit.isFinishing());
    }

    /** Opens home, goes to its "my" tab and taps the given entry; returns the screen it starts. */
    private Activity fromMyTab(int id) {
        // The entry id is tapped on the home screen after the tab switch, and follow returns the
        // screen it started.
        Activity home = open(HomeActivity.class);
        click(home, R.id.home_bottom_my);
        click(home, id);
        return follow(home);
    }

    private LogInActivity logIn(String phone, String password) {
        // Toasts are cleared first, so waitToast only sees the messages of this login attempt.
        ShadowToast.reset();
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    private static boolean unread(RecyclerView rows, int i) {
        // A missing view holder, for a row that is not laid out, counts as read; a row is unread
        // when its red dot is visible.
        RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(i);
        return h != null && h.itemView.findViewById(R.id.red).getVisibility() == View.VISIBLE;
    }

    /** A finger drag on the list's refresh layout from y0 to y1 (down = refresh, up = load more). */
    private void drag(Activity a, float y0, float y1) {
        // Touch events go to the refresh layout with id smartRefres, not to the list inside it.
        View layout = a.findViewById(R.id.smartRefres);
        // All the events share this down time, and the moves come 10 ms apart.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves split the distance evenly, so a drag from 100 to 900 passes y=260, 420,
            // 580, 740 and 900.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y1, 0));
        // idle() lets the refresh or load-more that the gesture started run.
        idle();
    }

    private static String freePhone() {
        // The number is 15 followed by nine zero-padded random digits, so a draw of 12345 gives
        // 15000012345.
        return "15" + String.format("%09d", (long) (Math.random() * 1e9));
    }

    /** A shop of the calling test's own, registered through the server's API (password 123456). */
    static String newShop() {
        // Registration goes straight to the API: send-sms returns an sms_id, and register needs
        // that id together with the code the server issued for the number.
        String phone = freePhone();
        String smsId = api("/login/send-sms", "mobile", phone).getAsJsonObject().get("sms_id").getAsString();
        api("/login/register", "mobile", phone, "password", "123456", "sms_id", smsId, "code", server.smsCode(phone));
        return phone;
    }
}
