/*
 * Robolectric tests that drive MainActivity's guide screen and the library widgets it shows. Each
 * test opens the activity, taps guide entries by their label, and then checks the results through
 * Robolectric shadows: shown dialogs, toasts, started intents and the posted download
 * notification. Network cases talk to the test server from ScreenTest, to a local HttpServer, or
 * to an address nobody listens on. The private helpers at the end wait for a fresh answer dialog,
 * redraw the download notification into real views, and upload a file so that a download has
 * something to fetch.
 */
package com.eldeto.manage.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.MainActivity;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.google.gson.JsonParser;
import com.manage.lib.config.FileConfig;
import com.manage.lib.dialog.ProgressDialog;
import com.manage.lib.retrofit.download.NotificationDownloadUtils;
import com.manage.lib.view.LinearListView;
import com.manage.lib.view.SelectBarView;
import com.manage.lib.view.ViewPageCycleImageView;
import com.manage.lib.view.image.AnimImageShowActivity;
import com.manage.lib.view.image.ImageShowActivity;
import com.manage.lib.view.web.WebActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The library's guide screen "使用说明", the image viewers and the web page. */
public class GuideScreenTest extends ScreenTest {

    @Test
    public void versionCheckShownInRemindDialog() {
        MainActivity main = open(MainActivity.class);
        // The toolbar title confirms that the guide screen, not some other page, is showing.
        assertEquals("使用说明", text(main, R.id.toolbar_title));
        clickText(main, "网络请求（显示加载）");
        // Passing null accepts the first shown dialog that is not a ProgressDialog, so the loading
        // dialog is skipped and the server's answer is returned.
        Dialog dialog = newDialog(null);
        // Index 0 is the first dialog shown in this test, which must be the loading dialog that
        // came before the answer.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        String shown = dialogText(dialog, R.id.tv_dialog_content);
        // The whole answer text is the failure message, so a mismatch in version, APK address or
        // note is visible at once.
        assertTrue(shown, shown.contains("version='1.1.0'") && shown.contains("url='" + server.url() + "/uploads/app.apk'")
                && shown.contains("订单列表支持按手机号筛选"));
        dialog.findViewById(R.id.rl_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        clickText(main, "网络请求（不显示加载）");
        // Passing the first dialog makes the wait hold until a different instance appears, so the
        // old answer cannot satisfy it.
        assertTrue(dialogText(newDialog(dialog), R.id.tv_dialog_content).contains("version='1.1.0'"));
        // Three dialogs in all (one loading dialog and two answers) proves the second request
        // showed no loading dialog.
        assertEquals("no loading this time", 3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void versionCheckWithoutServerShowsTheError() {
        String url = System.getProperty("server.url");
        // Port 1 on loopback has no listener, so the connection is refused at once instead of
        // timing out.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            MainActivity main = open(MainActivity.class);
            clickText(main, "网络请求（显示加载）");
            assertEquals("网络连接失败，请检查网络", dialogText(newDialog(null), R.id.tv_dialog_content));
        } finally {
            // Restored in finally so later tests see the original address even when an assertion
            // above fails.
            System.setProperty("server.url", url);
        }
    }

    /** The guide's own APK URL names a host that can't be had: it fails; a file on the stand-in server downloads. */
    @Test
    public void downloadShowsProgressAndOffersTheInstaller() throws Exception {
        // FileConfig's paths are fixed at first load; Robolectric gives each test a new external dir.
        File root = new File(FileConfig.APP_PATH).getParentFile().getParentFile();
        // APP_PATH's grandparent is taken as the storage root, so the download directory lies
        // inside the external storage Robolectric reports for this test.
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // The login supplies the token that upload sends in its header, so it must come first.
        login("13800000000");
        byte[] apk = new byte[200_000];
        // A fixed seed keeps the bytes the same on each run, and random content lets the byte
        // comparison catch truncated or reordered data.
        new Random(17).nextBytes(apk);
        String url = upload(apk);

        MainActivity main = open(MainActivity.class);
        ProgressBar progress = main.findViewById(R.id.pb_progress);
        clickText(main, "版本更新下载App");
        // The failure is shown on the notification itself, so the test polls the drawn
        // notification until its result line becomes visible.
        waitFor(() -> notice(main, R.id.tv_result).getVisibility() == View.VISIBLE);
        assertEquals("下载失败", noticeText(main, R.id.tv_result));
        assertEquals("商家管理.apk", noticeText(main, R.id.tv_file_name));
        // The failed download never moved the on-screen progress bar.
        assertEquals(0, progress.getProgress());

        // Nothing else is called on the object, so constructing it is what starts the download.
        new NotificationDownloadUtils(main, url, FileConfig.APP_PATH, progress);
        // peek leaves the intent queued; getNextStartedActivity below consumes it for the
        // installer check.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(100, progress.getProgress());
        // The file is saved under the fixed name, not the uploaded name app-release.apk.
        File saved = new File(FileConfig.APP_PATH + "商家管理.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertInstaller(shadowOf(main).getNextStartedActivity());
        assertEquals("下载完成，点击安装", noticeText(main, R.id.tv_result));
        // Once finished, the notification hides its progress bar and keeps only the result line.
        assertEquals(View.INVISIBLE, notice(main, R.id.pb_progress).getVisibility());
    }

    /** An error answer is no download; a file sent in chunks is, and a tap on the notification offers it again. */
    @Test
    public void downloadOfAnErrorOrAChunkedFile() throws Exception {
        File root = new File(FileConfig.APP_PATH).getParentFile().getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        byte[] apk = new byte[50_000];
        new Random(5).nextBytes(apk);
        // Port 0 lets the system choose a free port, which is read back below to build the
        // address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // Only the path /app.apk is served, so the request to /error gets the 500 answer.
            boolean ok = ex.getRequestURI().getPath().equals("/app.apk");
            byte[] body = ok ? apk : "服务器错误".getBytes("UTF-8");
            ex.sendResponseHeaders(ok ? 200 : 500, ok ? 0 : body.length); // 0: chunked, no length
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort();
            MainActivity main = open(MainActivity.class);
            ProgressBar progress = main.findViewById(R.id.pb_progress);
            TextView percent = new TextView(main);
            new NotificationDownloadUtils(main, url + "/error", FileConfig.APP_PATH, progress, percent);
            waitFor(() -> notice(main, R.id.tv_result).getVisibility() == View.VISIBLE);
            assertEquals("下载失败", noticeText(main, R.id.tv_result));
            // After a failed download no installer intent was started.
            assertEquals(null, shadowOf(main).getNextStartedActivity());

            new NotificationDownloadUtils(main, url + "/app.apk", FileConfig.APP_PATH, progress, percent);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertArrayEquals(apk, Files.readAllBytes(new File(FileConfig.APP_PATH + "商家管理.apk").toPath()));
            assertInstaller(shadowOf(main).getNextStartedActivity());
            // With no Content-Length the total size is unknown, and the percentage shown must
            // still not be negative.
            assertFalse(percent.getText().toString().startsWith("-"));
            // the user taps the notification: its receiver offers the installer again
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("install"));
            // Runs the main looper so that the broadcast reaches its receiver before the check.
            idle();
            assertInstaller(shadowOf(main).getNextStartedActivity());
        } finally {
            // Stopping with no delay in finally frees the port even when the test fails.
            http.stop(0);
        }
    }

    /** The guide's tabs and carousel given other data, as on a refresh, and a list that was empty. */
    @Test
    public void tabsCarouselAndListTakeNewData() {
        MainActivity main = open(MainActivity.class);
        SelectBarView bar = main.findViewById(R.id.selectBarView);
        ViewGroup tabs = main.findViewById(R.id.ll_select);
        View indicator = main.findViewById(R.id.index_view);
        SelectBarView.InitDefaultItem<String> init = new SelectBarView.InitDefaultItem<String>() {
            @Override
            public void onCheckedChange(int tag, TextView itemView) {
            }

            @Override
            public void onInitItem(TextView itemView, String item) {
                itemView.setText(item);
            }
        };
        // Selecting the fifth tab first means the indicator starts away from the first tab before
        // the items are replaced.
        tabs.getChildAt(4).performClick();
        bar.addItem(Arrays.asList("美图", "新闻", "生活"), init);
        // Three children rather than eight shows that addItem replaces the old tabs instead of
        // adding to them.
        assertEquals(3, tabs.getChildCount());
        bar.addItem(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), init);
        // Half a second of looper time lets the indicator's movement finish before its position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A tolerance of one pixel allows for rounding; the indicator is back on the first tab
        // even though the fifth was selected earlier.
        assertEquals(0f, indicator.getTranslationX(), 1f);

        ViewPageCycleImageView carousel = main.findViewById(R.id.viewPageCycleImageView);
        // The two drawables serve as the two states of the page dots.
        carousel.setAdapter(new ArrayList<>(Arrays.asList(server.url() + "/uploads/shop.png", server.url() + "/uploads/goods.png")),
                R.drawable.base_round_30_white, R.drawable.base_round_30_303030);
        assertEquals("the pager and one row of dots", 2, carousel.getChildCount());
        // The dot row holds one dot for each of the two addresses.
        assertEquals(2, ((ViewGroup) carousel.getChildAt(1)).getChildCount());

        LinearListView list = new LinearListView(main);
        LinearListView.ItemInit<String> row = new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int position, String item, View itemView) {
                ((TextView) itemView).setText(item);
            }

            @Override
            public void onSetNullData(View view) {
            }
        };
        list.setItemNoNull(new ArrayList<>(), R.layout.item_text_select_bar, row);
        // An empty list hides the view completely instead of leaving blank space.
        assertEquals(View.GONE, list.getVisibility());
        list.setItemNoNull(Arrays.asList("美图", "新闻"), R.layout.item_text_select_bar, row);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One child is inflated from the given layout for each item.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void toastDialogsAndErrorViewRetry() {
        MainActivity main = open(MainActivity.class);
        clickText(main, "文本提示");
        // The entry's toast includes the current date, so the current year is the part that can be
        // checked.
        assertTrue(toast().contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));

        clickText(main, "确认对话框");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出登陆", dialogText(confirm, R.id.tv_dialog_content));
        confirm.findViewById(R.id.rl_dialog_cancel).performClick();
        // The toast is posted, so the looper must run before it can be read.
        idle();
        assertEquals("取消", toast());
        // The cancel button both shows its toast and closes the dialog.
        assertFalse(confirm.isShowing());
        clickText(main, "确认对话框");
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_confirm).performClick();
        idle();
        assertEquals("确定", toast());

        // Clearing toasts keeps the earlier "确定" from satisfying the check after the remind
        // dialog.
        ShadowToast.reset();
        clickText(main, "提示对话框");
        Dialog remind = ShadowDialog.getLatestDialog();
        // A new dialog instance is shown; the confirm dialog is not reused.
        assertTrue(remind != confirm && remind.isShowing());
        assertEquals("温馨提示", dialogText(remind, R.id.tv_dialog_title));
        remind.findViewById(R.id.rl_dialog_confirm).performClick();
        idle();
        assertFalse(remind.isShowing());
        assertEquals("确定", toast());

        clickText(main, "加载错误界面");
        assertEquals(View.VISIBLE, main.mErrorView.getVisibility());
        withText(main.mErrorView, "重新加载").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // One second of looper time is enough for the retry's delayed work to hide the error view
        // and close the loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, main.mErrorView.getVisibility());
        assertFalse(loading.isShowing());
    }

    @Test
    public void permissionsAndPickerWithoutPermission() {
        MainActivity main = open(MainActivity.class);
        clickText(main, "权限管理");
        assertEquals("true", toast());

        // Only the camera is denied, so the request below asks for the permissions the picker
        // still lacks.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        clickText(main, "选择图片#拍照");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The order of the requested permissions matters, because the result arrays passed below
        // pair with it position by position.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
        // The user refuses the camera: a dialog points to this app's settings page.
        main.onRequestPermissionsResult(ImageManager.REQUEST_PERMISSION_CAMERA_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("缺少权限：拍照或录像", dialogText(dialog, R.id.tv_dialog_title));
        assertEquals("设置 -> 应用 -> 商家管理 -> 权限", dialogText(dialog, R.id.tv_dialog_content));
        // Confirming the dialog opens the system's details page for this package, where the user
        // can grant the permission.
        dialog.findViewById(R.id.rl_dialog_confirm).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.eldeto.manage", settings.getData().toString());
        // Granted at the system's prompt: the picker opens.
        main.onRequestPermissionsResult(ImageManager.REQUEST_PERMISSION_CAMERA_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("com.eldeto.manage.view.activity.image.ImagePickerActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The carousel opens the viewer, follows the viewer's page; a tap on the picture closes it. */
    @Test
    public void carouselAndNetworkImageOpenTheViewer() {
        MainActivity main = open(MainActivity.class);
        ViewPageCycleImageView carousel = main.findViewById(R.id.viewPageCycleImageView);
        // Tapping the first page of the carousel starts the full-screen viewer.
        carousel.getViewPager().getChildAt(0).performClick();
        Activity viewer = follow(main);
        assertEquals(AnimImageShowActivity.class, viewer.getClass());
        // The viewer gets all four carousel addresses, not only the one that was tapped.
        assertEquals(4, viewer.getIntent().getStringArrayListExtra(ImageShowActivity.URL_LIST).size());
        // The viewer's content view holds the pager as its first child.
        ViewGroup pager = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(2);
        idle();
        // The carousel moves to the page the viewer turned to.
        assertEquals(2, carousel.getViewPager().getCurrentItem());
        pager.getChildAt(0).performClick();
        // A tap on the picture finishes the viewer.
        assertTrue(viewer.isFinishing());

        clickText(main, "加载网络图片");
        click(main, R.id.my_image_view);
        Activity single = follow(main);
        assertEquals(Arrays.asList("http://imgcdn.toutiaoyule.com/20191008/20191008133938808497_uf.jpg"),
                single.getIntent().getStringArrayListExtra(ImageShowActivity.URL_LIST));
        // A single image opens on page 0.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) ((ViewGroup) single.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());
    }

    /** The web page takes its title and address from its caller, loading dialog from page start to finish. */
    @Test
    public void webPageFromTheGuide() {
        MainActivity main = open(MainActivity.class);
        clickText(main, "加载web网页");
        WebActivity web = (WebActivity) follow(main);
        // The title and the page address come from the extras the guide put in the intent.
        assertEquals("百度", text(web, R.id.toolbar_title));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.ll_root)).getChildAt(0);
        assertEquals("https://www.baidu.com/", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the client's callbacks are called by hand to
        // simulate the page starting and finishing.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://www.baidu.com/", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.baidu.com/");
        // The loading dialog shown at page start is closed when the page finishes.
        assertFalse(loading.isShowing());
    }

    /** Waits for a shown dialog other than the given one (the server's answer). */
    private Dialog newDialog(Dialog old) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog counts only if it is new, still showing and not the loading dialog.
            return d != old && d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        // Read again after the wait, so it returns the dialog that met the condition unless a
        // newer one was shown in between.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog d, int id) {
        // The id must name a TextView inside the dialog, or the cast fails.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A view of the download notification as the status bar draws it. */
    private static View notice(Context c, int id) {
        // The download posts its notification with id 0, so that is the one read.
        Notification n = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // Applying the RemoteViews inflates a fresh copy on each call, so it reflects the latest
        // update of the notification.
        return n.contentView.apply(c, new FrameLayout(c)).findViewById(id);
    }

    private static String noticeText(Context c, int id) {
        return ((TextView) notice(c, id)).getText().toString();
    }

    private static void assertInstaller(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is offered through a content URI from the library's FileProvider, not a file
        // path.
        assertEquals("com.manage.lib.fileProvider", install.getData().getAuthority());
        // Only the end of the path is checked, because the storage root changes from test to test.
        assertTrue(install.getData().getPath().endsWith("/petMerchant/apk/商家管理.apk"));
    }

    /** Puts a file on the stand-in server through its upload endpoint, as the logged-in shop. */
    private static String upload(byte[] bytes) throws Exception {
        // The file goes in the multipart field imgFile with a generic binary type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("imgFile", "app-release.apk",
                RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request request = new Request.Builder().url(server.url() + "/upload/upload-img")
                .header("token", AppUserUtils.getToken(RuntimeEnvironment.getApplication())).post(body).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        // The answer's data.absolute_path is the full address the download then fetches.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("absolute_path").getAsString();
    }
}
