package com.eldeto.manage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldeto.manage.server.StubServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the job tests: the stand-in server, a clean app state, and a user's hands on a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ScreenTest {
    protected static StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    static {
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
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
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing() || !(d instanceof com.manage.lib.dialog.ProgressDialog);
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
}
