/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK, which no registry here
 * serves. Written from this app's callers; not the SDK: nothing is recorded.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
