/*
 * Drives the home screen, scanning, the data and my tabs, and the shop's profile pages under
 * Robolectric against the test server's state. Each test seeds a newly approved shop through
 * newShop, and sometimes an order through newOrder, then logs in as that shop and works the
 * screens the way a user would. Checks read the screens, the activities they start, toasts, and
 * the server rows afterwards. scan and frame turn a text into a QR code inside a camera preview
 * frame and feed it to the capture screen. back moves the device clock forward first, so the
 * timing of two Back presses can be tested.
 */
package com.eldeto.manage.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.user.ScanResultActivity;
import com.eldeto.manage.view.activity.user.SelectMapActivity;
import com.eldeto.manage.view.activity.user.StoreAddressActivity;
import com.eldeto.manage.view.activity.user.StoreImageActivity;
import com.eldeto.manage.view.activity.user.StoreTagActivity;
import com.eldeto.manage.view.activity.user.StoreUserActivity;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.manage.lib.manager.zxing.android.CaptureActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home shell and menu, scanning an order, the data and my tabs, the shop's profile pages. */
public class HomeTest extends ScreenTest {

    @Before
    public void mediaStore() {
        // Registers Gallery under the media authority before each test, so MediaStore queries made
        // while picking images are answered by it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    @Test
    public void homeShellSwitchesTabsAndLeavesOnTwoQuickBacks() {
        HomeActivity home = home(newShop(false));
        ViewPager pager = home.findViewById(R.id.viewContent);
        click(home, R.id.home_bottom_data);
        // The bottom tabs map to pager pages 0, 1 and 2.
        assertEquals(1, pager.getCurrentItem());
        click(home, R.id.home_bottom_my);
        assertEquals(2, pager.getCurrentItem());
        back(home, 0);
        // The first Back on another tab only goes to page 0 and does not warn.
        assertEquals("back on another tab goes to the first", 0, pager.getCurrentItem());
        // A minute later no earlier press can count, so this Back only shows the warning toast.
        back(home, 60000);
        assertEquals("再按一次退出程序", toast());
        // 1600 ms after the warning is too late to count as a second press.
        back(home, 1600);
        assertFalse("a slow second back only warns again", home.isFinishing());
        // Within 1000 ms of the last warning the second Back closes the app.
        back(home, 1000);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeMenuOpensTheEightAreas() {
        HomeActivity home = home(newShop(false));
        GridView menu = home.findViewById(R.id.home_menu);
        String[] areas = {"order.OrderActivity", "serve.StoreServeActivity", "commodity.CommodityActivity",
                "vip.VipActivity", "market.MarketActivity", "business.BusinessSetActivity",
                "money.StoreMoneyActivity", "money.MarginActivity"};
        // The grid holds exactly eight entries, in the order of areas.
        assertEquals(8, menu.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            // Each click starts an activity, and follow checks which one is opened for that
            // position.
            menu.performItemClick(menu.getChildAt(i), i, i);
            assertEquals(APP + areas[i], follow(home).getClass().getName());
        }
        // The charge button outside the grid also opens the member area.
        click(home, R.id.charge);
        assertEquals(APP + "vip.VipActivity", follow(home).getClass().getName());
    }

    @Test
    public void scannedOrderQrCodeIsShownAndConsumed() throws Exception {
        String phone = newShop(false);
        // Status 1 gives a paid order that can still be consumed.
        String orderNo = newOrder(phone, "1");
        HomeActivity home = home(phone);
        // The payload is this shop's order prefix, the order number and a trailing space, and the
        // scan result page must read the number out of it.
        scan(home, "tafu:order_no=" + orderNo + " ");
        ScanResultActivity result = (ScanResultActivity) follow(home);
        RecyclerView rows = result.findViewById(R.id.scanResult);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("订单编号:" + orderNo, text(result, R.id.order_number));
        assertEquals("陈小姐", text(result, R.id.name));
        assertEquals("服务类型:小型犬洗澡", text(result, R.id.type));
        assertEquals("¥68.00", text(result, R.id.price));
        click(result, R.id.consume);
        // Consuming asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitToast("处理成功");
        assertTrue(result.isFinishing());
        // On the server the order now has status 2, consumed.
        assertEquals("2", order(orderNo).get("status").getAsString());
    }

    @Test
    public void scanRefusesOtherCodesAndTheServerRefusesAConsumedOrder() throws Exception {
        String phone = newShop(false);
        // Status 2 means the order is already consumed, so the server must refuse it.
        String orderNo = newOrder(phone, "2");
        HomeActivity home = home(phone);
        scan(home, "https://example.com/coupon?id=7");
        // A code without the order prefix is refused on the home screen itself.
        assertEquals("扫描错误，非本店二维码", toast());
        // After the refusal no result page is started.
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);

        // The result page is opened directly with the order number, since the scan path is already
        // covered.
        ScanResultActivity result = open(ScanResultActivity.class,
                new Intent(home, ScanResultActivity.class).putExtra("order_no", orderNo));
        RecyclerView rows = result.findViewById(R.id.scanResult);
        waitFor(() -> rows.getChildCount() == 1);
        click(result, R.id.consume);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitToast("该订单已核销");
        // After the refusal the page stays open.
        assertFalse(result.isFinishing());
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(APP + "order.OrderDetailsActivity", details.getComponent().getClassName());
        // The details page is given the order's server id, not its order number.
        assertEquals(order(orderNo).get("id").getAsString(), details.getStringExtra("id"));
    }

    @Test
    public void dataTabOpensTheThreeStatistics() {
        HomeActivity home = home(newShop(false));
        click(home, R.id.home_bottom_data);
        int[] entries = {R.id.order, R.id.vip, R.id.consumption};
        String[] titles = {"服务订单统计", "会员充值统计", "商品消费统计"};
        for (int i = 0; i < 3; i++) {
            click(home, entries[i]);
            assertEquals(titles[i], text(follow(home), R.id.toolbar_title));
        }
    }

    @Test
    public void myTabShowsTheShopAndUnreadDotAndCallsCustomerService() throws Exception {
        HomeActivity home = myTab(newShop(false));
        // false leaves the seeded messages unread, so the red dot appears once they are loaded.
        waitFor(() -> home.findViewById(R.id.rad_view).getVisibility() == View.VISIBLE);
        // The avatar shows the logo URL that newShop seeded.
        assertEquals(upload("shop.png"), shownUri(home.findViewById(R.id.user_head)));
        click(home, R.id.service);
        // The dial intent may start after the click returns, hence the wait.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // A second shop that has every message marked read.
        HomeActivity read = myTab(newShop(true));
        settle();
        assertEquals("all messages read: no dot", View.GONE, read.findViewById(R.id.rad_view).getVisibility());
    }

    @Test
    public void shopLogoIsPickedAndUploaded() throws Exception {
        Activity info = storeInfo(newShop(false));
        // galleryImage gives a picture in a single color, so its bytes can be compared later.
        File logo = galleryImage(0x3366cc);
        click(info, R.id.user_head);
        pick(info, logo);
        // The stored logo stops being the seeded shop.png only once the upload is done and the
        // user info is updated.
        waitFor(() -> !AppUserUtils.getUserInfo(info).getShop_logo().endsWith("/shop.png"));
        String url = AppUserUtils.getUserInfo(info).getShop_logo();
        assertEquals(url, shownUri(info.findViewById(R.id.user_head)));
        // The file at the new URL must match the picked file byte for byte.
        assertArrayEquals("the server keeps the picked file", Files.readAllBytes(logo.toPath()), download(url));
    }

    @Test
    public void shopTagsAreToggledAndSaved() {
        Activity info = storeInfo(newShop(false));
        click(info, R.id.item_tag);
        Activity tags = follow(info);
        TagFlowLayout list = tags.findViewById(R.id.tag_list);
        waitFor(() -> list.getChildCount() == 5);
        // The seeded tags have ids 1 and 3, so 2 of the 5 start checked.
        assertEquals("请选择店铺标签（2/5）", text(tags, R.id.tag_number));
        // Clicks toggle: the final state has positions 1 to 3 checked, so 0 and 2 started checked,
        // and clicking 0 off, 1 on and 3 on leaves three checked.
        for (int i : new int[]{0, 1, 3}) list.getChildAt(i).performClick();
        assertEquals("请选择店铺标签（3/5）", text(tags, R.id.tag_number));
        click(tags, R.id.save);
        waitToast("保存成功");
        assertTrue(tags.isFinishing());

        StoreTagActivity again = open(StoreTagActivity.class);
        TagFlowLayout saved = again.findViewById(R.id.tag_list);
        // A newly opened page must show the saved choice as loaded back from the server.
        waitFor(() -> saved.getChildCount() == 5);
        boolean[] checked = new boolean[5];
        for (int i = 0; i < 5; i++) checked[i] = ((CheckBox) saved.getChildAt(i)).isChecked();
        assertTrue(Arrays.equals(new boolean[]{false, true, true, true, false}, checked));
    }

    @Test
    public void shopPhotosArePickedCompressedUploadedAndSaved() throws Exception {
        Activity info = storeInfo(newShop(false));
        click(info, R.id.item_image);
        Activity photos = follow(info);
        TagFlowLayout tiles = photos.findViewById(R.id.imageList);
        // Two seeded photos plus the add tile.
        waitFor(() -> tiles.getChildCount() == 3);
        File red = galleryImage(0xcc3333);
        File green = galleryImage(0x33cc33);
        // Tile 2 is the add tile, which comes after the two photos.
        tiles.getChildAt(2).findViewById(R.id.seek_image).performClick();
        pick(photos, green, red);
        // Two picked photos plus the add tile, with the seeded two gone.
        assertEquals("the picked photos replace the shown ones", 3, tiles.getChildCount());
        click(photos, R.id.save);
        waitToast("保存成功");
        assertTrue(photos.isFinishing());

        SelectImageTableView saved = open(StoreImageActivity.class).findViewById(R.id.selectImageTableView);
        waitFor(() -> saved.getSelectImage().size() == 2);
        for (int i = 0; i < 2; i++) {
            String url = saved.getSelectImage().get(i).getPath();
            // Each saved photo was uploaded as a JPEG under the uploads path and can be downloaded
            // again.
            assertTrue(url, url.startsWith(upload("")) && url.endsWith(".jpg") && download(url).length > 0);
        }
    }

    @Test
    public void shopPhotosDeletedKeepTheRestAndNoneAsksForAPhoto() {
        login(newShop(false));
        StoreImageActivity photos = open(StoreImageActivity.class);
        TagFlowLayout tiles = photos.findViewById(R.id.imageList);
        waitFor(() -> tiles.getChildCount() == 3);
        // Removes the first seeded photo, shop.png, and keeps service.png.
        tiles.getChildAt(0).findViewById(R.id.delete_button).performClick();
        click(photos, R.id.save);
        waitToast("保存成功");
        StoreImageActivity again = open(StoreImageActivity.class);
        SelectImageTableView saved = again.findViewById(R.id.selectImageTableView);
        waitFor(() -> saved.getSelectImage().size() == 1);
        assertEquals(upload("service.png"), saved.getSelectImage().get(0).getPath());
        ((TagFlowLayout) again.findViewById(R.id.imageList)).getChildAt(0).findViewById(R.id.delete_button).performClick();
        click(again, R.id.save);
        assertEquals("请选择图片", toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void shopAddressIsPickedOnTheMap() {
        // Sets the device fix the test reads before any screen starts; the finally block clears it
        // so later tests don't inherit it.
        System.setProperty("location.lat", "39.9436");
        System.setProperty("location.lng", "116.4094");
        try {
            String phone = newShop(false);
            Activity info = storeInfo(phone);
            click(info, R.id.item_address);
            Activity address = follow(info);
            // The address page first shows the shop's seeded address.
            waitFor(() -> "浙江省杭州市西湖区文三路".equals(text(address, R.id.address_item)));
            assertEquals("文三路100号1楼", text(address, R.id.detail_address));
            Activity map = openMap(address);
            RecyclerView rows = map.findViewById(R.id.record_list);
            waitFor(() -> rows.getChildCount() > 1);
            // Row 0 is the place nearest the fix.
            assertEquals("the places near the fix, nearest first", "南锣鼓巷", text(map, R.id.location));
            search(map, "宠物");
            waitFor(() -> rows.getChildCount() == 1);
            assertEquals("东四宠物医院", text(map, R.id.location));
            // The distance is measured from the fix to the place and shown in km with one decimal.
            assertEquals("1.8km", text(map, R.id.distance));
            rows.getChildAt(0).performClick();
            returnTo(address, map);
            // Picking a row hands the place's name back to the address page.
            assertEquals("东四宠物医院", text(address, R.id.address_item));
            type(address, R.id.detail_address, "2号楼3层");
            click(address, R.id.submit);
            waitToast("设置地址成功");
            assertTrue(address.isFinishing());

            StoreAddressActivity again = open(StoreAddressActivity.class);
            waitFor(() -> "东四宠物医院".equals(text(again, R.id.address_item)));
            assertEquals("2号楼3层", text(again, R.id.detail_address));
            JsonObject shop = state.find("shops", "mobile", phone);
            // The stored coordinates are those of the picked place, not the device fix set above.
            assertEquals(39.9312, shop.get("lat").getAsDouble(), 1e-9);
            assertEquals(116.4233, shop.get("lng").getAsDouble(), 1e-9);
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lng");
        }
    }

    @Test
    public void mapSearchNeedsAKeywordEmptiesOnNoMatchAndNotSendingClearsTheAddress() {
        login(newShop(false));
        StoreAddressActivity address = open(StoreAddressActivity.class);
        // Submit is enabled once the seeded address has loaded.
        waitFor(() -> address.findViewById(R.id.submit).isEnabled());
        Activity map = openMap(address);
        RecyclerView rows = map.findViewById(R.id.record_list);
        waitFor(() -> rows.getChildCount() > 1);
        // An empty keyword is refused with a toast and no search is made.
        search(map, "");
        assertEquals("请输入关键字", toast());
        search(map, "火星基地");
        // A keyword that matches nothing empties the list.
        waitFor(() -> rows.getChildCount() == 0);
        // Not sending the address returns with the address field cleared, and submit is disabled
        // again.
        click(map, R.id.not_send_tv);
        returnTo(address, map);
        assertEquals("", text(address, R.id.address_item));
        assertFalse(address.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void mapSearchedBeforeTheFirstFixAndAgainAfterIt() {
        login(newShop(false));
        // only created: the device's fix has not arrived yet
        ActivityController<SelectMapActivity> c = Robolectric.buildActivity(SelectMapActivity.class).create();
        Activity map = c.get();
        RecyclerView rows = map.findViewById(R.id.record_list);
        // Searched before the fix arrives; the test only requires that the later search still
        // works.
        search(map, "宠物");
        c.start().resume().visible();
        waitFor(() -> rows.getChildCount() > 1);
        search(map, "宠物");
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("东四宠物医院", text(map, R.id.location));
        // Built by hand, so the activity is also torn down by hand.
        c.pause().stop().destroy();
    }

    @Test
    public void shopPrincipalIsChangedWithAFullPhone() {
        Activity info = storeInfo(newShop(false));
        click(info, R.id.item_user);
        Activity user = follow(info);
        waitFor(() -> "孙店长".equals(text(user, R.id.name)));
        assertEquals("13911112222", text(user, R.id.phone));
        type(user, R.id.name, "");
        // Any empty field disables submit.
        assertFalse("an empty field disables submit", user.findViewById(R.id.submit).isEnabled());
        type(user, R.id.name, "周经理");
        // A seven-digit number passes the empty check but is refused on submit.
        type(user, R.id.phone, "1376666");
        click(user, R.id.submit);
        assertEquals("请输入正确的联系电话", toast());
        type(user, R.id.phone, "13766668888");
        click(user, R.id.submit);
        waitToast("设置成功");
        assertTrue(user.isFinishing());
        StoreUserActivity again = open(StoreUserActivity.class);
        waitFor(() -> "周经理".equals(text(again, R.id.name)));
        assertEquals("13766668888", text(again, R.id.phone));
    }

    @Test
    public void qualificationPageShowsTheShopPapers() {
        HomeActivity home = myTab(newShop(false));
        click(home, R.id.aptitude);
        Activity papers = follow(home);
        // Every field of the papers page comes from the seeded shop.
        assertEquals("小爪宠物生活馆", text(papers, R.id.input_shop_name_tv));
        assertEquals("孙立", text(papers, R.id.input_legal_person_name_tv));
        assertEquals("孙店长", text(papers, R.id.input_charge_person_name_tv));
        assertEquals("13911112222", text(papers, R.id.input_charge_person_contact_info_tv));
        // The third licence slot is shown because the shop has three licences.
        assertEquals(View.VISIBLE, papers.findViewById(R.id.businessProve3).getVisibility());
        click(papers, R.id.businessProve2);
        Intent show = shadowOf(papers).getNextStartedActivity();
        assertEquals("com.manage.lib.view.image.ImageShowActivity", show.getComponent().getClassName());
        // The list puts two paper.png images before the three licences, so the second licence,
        // goods.png, sits at index 3.
        assertEquals(Arrays.asList(upload("paper.png"), upload("paper.png"), upload("paper.png"), upload("goods.png"),
                upload("service.png")), show.getStringArrayListExtra("url_list"));
        // The viewer opens at the image that was tapped.
        assertEquals(3, show.getIntExtra("current_key", -1));
    }

    // ---- a user's hands

    private static final String APP = "com.eldeto.manage.view.activity.";

    private HomeActivity home(String phone) {
        login(phone);
        // open starts HomeActivity directly, so no login screen is walked through.
        return open(HomeActivity.class);
    }

    private HomeActivity myTab(String phone) {
        HomeActivity home = home(phone);
        click(home, R.id.home_bottom_my);
        // The shop name shows once the shop's info has loaded on the my tab.
        waitFor(() -> "小爪宠物生活馆".equals(text(home, R.id.shop_name_tv)));
        return home;
    }

    private Activity storeInfo(String phone) {
        HomeActivity home = myTab(phone);
        click(home, R.id.loginPage);
        return follow(home);
    }

    /** Presses Back once the given time has passed on the device's clock. */
    private void back(Activity a, long afterMs) {
        // Moves the main looper's clock forward, so the screen's timing between presses sees the
        // gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMs));
        // Sends a full key press, down and then up, so the screen sees the press whichever event
        // it reacts to.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps 核销 on the home tab, holds the QR code of the text before the camera, hands the scan back. */
    private void scan(HomeActivity home, String text) throws Exception {
        // Registers camera 0 with orientation 90, so the capture screen finds a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        click(home, R.id.verify);
        // The capture screen is started for a result that goes back to the home screen.
        CaptureActivity capture = (CaptureActivity) followForResult(home);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // The fake surface never gets created by itself, so its callbacks are called directly to
        // let the screen open the camera and start the preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // The camera is a private field, read only to learn the preview size and to feed it a
        // frame.
        Field f = CaptureActivity.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One decodable frame is enough; the screen closes after a successful decode, which the
        // next line waits for.
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        waitFor(capture::isFinishing);
        // Hands the scan result back to the home screen.
        returnTo(home, capture);
    }

    /** One NV21 preview frame: the QR code of the text (a Bitmap) in the middle of a white page. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the height and is centered, for example 640x480 gives
        // side 360, left 140, top 60.
        int side = height * 3 / 4, left = (width - side) / 2, top = (height - side) / 2;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        Bitmap qr = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // NV21 has one luma byte per pixel followed by width*height/2 bytes of interleaved chroma.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luma 255 makes the whole page white.
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        // Chroma 128 is neutral, so the frame has no color at all.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < side; y++) {
            // Black and white pixels have green 0 and 255, so the green channel gives each pixel's
            // luma.
            for (int x = 0; x < side; x++) nv21[(top + y) * width + left + x] = (byte) Color.green(qr.getPixel(x, y));
        }
        return nv21;
    }

    private Activity openMap(Activity address) {
        click(address, R.id.address_item);
        // The map may be started after the click returns, so the test waits until an activity has
        // been started.
        waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
        return followForResult(address);
    }

    private static String shownUri(SimpleDraweeView view) throws Exception {
        // getMainUri is not public, so it is reached by reflection to learn which image the view
        // was given.
        Method uri = PipelineDraweeController.class.getDeclaredMethod("getMainUri");
        uri.setAccessible(true);
        // String.valueOf turns a missing URI into "null" instead of throwing.
        return String.valueOf(uri.invoke(view.getController()));
    }

    private static String upload(String name) {
        // With an empty name this gives the uploads prefix that uploaded URLs are checked against.
        return server.url() + "/uploads/" + name;
    }

    // ---- what other parties do on the server: the platform approves a shop, a customer orders

    /** A newly approved shop with three licences and two photos; returns its login phone. */
    private static String newShop(boolean readAllMessages) {
        List<String> read = new ArrayList<>();
        // Every message then in the table counts as read for this shop, so the unread dot stays
        // hidden.
        if (readAllMessages) for (JsonObject m : state.table("messages")) read.add(m.get("id").getAsString());
        return state.newShop("shop_name", "小爪宠物生活馆", "shop_logo", upload("shop.png"), "legal_person_name", "孙立",
                "principal_name", "孙店长", "principal_mobile", "13911112222", "address", "浙江省杭州市西湖区文三路",
                "address_name", "文三路100号1楼", "shop_imgs", new String[]{upload("shop.png"), upload("service.png")},
                "business_license", new String[]{upload("paper.png"), upload("goods.png"), upload("service.png")},
                "tag_ids", new String[]{"1", "3"}, "read_msg_ids", read);
    }

    /** A customer's paid order of a small dog's bath at the shop: status 1 to consume, 2 consumed. */
    private static String newOrder(String shopPhone, String status) {
        // Starts from a copy of the first stored order, so the shared seed row is left unchanged
        // and the table must hold at least one order.
        JsonObject order = state.table("orders").get(0).deepCopy();
        // nanoTime keeps the number distinct across orders made in the same run.
        String no = "SO" + System.nanoTime();
        order.addProperty("order_no", no);
        order.addProperty("status", status);
        order.addProperty("refund_status", "0");
        order.addProperty("service_name", "小型犬洗澡");
        order.addProperty("money", "68.00");
        // Dropping the deleted flag keeps the copy from inheriting it from the seed row.
        order.remove("deleted");
        state.add(shopPhone, "orders", order);
        return no;
    }

    private static JsonObject order(String orderNo) {
        return state.find("orders", "order_no", orderNo);
    }
}
