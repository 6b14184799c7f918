/*
 * Static wrappers around a single SharedPreferences file named by Constants.SP_NAME, opened in
 * private mode. Each getter supplies a default. Each setter opens an editor, writes or removes one
 * key and commits synchronously. The SharedPreferences instance is cached in a static field on
 * first use, so Context arguments after the first are not used to open it.
 */
package com.manage.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.manage.lib.config.Constants;

/**
 * Preferences使用工具类
 */
public class PreferencesUtils {

    /**
     * Created lazily by getSp from the first context passed in; the check and assignment are not
     * synchronized.
     */
    private static SharedPreferences mPreferences;

    private static SharedPreferences getSp(Context mContext) {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getSp(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean flag) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putBoolean(key, flag);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored; every setter and remove does the same.
        edit.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null.
        return getSp(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as -1.
        return getSp(context).getLong(key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Reads an int value and widens it to long; a missing key reads as -1.
     */
    public static long getInt(Context context, String key) {
        return getSp(context).getInt(key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.remove(key);
        edit.commit();
    }

}
