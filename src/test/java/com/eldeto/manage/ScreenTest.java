package com.eldeto.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.server.ServerState;
import com.eldeto.manage.server.StubServer;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.eldeto.manage.view.activity.image.ImagePickerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.manage.lib.manager.HintManager;
import com.manage.lib.retrofit.RetrofitFactory;
import com.eldeto.manage.view.activity.user.LogInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Shared by the job tests: the stand-in server, a clean app state, and a user's hands on a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ScreenTest {
    protected static StubServer server;
    /** The server's state, for what other parties do on it. */
    protected static ServerState state;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    static {
        // URLs fixed in the code name outside hosts: send them to a closed local port, never out (127.* stays direct)
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
        state = new ServerState(server);
    }

    @Before
    public void cleanApp() throws Exception {
        // each Robolectric sandbox (another graphics mode, say) has its own server: point the app at this one
        System.setProperty("server.url", server.url());
        RetrofitFactory.init(RuntimeEnvironment.getApplication());
        Field prefs = Class.forName("com.manage.lib.utils.PreferencesUtils").getDeclaredField("mPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // as on a device, starting a screen that the manifest lacks fails; the phone's dialer, installer,
        // settings and permission dialog are there
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        systemScreen("com.android.dialer", dial);
        IntentFilter settings = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.addDataScheme("package");
        systemScreen("com.android.settings", settings);
        systemScreen("com.android.packageinstaller", IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        systemScreen(RuntimeEnvironment.getApplication().getPackageManager().getPermissionControllerPackageName(), new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS));
    }

    private static void systemScreen(String app, IntentFilter filter) {
        ComponentName screen = new ComponentName(app, app + ".Screen");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** Logs in through the login screen, as a user does; the token and user are stored by the app. */
    protected void login(String phone) {
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** Screens are destroyed after each test, so they leave no EventBus subscribers behind. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** Opens the screen that the given screen started last. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the loading dialog that a request shows is gone, then a little more for its answer. */
    protected void settle() {
        waitFor(() -> {
            Dialog d = HintManager.getInstance().mProgressDialog;
            return d == null || !d.isShowing();
        });
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view to click", v != null);
        v.performClick();
        idle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the given text. */
    protected void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Logs in the stocked shop; a fresh tag for this test's names. */
    protected String login() {
        login("13800000000");
        return Long.toString(System.nanoTime() % 1679616L, 36);
    }

    /** Opens home and taps the item of its menu; the screen it starts. */
    protected Activity fromMenu(int item) {
        HomeActivity home = open(HomeActivity.class);
        GridView menu = home.findViewById(R.id.home_menu);
        menu.performItemClick(menu.getChildAt(item), item, item);
        return follow(home);
    }

    /** The request of the screen that followForResult opened last. */
    protected ShadowActivity.IntentForResult started;

    /** Opens the screen that `from` started for a result; returnTo hands that result back when it closes. */
    protected Activity followForResult(Activity from) {
        started = shadowOf(from).getNextStartedActivityForResult();
        return follow(from);
    }

    /** The closed screen's result goes back to the screen that started it. */
    protected void returnTo(Activity to, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    protected void type(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
        idle();
    }

    protected void click(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static List<String> texts(View v, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(v, id));
        return out;
    }

    /** The first text view showing this text, looking only into what is visible; null if none. */
    protected static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static TextView withText(View root, String text) {
        TextView t = findText(root, text);
        assertTrue("no " + text, t != null);
        return t;
    }

    protected void clickText(Activity a, String text) {
        withText(a.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Taps the screen's submit button and waits for the toast. */
    protected void submit(Activity a, String expected) {
        ShadowToast.reset();
        click(a, R.id.submit);
        waitToast(expected);
    }

    /** Types the keyword in the screen's search field and presses search on the keyboard. */
    protected void search(Activity a, String keyword) {
        TextView input = a.findViewById(R.id.input_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Turns the number wheels of the dialog on top to these values, in order, and taps its 确定. */
    protected void turnWheels(int... values) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog, wheels);
        for (int i = 0; i < values.length; i++) {
            // as turning the month does for the days
            if (wheels.get(i).getMaxValue() < values[i]) wheels.get(i).setMaxValue(values[i]);
            wheels.get(i).setValue(values[i]);
        }
        withText(dialog, "确定").performClick();
        idle();
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps a day field, turns its wheels to today + days and confirms; then the toast, or none and the day shown. */
    protected void pickDay(Activity a, int field, int days, String toast) {
        ShadowToast.reset();
        click(a, field);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        turnWheels(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(toast, toast());
        if (toast == null) assertEquals(day(days), text(a, field));
    }

    /** Today + days as yyyy-MM-dd. */
    protected static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The names in the category menu on the left. */
    protected static List<String> menu(Activity a) {
        ViewGroup menu = a.findViewById(R.id.left_tag);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) out.add(text(menu.getChildAt(i), R.id.text));
        return out;
    }

    protected static View menuItem(Activity a, String name) {
        int i = menu(a).indexOf(name);
        assertTrue("no category " + name, i >= 0);
        return ((ViewGroup) a.findViewById(R.id.left_tag)).getChildAt(i);
    }

    /** Rows shown by the list (the empty view is no row). */
    protected static int count(Activity a, int list) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(list)).getAdapter();
        return ad.getItemCount() == 1 && ad.getItemViewType(0) != 0 ? 0 : ad.getItemCount();
    }

    /** A row of the list, scrolled to and laid out. */
    protected View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(pos);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    /** A row's text, or "" when that view is hidden. */
    protected static String row(RecyclerView rows, int i, int id) {
        TextView t = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    protected void layout(View v) {
        idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Scrolls to the end of the list and waits for the next page. */
    protected void loadMore(Activity a, int list, int expected) {
        RecyclerView rv = a.findViewById(list);
        layout(rv);
        rv.scrollBy(0, 100000);
        waitFor(() -> count(a, list) == expected);
    }

    /** Taps the add tile; the image picker it starts for a result comes back with these photos. */
    protected void pickImages(Activity a, View tile, File... photos) {
        tile.performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(ImageManager.REQUEST_SELECT_IMAGES_CODE, picker.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        for (File f : photos) paths.add(f.getPath());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        idle();
    }

    /** In the image picker that `from` started: ticks these gallery pictures, confirms, and hands the choice back. */
    protected void pick(Activity from, File... chosen) {
        Activity picker = followForResult(from);
        RecyclerView grid = picker.findViewById(R.id.rv_main_images);
        waitFor(() -> grid.getChildCount() == Gallery.FILES.size() + 1);
        for (File f : chosen) click(grid.findViewHolderForAdapterPosition(Gallery.FILES.indexOf(f) + 1).itemView, R.id.tv_item_check);
        click(picker, R.id.tv_actionBar_commit);
        returnTo(from, picker);
    }

    /** Puts a new picture (a PNG of one colour) in the device's gallery. */
    protected static File galleryImage(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) image.setRGB(x, y, rgb);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        Gallery.FILES.add(0, file);
        return file;
    }

    /** The device's media store: the gallery pictures of this test, newest first. */
    public static class Gallery extends ContentProvider {
        public static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            FILES.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return c;
            for (int i = 0; i < FILES.size(); i++) {
                c.newRow().add(MediaStore.MediaColumns.DATA, FILES.get(i).getAbsolutePath())
                        .add(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        .add(MediaStore.MediaColumns.DATE_ADDED, FILES.size() - i);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo on the device: a copy of a picture the server was seeded with. */
    protected static File photo(String seeded) throws Exception {
        File f = File.createTempFile("photo", seeded);
        Files.write(f.toPath(), download(server.url() + "/uploads/" + seeded));
        return f;
    }

    protected static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    // ---- the shop's data, set up straight through the server's API with the token the app stored at login

    /** Posts the form; the answer's data (its code must be 200). */
    protected static JsonElement api(String path, String... kv) {
        String form = "";
        for (int i = 0; i < kv.length; i += 2) form += (i == 0 ? "" : "&") + kv[i] + "=" + Uri.encode(kv[i + 1]);
        return send(path, "application/x-www-form-urlencoded", form);
    }

    protected static JsonElement send(String path, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", AppUserUtils.getToken(RuntimeEnvironment.getApplication()));
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes("UTF-8"));
            }
            JsonObject env;
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                env = JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
            }
            assertEquals(env.toString(), 200, env.get("code").getAsInt());
            return env.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new category; its id. */
    protected static String category(String name) {
        api("/goods/add-goods-category", "name", name);
        for (JsonElement c : api("/goods/get-goods-category").getAsJsonArray()) {
            if (c.getAsJsonObject().get("name").getAsString().equals(name)) return c.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError(name);
    }

    /** A new goods (listed first); its id. */
    protected static String goods(String category, String name, String money, String num) {
        api("/goods/add-goods", "category_id", category, "name", name, "img", server.url() + "/uploads/goods.png",
                "money", money, "store_num", num, "remark", "备注" + name);
        return api("/goods/get-goods-list", "page", "1", "limit", "1", "category_id", category)
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    }
}
