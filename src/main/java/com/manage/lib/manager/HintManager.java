/*
 * Holds one shared loading dialog and one toast for the whole app. showDialog creates the
 * ProgressDialog only when none exists and otherwise reuses it. dismissDialog both closes and
 * forgets it, so the next showDialog builds a new one for the current activity. showToast cancels
 * any earlier toast before making the next.
 */
package com.manage.lib.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.manage.lib.R;
import com.manage.lib.dialog.ProgressDialog;

//统一提示框
public class HintManager {
    private static HintManager mHintManager;
    public ProgressDialog mProgressDialog;
    private Toast mToast;

    public static HintManager getInstance(){
        if(mHintManager==null){
            synchronized (HintManager.class){
                if(mHintManager==null){
                    mHintManager = new HintManager();
                }
            }
        }
        return mHintManager;
    }

    /**
     * A finishing activity is skipped, so no loading dialog is shown over a closing screen.
     */
    public void showDialog(Activity activity) {
        if(!activity.isFinishing()){
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity, activity.getString(R.string.default_load_des));
                // Cancelling the loading dialog finishes the activity that created it.
                mProgressDialog.setOnCancelListener(dialogInterface -> activity.finish());
            }
            mProgressDialog.show();
        }
    }

    public void showDialog(Activity activity, String data) {
        if (!activity.isFinishing()) {
            // data is used only when a new dialog is made. Calling showDialog(a) and then
            // showDialog(a, "x") still shows the default text, because the first dialog is reused.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity, data);
                mProgressDialog.setOnCancelListener(dialogInterface -> activity.finish());
            }
            mProgressDialog.show();
        }
    }
    public void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets the next show build a dialog bound to the new activity.
            mProgressDialog = null;
        }
    }

    public void showToast(Context context, String hintContent) {
        if (mToast != null) {
            // Cancelling first stops rapid calls from stacking toasts, so only the newest message
            // stays.
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, hintContent, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
}
