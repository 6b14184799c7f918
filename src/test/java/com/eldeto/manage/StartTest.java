/*
 * Drives the app's start under Robolectric with native graphics, so views draw real pixels.
 * Accepting the protocol dialog on the welcome screen leads, no sooner than three seconds later,
 * to the login screen. That screen's visible texts are printed and its window is saved as a PNG.
 * Cancelling the dialog finishes the welcome screen. A stored user who has already accepted the
 * dialog is sent to home, or, when the stored token is replaced, is logged out and sent to login
 * with a toast.
 */
package com.eldeto.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeto.manage.dialog.DialogProtocol;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.WelcomeActivity;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.user.LogInActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The start. Also the README's start command: it prints the login screen and saves a screenshot of it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ScreenTest {

    @Test
    public void protocolAcceptedThenLoginAfterSplash() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol instanceof DialogProtocol && protocol.isShowing());
        protocol.findViewById(R.id.protocol_sure).performClick();
        // The clock is read right after the tap, so the elapsed time below runs from acceptance to
        // the moment the welcome screen starts its next activity.
        long accepted = System.currentTimeMillis();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // The screen may not start the next activity before 3000 ms have passed; a jump after 2999
        // ms fails here.
        assertTrue("the splash waits 3 s", System.currentTimeMillis() - accepted >= 3000);
        Activity login = follow(welcome);
        assertEquals(LogInActivity.class, login.getClass());

        View root = login.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        System.out.println("The app shows (" + login.getClass().getSimpleName() + "):" + shown);
        // The bitmap takes the decor view's laid-out size, so it holds the whole window, status
        // area included.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        // This check comes after the file is written, so a screenshot exists even when the login
        // text is absent.
        assertTrue(shown.toString().contains("登录"));
    }

    @Test
    public void protocolCancelledClosesApp() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_cancel).performClick();
        idle();
        assertTrue(welcome.isFinishing());
        // Cancelling must leave the accepted flag unset, so the dialog shows again on the next
        // launch.
        assertTrue(!AppUserUtils.getShowDialog(welcome));
    }

    @Test
    public void storedApprovedUserOpensHome() {
        login("13800000000");
        // Marks the protocol as already accepted, so the welcome screen skips the dialog and goes
        // straight to its user check.
        AppUserUtils.saveShowDialog(org.robolectric.RuntimeEnvironment.getApplication(), true);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserWithLostSessionLogsOutToLogin() {
        login("13800000000");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        AppUserUtils.saveShowDialog(app, true);
        // Overwrites the token that login stored, so the session check the welcome screen runs is
        // expected to fail.
        AppUserUtils.saveToken(app, "token-of-another-device");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("此账号已在其他设备登录，请重新登录", toast());
        assertTrue(!AppUserUtils.isLogIn(app));
        // getNextStartedActivity removes each intent it returns, so null here means the welcome
        // screen started login only once.
        assertEquals("login opens once", null, shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * Depth-first walk that appends the text of each visible TextView on its own indented line.
     * Buttons and edit fields count, since they are TextViews. A view that is INVISIBLE or GONE is
     * skipped together with all its children.
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
