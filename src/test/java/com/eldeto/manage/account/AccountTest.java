/*
 * Exercises the account screens the way a user would: login, the multi-page registration pager
 * (phone and SMS step, shop info with photos, review result), resubmitting after a rejection, and
 * password reset. Each check types into fields, taps, and waits for the toast, the next activity
 * or the pager page that follows. Phones are random per test, so registrations do not collide with
 * the approved shop 13800000000. Every screen opened here is recorded in screens, so registration
 * screens can be destroyed before a later login, and any still alive are destroyed after each
 * test.
 */
package com.eldeto.manage.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.user.LogInActivity;
import com.eldeto.manage.view.activity.user.PasswordActivity;
import com.eldeto.manage.view.activity.user.RegisterActivity;
import com.eldeto.manage.view.adapter.RegisterContentAdapter;
import com.google.gson.JsonObject;
import com.manage.lib.model.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Log in, register (SMS code, phone step, ID card and licence photos, shop info, result), forgotten password. */
public class AccountTest extends ScreenTest {

    // ---- log in ----

    @Test
    public void approvedShopLogsInToHome() {
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.et_phone_number, "13800000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The toast and the finishing flag must both hold by the time the next activity is queued.
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class, follow(login).getClass());
        // Login stores the server's user record locally; the shop name comes from that record.
        assertEquals("萌宠之家宠物店", AppUserUtils.getUserInfo(login).getShop_name());
    }

    @Test
    public void loginChecksPhoneAndPasswordAndShowsRefusal() {
        LogInActivity login = open(LogInActivity.class);
        // The fields are checked in order, so an empty phone is refused first; ten digits get the
        // same refusal.
        expectToast(() -> click(login, R.id.btn_login), "请输入11位手机号");
        type(login, R.id.et_phone_number, "1380000000");
        expectToast(() -> click(login, R.id.btn_login), "请输入11位手机号");
        type(login, R.id.et_phone_number, "13800000000");
        expectToast(() -> click(login, R.id.btn_login), "请输入登录密码");
        type(login, R.id.et_password, "654321");
        expectToast(() -> click(login, R.id.btn_login), "手机号或密码错误");
        // A refused login starts nothing and stores no token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppUserUtils.getToken(login));
    }

    // ---- registration: phone step ----

    @Test
    public void smsCodeCountsDownThenCanBeAskedAgain() {
        RegisterActivity reg = openRegister();
        View p0 = page(reg, 0);
        TextView button = p0.findViewById(R.id.get_verification_code_tv);
        expectToast(() -> button.performClick(), "请输入正确的11位手机号");
        String phone = newPhone();
        type(p0, R.id.input_phone_et, phone);
        button.performClick();
        // The code request completes asynchronously; the button turns disabled only once it is
        // answered.
        waitFor(() -> !button.isEnabled());
        assertEquals("重新获取(60s)", button.getText().toString());
        // The fake server keeps the code it sent for each phone; six digits are expected.
        assertEquals(6, server.smsCode(phone).length());
        // Advancing the main looper by 59 s moves the counter from 60 to 60 − 59 = 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新获取(1s)", button.getText().toString());
        // One more second ends the countdown; the label drops its "(Ns)" suffix and the button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void phoneStepRegistersAndTheNewShopMustCompleteItsInfo() {
        String phone = newPhone();
        RegisterActivity reg = register(phone, "pw-12-ab");
        assertEquals("注册成功，请继续完善信息", toast());
        // Page 1 of the pager is the shop-info step.
        assertEquals(1, pager(reg).getCurrentItem());
        // the whole password, "-" and all, was kept: logging in with it asks for the shop's info
        RegisterActivity again = loginTo(phone, "pw-12-ab");
        assertEquals("请先完善信息", toast());
        assertEquals(1, pager(again).getCurrentItem());
    }

    @Test
    public void phoneStepChecksEachFieldAndShowsRefusals() {
        RegisterActivity reg = openRegister();
        View p0 = page(reg, 0);
        String phone = newPhone();
        // Dropping the first digit leaves ten digits, which the length check refuses.
        type(p0, R.id.input_phone_et, phone.substring(1));
        expectToast(() -> click(p0, R.id.next_tv), "请输入11位手机号");
        type(p0, R.id.input_phone_et, phone);
        expectToast(() -> click(p0, R.id.next_tv), "请输入验证码");
        // A wrong code passes the local checks, so the refusal for it can only come later, from
        // the server.
        type(p0, R.id.input_ver_vode_et, "000000");
        type(p0, R.id.input_pass_et, "12345");
        // Five characters fall below the six-character minimum.
        expectToast(() -> click(p0, R.id.next_tv), "请输入6-24位数字字母组合密码");
        type(p0, R.id.input_pass_et, "123456");
        expectToast(() -> click(p0, R.id.next_tv), "请先阅读并同意《用户服务协议》");
        click(p0, R.id.register_ck);
        // With every local check passed, the server refuses the unsent code.
        expectToast(() -> click(p0, R.id.next_tv), "验证码错误");
        type(p0, R.id.input_phone_et, "13800000000");
        // The approved shop's number is refused before any code check would matter, and the pager
        // stays on page 0.
        expectToast(() -> click(p0, R.id.next_tv), "该手机号已注册，请直接登录");
        assertEquals(0, pager(reg).getCurrentItem());
    }

    // ---- registration: photos and shop info ----

    @Test
    public void infoStepUploadsPhotosAndSubmitsForReview() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = register(phone, "123456");
        File[] photos = devicePhotos(3);
        completeInfo(reg, "新店" + phone, photos);
        assertEquals(2, pager(reg).getCurrentItem());
        View result = page(reg, 2);
        // A fresh submission lands on the result page with the in-review texts, and resubmitting
        // is hidden.
        assertEquals("审核中", text(result, R.id.results));
        assertEquals("温馨提示：提交成功，请耐心等待平台审核，有结果会第一时间通知你", text(result, R.id.results_des));
        assertEquals(View.GONE, result.findViewById(R.id.resubmit).getVisibility());

        // logging in again shows the review page; the shop keeps the uploaded photos
        RegisterActivity again = loginTo(phone, "123456");
        assertEquals(2, pager(again).getCurrentItem());
        assertEquals("审核中", text(page(again, 2), R.id.results));
        UserInfoEntity shop = AppUserUtils.getUserInfo(again);
        assertEquals("新店" + phone, shop.getShop_name());
        assertSameImage(photos[0], shop.getLegal_person_idcard_front());
        assertSameImage(photos[1], shop.getLegal_person_idcard_back());
        // completeInfo sends two licence photos, photos[2] then photos[1], so index 1 holds
        // photos[1].
        assertEquals(2, shop.getBusiness_license().size());
        assertSameImage(photos[1], shop.getBusiness_license().get(1));
    }

    @Test
    public void infoStepAsksForEachFieldThenEachPhoto() throws Exception {
        RegisterActivity reg = register(newPhone(), "123456");
        View p1 = page(reg, 1);
        expectToast(() -> click(p1, R.id.next_step_tv), "请输入店铺名称");
        type(p1, R.id.input_shop_name_et, "小店");
        expectToast(() -> click(p1, R.id.next_step_tv), "请输入法人姓名");
        type(p1, R.id.input_legal_person_name_et, "张三");
        expectToast(() -> click(p1, R.id.next_step_tv), "请输入负责人姓名");
        type(p1, R.id.input_charge_person_name_et, "李四");
        expectToast(() -> click(p1, R.id.next_step_tv), "请输入负责人联系方式");
        type(p1, R.id.input_charge_person_contact_info_et, "13911112222");
        expectToast(() -> click(p1, R.id.next_step_tv), "请上传法人身份证正面图片");
        File[] photos = devicePhotos(1);
        // Request codes 1002, 1003 and 1004 belong to the ID front, ID back and licence tiles; a
        // wrong code fails inside pick.
        pick(reg, p1.findViewById(R.id.sfzFront_rel), 1002, photos[0]);
        expectToast(() -> click(p1, R.id.next_step_tv), "请上传法人身份证反面图片");
        pick(reg, p1.findViewById(R.id.sfzReverse_rel), 1003, photos[0]);
        expectToast(() -> click(p1, R.id.next_step_tv), "请上传营业执照图片");
        // The missing licence keeps the pager on the info page.
        assertEquals(1, pager(reg).getCurrentItem());
    }

    // ---- result page and resubmit ----

    @Test
    public void rejectedShopSeesReasonAndResubmits() throws Exception {
        String phone = newPhone();
        completeInfo(register(phone, "123456"), "初次店名", devicePhotos(3));
        // Rejects the shop in the fake server's state, as the platform would.
        reject(phone, "营业执照已过期");

        RegisterActivity reg = loginTo(phone, "123456");
        assertEquals(2, pager(reg).getCurrentItem());
        View result = page(reg, 2);
        assertEquals("已驳回", text(result, R.id.results));
        assertEquals("驳回原因：营业执照已过期", text(result, R.id.results_des));
        click(result, R.id.resubmit);
        assertEquals(1, pager(reg).getCurrentItem());
        View p1 = page(reg, 1);
        // The resubmit form is refilled from the stored shop record, including the legal person
        // name that completeInfo typed.
        assertEquals("初次店名", text(p1, R.id.input_shop_name_et));
        assertEquals("王法人", text(p1, R.id.input_legal_person_name_et));
        // The earlier photos load again, so only the name is changed before submitting.
        shown(p1, R.id.sfzFront, R.id.sfzReverse, R.id.businessProve);
        type(p1, R.id.input_shop_name_et, "改后店名");
        click(p1, R.id.next_step_tv);
        waitFor(() -> pager(reg).getCurrentItem() == 2);
        assertEquals("审核中", text(result, R.id.results));
        assertEquals(View.GONE, result.findViewById(R.id.resubmit).getVisibility());
        // After resubmitting, the locally stored status is 0, the in-review value; reject had set
        // it to 2.
        assertEquals(0, AppUserUtils.getUserInfo(reg).getCheck_status());

        RegisterActivity again = loginTo(phone, "123456");
        assertEquals("审核中", text(page(again, 2), R.id.results));
        assertEquals("改后店名", AppUserUtils.getUserInfo(again).getShop_name());
    }

    // ---- forgotten password ----

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = newPhone();
        register(phone, "123456");
        // Destroys the registration screen left from the phone step, so it drops its event
        // subscriptions before the password is reset.
        leaveRegistration();
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.tv_forget_password);
        PasswordActivity pwd = (PasswordActivity) follow(login);
        type(pwd, R.id.input_phone_et, phone);
        click(pwd, R.id.get_ver_code_tv);
        waitFor(() -> !pwd.findViewById(R.id.get_ver_code_tv).isEnabled());
        assertEquals("重新获取(60s)", text(pwd, R.id.get_ver_code_tv));
        // Uses the code the server actually sent after the request above.
        type(pwd, R.id.input_ver_code_et, server.smsCode(phone));
        type(pwd, R.id.input_new_pwd_et, "new-pass-1");
        click(pwd, R.id.ok_go_tv);
        waitToast("修改密码成功");
        assertTrue(pwd.isFinishing());

        LogInActivity old = open(LogInActivity.class);
        type(old, R.id.et_phone_number, phone);
        type(old, R.id.et_password, "123456");
        // The old password no longer works.
        expectToast(() -> click(old, R.id.btn_login), "手机号或密码错误");
        loginTo(phone, "new-pass-1");
        // The new password logs in, and the unfinished shop is still sent to complete its info.
        assertEquals("请先完善信息", toast());
    }

    @Test
    public void passwordResetChecksEachFieldAndShowsRefusals() {
        PasswordActivity pwd = open(PasswordActivity.class);
        // Seven digits: requesting a code and submitting give different refusal texts for the same
        // short phone.
        type(pwd, R.id.input_phone_et, "1390000");
        expectToast(() -> click(pwd, R.id.get_ver_code_tv), "请输入正确的11位手机号");
        expectToast(() -> click(pwd, R.id.ok_go_tv), "请输入11位手机号");
        String phone = newPhone();
        type(pwd, R.id.input_phone_et, phone);
        expectToast(() -> click(pwd, R.id.ok_go_tv), "请输入验证码");
        type(pwd, R.id.input_ver_code_et, "123456");
        type(pwd, R.id.input_new_pwd_et, "abc");
        expectToast(() -> click(pwd, R.id.ok_go_tv), "请输入6-24位数字字母组合密码");
        type(pwd, R.id.input_new_pwd_et, "abcdef");
        // A fresh random phone passes every local check and is refused by the server as
        // unregistered.
        expectToast(() -> click(pwd, R.id.ok_go_tv), "该手机号未注册");
        type(pwd, R.id.input_phone_et, "13800000001");
        click(pwd, R.id.get_ver_code_tv);
        waitFor(() -> !pwd.findViewById(R.id.get_ver_code_tv).isEnabled());
        // Prefixing "x" to the real code makes it wrong while the phone is registered.
        type(pwd, R.id.input_ver_code_et, "x" + server.smsCode("13800000001"));
        expectToast(() -> click(pwd, R.id.ok_go_tv), "验证码错误");
        assertFalse(pwd.isFinishing());
    }

    // ---- the user's hands ----

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** As ScreenTest.open, but the controllers stay here, so that screens the user leaves mid-test can be destroyed. */
    @Override
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views have
        // laid-out sizes.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** The user backs out of the registration screens: destroyed, they drop their event subscriptions. */
    private void leaveRegistration() {
        for (ActivityController<?> c : screens) {
            // A controller is destroyed only once; a screen the app has already destroyed is
            // skipped.
            if (c.get() instanceof RegisterActivity && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
        idle();
    }

    /**
     * Destroys every screen still alive after each test, in opening order.
     */
    @After
    public void closeAll() {
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /**
     * Unseeded, so each run draws different phones.
     */
    private static final Random RND = new Random();

    private static String newPhone() {
        // "17" plus nine zero-padded digits gives 11 digits; for example, 42 becomes
        // "17000000042".
        return "17" + String.format("%09d", RND.nextInt(1_000_000_000));
    }

    private void expectToast(Runnable action, String text) {
        // Clearing earlier toasts first means waitToast can only match one that the action caused.
        ShadowToast.reset();
        action.run();
        waitToast(text);
    }

    private RegisterActivity openRegister() {
        LogInActivity login = open(LogInActivity.class);
        // The tv_sign_out link on the login screen opens the registration screen; the cast fails
        // if anything else starts.
        click(login, R.id.tv_sign_out);
        return (RegisterActivity) follow(login);
    }

    /** The SMS code and the phone step as a user does them; ends on the info step. */
    private RegisterActivity register(String phone, String password) {
        RegisterActivity reg = openRegister();
        View p0 = page(reg, 0);
        type(p0, R.id.input_phone_et, phone);
        click(p0, R.id.get_verification_code_tv);
        // The button turns disabled only once the code request is answered, so the server holds
        // the code read next.
        waitFor(() -> !p0.findViewById(R.id.get_verification_code_tv).isEnabled());
        type(p0, R.id.input_ver_vode_et, server.smsCode(phone));
        type(p0, R.id.input_pass_et, password);
        click(p0, R.id.register_ck);
        click(p0, R.id.next_tv);
        // Success moves the pager to the info page; waiting on it covers the asynchronous reply.
        waitFor(() -> pager(reg).getCurrentItem() == 1);
        return reg;
    }

    /** Logs in with a shop that is not approved; returns the registration screen it is sent to. */
    private RegisterActivity loginTo(String phone, String password) {
        // Registration screens still alive from earlier steps are destroyed first, so only the new
        // one reacts.
        leaveRegistration();
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The cast throws if the login leads anywhere but registration, for example to home for an
        // approved shop.
        return (RegisterActivity) follow(login);
    }

    /** The photos and shop info step on three photos: ID card front = photos[0], back = photos[1], licences = photos[2], photos[1]. */
    private void completeInfo(RegisterActivity reg, String shopName, File[] photos) throws Exception {
        View p1 = page(reg, 1);
        pick(reg, p1.findViewById(R.id.sfzFront_rel), 1002, photos[0]);
        pick(reg, p1.findViewById(R.id.sfzReverse_rel), 1003, photos[1]);
        // Two photos go to the licence tile in this order, which fixes the licence list order on
        // the server.
        pick(reg, p1.findViewById(R.id.businessProve_rel), 1004, photos[2], photos[1]);
        // Waits until all three tiles show loaded pictures before the text fields are filled.
        shown(p1, R.id.sfzFront, R.id.sfzReverse, R.id.businessProve);
        type(p1, R.id.input_shop_name_et, shopName);
        type(p1, R.id.input_legal_person_name_et, "王法人");
        type(p1, R.id.input_charge_person_name_et, "李店长");
        type(p1, R.id.input_charge_person_contact_info_et, "13911112222");
        click(p1, R.id.next_step_tv);
        waitFor(() -> pager(reg).getCurrentItem() == 2);
    }

    /** Taps a photo tile, picks the photos in the image picker it starts for this request code; waits for the upload. */
    private void pick(Activity screen, View tile, int requestCode, File... chosen) {
        // The tap starts the image picker; idle lets it be started before the photos are chosen.
        tile.performClick();
        idle();
        pick(screen, chosen);
        // Checks the request code of the picker the tile started, so each tile is tied to its
        // slot.
        assertEquals(requestCode, started.requestCode);
        // Per the method's comment, this waits for the upload of the chosen photos to finish.
        settle();
    }

    /** Puts n new PNG photos on the device, newest first in the list. */
    private File[] devicePhotos(int n) throws Exception {
        // Registers the Gallery provider under the "media" authority, so the picker can query the
        // photos.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        File[] out = new File[n];
        // Photos are made from the last index down, so out[0] is created last and is the newest;
        // for n = 3 the arguments are 0xff0002, 0xff0001 and 0xff0000 in that order.
        for (int i = n - 1; i >= 0; i--) out[i] = galleryImage(0xff0000 + i);
        return out;
    }

    /** The server keeps the photo's very bytes under the URL it gave. */
    private static void assertSameImage(File file, String url) throws Exception {
        // The URL must point under the fake server's /uploads/ path.
        assertTrue(url, url.startsWith(server.url() + "/uploads/"));
        // The downloaded bytes must equal the file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(file.toPath()), download(url));
    }

    /** The platform's review turns the shop down (done by the platform's staff, not by this app). */
    private static void reject(String phone, String reason) {
        JsonObject shop = state.find("shops", "mobile", phone);
        // Status 2 is the rejected state, and the result page shows the reason from check_reason.
        shop.addProperty("check_status", 2);
        shop.addProperty("check_reason", reason);
    }

    /** Each photo tile shows a loaded picture (cropped to the tile), no longer the placeholder. */
    private void shown(View page, int... tiles) {
        for (int id : tiles) {
            ImageView v = page.findViewById(id);
            // A tile counts as loaded once its drawable's intrinsic width equals the view's width,
            // so a differently sized placeholder does not pass.
            waitFor(() -> v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == v.getWidth());
        }
    }

    private static ViewPager pager(RegisterActivity reg) {
        return reg.findViewById(R.id.register);
    }

    private static View page(RegisterActivity reg, int i) {
        // Reads a pager page through the adapter's newView, so it depends on that method's return
        // for index i.
        return ((RegisterContentAdapter) pager(reg).getAdapter()).newView(i);
    }
}
