package com.manage.lib.view.image.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the page the image viewer shows (action "view_page_change_receiver", int extra
 * "current"), so a carousel can follow it.
 */
public class ViewPageChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = "view_page_change_receiver";
    public static final String CURRENT = "current";

    private final PageChangeListener mPageChangeListener;

    public ViewPageChangeReceiver(PageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mPageChangeListener.onPageChange(intent.getIntExtra(CURRENT, 0));
    }

    public interface PageChangeListener {
        void onPageChange(int current);
    }
}
