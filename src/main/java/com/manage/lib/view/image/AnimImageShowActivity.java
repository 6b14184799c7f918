/*
 * Opens the image viewer with a scale-up transition from the tapped view. On each page change it
 * broadcasts the new position so registered receivers can follow. The other two start methods both
 * funnel into the list-based one.
 */
package com.manage.lib.view.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.manage.lib.view.image.receiver.ViewPageChangeReceiver;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 看图页，从被点的图放大打开。翻页时广播当前页（ViewPageChangeReceiver），轮播图跟着翻。
 */
public class AnimImageShowActivity extends ImageShowActivity {

    /**
     * @param view 被点的图，从它放大打开；null 时直接打开
     */
    public static void startImageActivity(Activity activity, View view, ArrayList<String> urls, int current) {
        Intent intent = new Intent(activity, AnimImageShowActivity.class)
                .putStringArrayListExtra(URL_LIST, urls)
                .putExtra(CURRENT_KEY, current);
        if (view == null) {
            activity.startActivity(intent);
        } else {
            // The animation grows from the view's full bounds: its top-left corner at 0,0, with
            // its own width and height.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }
    }

    public static void startImageActivity(Activity activity, View view, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        startImageActivity(activity, view, urls, 0);
    }

    /**
     * views 和 urls 按下标对应，从 views[current] 放大打开。
     */
    public static void startImageActivity(Activity activity, View[] views, String[] urls, int current) {
        // Only views[current] is used, so current must be a valid index into views; the urls array
        // is copied into a new list.
        startImageActivity(activity, views[current], new ArrayList<>(Arrays.asList(urls)), current);
    }

    @Override
    protected void onImageSelected(int position) {
        sendBroadcast(new Intent(ViewPageChangeReceiver.ACTION).putExtra(ViewPageChangeReceiver.CURRENT, position));
    }
}
