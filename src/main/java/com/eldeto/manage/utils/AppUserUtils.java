/*
 * Keeps the login session in preferences: the token under "tf_token" and the user under "tf_user"
 * as Gson JSON, plus a "show_dialog" flag. isLogIn, getToken and hintLogIn all read the same token
 * key, so a session counts as open once saveToken has stored a non-empty value. logout clears both
 * session keys by writing null to them. hintLogIn either returns true or shows a confirm dialog
 * that can open LogInActivity, and applySchedulers gives Flowable chains an io-then-main thread
 * pairing.
 */
package com.eldeto.manage.utils;

import android.content.Context;
import android.content.Intent;

import com.eldeto.manage.view.activity.user.LogInActivity;
import com.google.gson.Gson;
import com.manage.lib.dialog.config.DialogConfirmConfig;
import com.manage.lib.dialog.view.DialogConfirmView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.PreferencesUtils;
import com.manage.lib.utils.StringUtils;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppUserUtils {

    /**
     * Logged in only means the stored token is non-empty by StringUtils.isEmpty; its content is
     * not checked.
     */
    public static boolean isLogIn(Context context) {
        return !StringUtils.isEmpty(PreferencesUtils.getString(context, "tf_token"));
    }

    public static String getToken(Context context) {
        return PreferencesUtils.getString(context, "tf_token");
    }

    public static void saveToken(Context context, String token) {
        PreferencesUtils.setString(context, "tf_token", token);
    }

    public static void saveUser(Context context, UserInfoEntity userInfo) {
        PreferencesUtils.setString(context, "tf_user", new Gson().toJson(userInfo));
    }

    /**
     * Reads back the JSON that saveUser wrote, so the stored text must still match
     * UserInfoEntity's fields for Gson to fill them.
     */
    public static UserInfoEntity getUserInfo(Context context) {
        String userJson = PreferencesUtils.getString(context, "tf_user");
        return new Gson().fromJson(userJson, UserInfoEntity.class);
    }

    public static void logout(Context context) {
        PreferencesUtils.setString(context, "tf_token", null);
        PreferencesUtils.setString(context, "tf_user", null);
    }

    public static boolean getShowDialog(Context context) {
        return PreferencesUtils.getBoolean(context,"show_dialog");
    }

    public static void saveShowDialog(Context context,boolean show) {
        PreferencesUtils.setBoolean(context, "show_dialog", show);
    }

    public static void getToken() {
    }

    /**
     * Returns false at once when no token is stored, because the dialog answer only arrives later
     * through the listener. Callers should treat false as "stop here"; confirming only opens
     * LogInActivity and does not re-run the caller's action.
     */
    public static boolean hintLogIn(Context context) {
        if (isLogIn(context)) {
            return true;
        }
        //未登录的话跳转登录页面
        DialogManager.getInstance().showDialogConfirmDialog(context, new DialogConfirmConfig("请先登录"), new DialogConfirmView.DialogConfirmListener() {
            @Override
            public void onDialogConfirmConfirm() {
                context.startActivity(new Intent(context, LogInActivity.class));
            }

            @Override
            public void onDialogConfirmCancel() {

            }
        });
        return false;
    }

    /**
     * Subscription work runs on the io scheduler and items are delivered on the Android main
     * thread, so subscribers may touch views; meant to be applied with compose().
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return flowable -> flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
