/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK, which no registry here serves.
 * Written from this app's callers; not the SDK: there is no push service, the calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    /**
     * Would bind the alias to this device for pushes; sequence tags the asynchronous answer.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
