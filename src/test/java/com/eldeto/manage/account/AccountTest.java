package com.eldeto.manage.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.image.ImagePickerActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J1-J8: log in, register (SMS code, phone step, ID card and licence photos, shop info, result), forgotten password. */
public class AccountTest extends ScreenTest {

    // ---- J1 log in ----

    @Test
    public void approvedShopLogsInToHome() {
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.et_phone_number, "13800000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class, follow(login).getClass());
        assertEquals("萌宠之家宠物店", AppUserUtils.getUserInfo(login).getShop_name());
    }

    @Test
    public void loginChecksPhoneAndPasswordAndShowsRefusal() {
        LogInActivity login = open(LogInActivity.class);
        expectToast(() -> click(login, R.id.btn_login), "请输入11位手机号");
        type(login, R.id.et_phone_number, "1380000000");
        expectToast(() -> click(login, R.id.btn_login), "请输入11位手机号");
        type(login, R.id.et_phone_number, "13800000000");
        expectToast(() -> click(login, R.id.btn_login), "请输入登录密码");
        type(login, R.id.et_password, "654321");
        expectToast(() -> click(login, R.id.btn_login), "手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppUserUtils.getToken(login));
    }

    // ---- J2, J3 registration: phone step ----

    @Test
    public void smsCodeCountsDownThenCanBeAskedAgain() {
        RegisterActivity reg = openRegister();
        View p0 = page(reg, 0);
        TextView button = p0.findViewById(R.id.get_verification_code_tv);
        expectToast(() -> button.performClick(), "请输入正确的11位手机号");
        String phone = newPhone();
        typeIn(p0, R.id.input_phone_et, phone);
        button.performClick();
        waitFor(() -> !button.isEnabled());
        assertEquals("重新获取(60s)", button.getText().toString());
        assertEquals(6, server.smsCode(phone).length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新获取(1s)", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void phoneStepRegistersAndTheNewShopMustCompleteItsInfo() {
        String phone = newPhone();
        RegisterActivity reg = register(phone, "pw-12-ab");
        assertEquals("注册成功，请继续完善信息", toast());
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
        typeIn(p0, R.id.input_phone_et, phone.substring(1));
        expectToast(() -> clickIn(p0, R.id.next_tv), "请输入11位手机号");
        typeIn(p0, R.id.input_phone_et, phone);
        expectToast(() -> clickIn(p0, R.id.next_tv), "请输入验证码");
        typeIn(p0, R.id.input_ver_vode_et, "000000");
        typeIn(p0, R.id.input_pass_et, "12345");
        expectToast(() -> clickIn(p0, R.id.next_tv), "请输入6-24位数字字母组合密码");
        typeIn(p0, R.id.input_pass_et, "123456");
        expectToast(() -> clickIn(p0, R.id.next_tv), "请先阅读并同意《用户服务协议》");
        clickIn(p0, R.id.register_ck);
        expectToast(() -> clickIn(p0, R.id.next_tv), "验证码错误");
        typeIn(p0, R.id.input_phone_et, "13800000000");
        expectToast(() -> clickIn(p0, R.id.next_tv), "该手机号已注册，请直接登录");
        assertEquals(0, pager(reg).getCurrentItem());
    }

    // ---- J4, J5, J6 registration: photos and shop info ----

    @Test
    public void infoStepUploadsPhotosAndSubmitsForReview() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = register(phone, "123456");
        File[] photos = devicePhotos(3);
        completeInfo(reg, "新店" + phone, photos);
        assertEquals(2, pager(reg).getCurrentItem());
        View result = page(reg, 2);
        assertEquals("审核中", textIn(result, R.id.results));
        assertEquals("温馨提示：提交成功，请耐心等待平台审核，有结果会第一时间通知你", textIn(result, R.id.results_des));
        assertEquals(View.GONE, result.findViewById(R.id.resubmit).getVisibility());

        // logging in again shows the review page; the shop keeps the uploaded photos
        RegisterActivity again = loginTo(phone, "123456");
        assertEquals(2, pager(again).getCurrentItem());
        assertEquals("审核中", textIn(page(again, 2), R.id.results));
        UserInfoEntity shop = AppUserUtils.getUserInfo(again);
        assertEquals("新店" + phone, shop.getShop_name());
        assertSameImage(photos[0], shop.getLegal_person_idcard_front());
        assertSameImage(photos[1], shop.getLegal_person_idcard_back());
        assertEquals(2, shop.getBusiness_license().size());
        assertSameImage(photos[1], shop.getBusiness_license().get(1));
    }

    @Test
    public void infoStepAsksForEachFieldThenEachPhoto() throws Exception {
        RegisterActivity reg = register(newPhone(), "123456");
        View p1 = page(reg, 1);
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请输入店铺名称");
        typeIn(p1, R.id.input_shop_name_et, "小店");
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请输入法人姓名");
        typeIn(p1, R.id.input_legal_person_name_et, "张三");
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请输入负责人姓名");
        typeIn(p1, R.id.input_charge_person_name_et, "李四");
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请输入负责人联系方式");
        typeIn(p1, R.id.input_charge_person_contact_info_et, "13911112222");
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请上传法人身份证正面图片");
        File[] photos = devicePhotos(1);
        pick(reg, p1.findViewById(R.id.sfzFront_rel), 1002, photos[0]);
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请上传法人身份证反面图片");
        pick(reg, p1.findViewById(R.id.sfzReverse_rel), 1003, photos[0]);
        expectToast(() -> clickIn(p1, R.id.next_step_tv), "请上传营业执照图片");
        assertEquals(1, pager(reg).getCurrentItem());
    }

    // ---- J7 result page and resubmit ----

    @Test
    public void rejectedShopSeesReasonAndResubmits() throws Exception {
        String phone = newPhone();
        completeInfo(register(phone, "123456"), "初次店名", devicePhotos(3));
        reject(phone, "营业执照已过期");

        RegisterActivity reg = loginTo(phone, "123456");
        assertEquals(2, pager(reg).getCurrentItem());
        View result = page(reg, 2);
        assertEquals("已驳回", textIn(result, R.id.results));
        assertEquals("驳回原因：营业执照已过期", textIn(result, R.id.results_des));
        clickIn(result, R.id.resubmit);
        assertEquals(1, pager(reg).getCurrentItem());
        View p1 = page(reg, 1);
        assertEquals("初次店名", textIn(p1, R.id.input_shop_name_et));
        assertEquals("王法人", textIn(p1, R.id.input_legal_person_name_et));
        shown(p1, R.id.sfzFront, R.id.sfzReverse, R.id.businessProve);
        typeIn(p1, R.id.input_shop_name_et, "改后店名");
        clickIn(p1, R.id.next_step_tv);
        waitFor(() -> pager(reg).getCurrentItem() == 2);
        assertEquals("审核中", textIn(result, R.id.results));
        assertEquals(View.GONE, result.findViewById(R.id.resubmit).getVisibility());
        assertEquals(0, AppUserUtils.getUserInfo(reg).getCheck_status());

        RegisterActivity again = loginTo(phone, "123456");
        assertEquals("审核中", textIn(page(again, 2), R.id.results));
        assertEquals("改后店名", AppUserUtils.getUserInfo(again).getShop_name());
    }

    // ---- J8 forgotten password ----

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = newPhone();
        register(phone, "123456");
        leaveRegistration();
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.tv_forget_password);
        PasswordActivity pwd = (PasswordActivity) follow(login);
        type(pwd, R.id.input_phone_et, phone);
        click(pwd, R.id.get_ver_code_tv);
        waitFor(() -> !pwd.findViewById(R.id.get_ver_code_tv).isEnabled());
        assertEquals("重新获取(60s)", text(pwd, R.id.get_ver_code_tv));
        type(pwd, R.id.input_ver_code_et, server.smsCode(phone));
        type(pwd, R.id.input_new_pwd_et, "new-pass-1");
        click(pwd, R.id.ok_go_tv);
        waitToast("修改密码成功");
        assertTrue(pwd.isFinishing());

        LogInActivity old = open(LogInActivity.class);
        type(old, R.id.et_phone_number, phone);
        type(old, R.id.et_password, "123456");
        expectToast(() -> click(old, R.id.btn_login), "手机号或密码错误");
        loginTo(phone, "new-pass-1");
        assertEquals("请先完善信息", toast());
    }

    @Test
    public void passwordResetChecksEachFieldAndShowsRefusals() {
        PasswordActivity pwd = open(PasswordActivity.class);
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
        expectToast(() -> click(pwd, R.id.ok_go_tv), "该手机号未注册");
        type(pwd, R.id.input_phone_et, "13800000001");
        click(pwd, R.id.get_ver_code_tv);
        waitFor(() -> !pwd.findViewById(R.id.get_ver_code_tv).isEnabled());
        type(pwd, R.id.input_ver_code_et, "x" + server.smsCode("13800000001"));
        expectToast(() -> click(pwd, R.id.ok_go_tv), "验证码错误");
        assertFalse(pwd.isFinishing());
    }

    // ---- the user's hands ----

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** As ScreenTest.open, but the controllers stay here, so that screens the user leaves mid-test can be destroyed. */
    @Override
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** The user backs out of the registration screens: destroyed, they drop their event subscriptions. */
    private void leaveRegistration() {
        for (ActivityController<?> c : screens) {
            if (c.get() instanceof RegisterActivity && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
        idle();
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    private static final Random RND = new Random();

    private static String newPhone() {
        return "17" + String.format("%09d", RND.nextInt(1_000_000_000));
    }

    private void expectToast(Runnable action, String text) {
        ShadowToast.reset();
        action.run();
        waitToast(text);
    }

    private RegisterActivity openRegister() {
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.tv_sign_out);
        return (RegisterActivity) follow(login);
    }

    /** J2 + J3 as a user does them; ends on the info step. */
    private RegisterActivity register(String phone, String password) {
        RegisterActivity reg = openRegister();
        View p0 = page(reg, 0);
        typeIn(p0, R.id.input_phone_et, phone);
        clickIn(p0, R.id.get_verification_code_tv);
        waitFor(() -> !p0.findViewById(R.id.get_verification_code_tv).isEnabled());
        typeIn(p0, R.id.input_ver_vode_et, server.smsCode(phone));
        typeIn(p0, R.id.input_pass_et, password);
        clickIn(p0, R.id.register_ck);
        clickIn(p0, R.id.next_tv);
        waitFor(() -> pager(reg).getCurrentItem() == 1);
        return reg;
    }

    /** Logs in with a shop that is not approved; returns the registration screen it is sent to. */
    private RegisterActivity loginTo(String phone, String password) {
        leaveRegistration();
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (RegisterActivity) follow(login);
    }

    /** J4, J5, J6 on three photos: ID card front = photos[0], back = photos[1], licences = photos[2], photos[1]. */
    private void completeInfo(RegisterActivity reg, String shopName, File[] photos) throws Exception {
        View p1 = page(reg, 1);
        pick(reg, p1.findViewById(R.id.sfzFront_rel), 1002, photos[0]);
        pick(reg, p1.findViewById(R.id.sfzReverse_rel), 1003, photos[1]);
        pick(reg, p1.findViewById(R.id.businessProve_rel), 1004, photos[2], photos[1]);
        shown(p1, R.id.sfzFront, R.id.sfzReverse, R.id.businessProve);
        typeIn(p1, R.id.input_shop_name_et, shopName);
        typeIn(p1, R.id.input_legal_person_name_et, "王法人");
        typeIn(p1, R.id.input_charge_person_name_et, "李店长");
        typeIn(p1, R.id.input_charge_person_contact_info_et, "13911112222");
        clickIn(p1, R.id.next_step_tv);
        waitFor(() -> pager(reg).getCurrentItem() == 2);
    }

    /**
     * Taps a photo tile, ticks the given photos in the picker (which lists the device's images from
     * MediaStore), confirms, and hands the picker's answer back to the screen; waits for the upload.
     */
    private void pick(Activity screen, View tile, int requestCode, File... chosen) {
        tile.performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        assertEquals(requestCode, started.requestCode);
        ImagePickerActivity picker = open(ImagePickerActivity.class, started.intent);
        RecyclerView grid = picker.findViewById(R.id.rv_main_images);
        waitFor(() -> grid.getAdapter().getItemCount() == Gallery.FILES.size() + 1);
        for (File f : chosen) {
            View cell = grid.findViewHolderForAdapterPosition(Gallery.FILES.indexOf(f) + 1).itemView;
            cell.findViewById(R.id.tv_item_check).performClick();
            idle();
        }
        click(picker, R.id.tv_actionBar_commit);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Puts n new PNG photos on the device, newest first in the list. */
    private File[] devicePhotos(int n) throws Exception {
        Robolectric.buildContentProvider(Gallery.class).create("media");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File[] out = new File[n];
        for (int i = 0; i < n; i++) {
            BufferedImage img = new BufferedImage(20 + i, 12, BufferedImage.TYPE_INT_RGB);
            img.setRGB(i, 0, 0xff0000 + i);
            out[i] = new File(dir, "IMG_" + RND.nextInt(1_000_000) + "_" + i + ".png");
            ImageIO.write(img, "png", out[i]);
            Gallery.FILES.add(i, out[i]);
        }
        return out;
    }

    /** The server keeps the photo's very bytes under the URL it gave. */
    private static void assertSameImage(File file, String url) throws Exception {
        assertTrue(url, url.startsWith(server.url() + "/uploads/"));
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(file.toPath()), served);
    }

    /** The platform's review turns the shop down (done by the platform's staff, not by this app). */
    private static void reject(String phone, String reason) throws Exception {
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Method byMobile = db.getType().getDeclaredMethod("shopByMobile", String.class);
        byMobile.setAccessible(true);
        JsonObject shop = (JsonObject) byMobile.invoke(db.get(server), phone);
        shop.addProperty("check_status", 2);
        shop.addProperty("check_reason", reason);
    }

    /** Each photo tile shows a loaded picture (cropped to the tile), no longer the placeholder. */
    private void shown(View page, int... tiles) {
        for (int id : tiles) {
            ImageView v = page.findViewById(id);
            waitFor(() -> v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == v.getWidth());
        }
    }

    private static ViewPager pager(RegisterActivity reg) {
        return reg.findViewById(R.id.register);
    }

    private static View page(RegisterActivity reg, int i) {
        return ((RegisterContentAdapter) pager(reg).getAdapter()).newView(i);
    }

    private void typeIn(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
        idle();
    }

    private void clickIn(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private static String textIn(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The device's image store as MediaStore answers the picker: path, type, date added. */
    public static class Gallery extends ContentProvider {
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            FILES.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return c;
            long added = System.currentTimeMillis() / 1000;
            for (File f : FILES) {
                c.newRow().add(MediaStore.MediaColumns.DATA, f.getAbsolutePath())
                        .add(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        .add(MediaStore.MediaColumns.DATE_ADDED, added--);
            }
            return c;
        }

        // the picker only reads
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
