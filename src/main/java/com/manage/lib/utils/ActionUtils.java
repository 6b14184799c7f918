/*
 * Starts WebActivity with title and URL extras, or ImageShowActivity with a list of image URLs and
 * a starting index. Each call goes through startActivity on the given context.
 */
package com.manage.lib.utils;

import android.content.Context;
import android.content.Intent;

import com.manage.lib.view.image.ImageShowActivity;
import com.manage.lib.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class ActionUtils {
    public static void loadWeb(Context mContext, String url, String title) {
        mContext.startActivity(new Intent(mContext, WebActivity.class)
                .putExtra(WebActivity.TITLE, title)
                .putExtra(WebActivity.URL, url)
        );
    }


    /**
     * current is the index in the list that the viewer opens first.
     */
    public static void imageShow(Context mContext, ArrayList<String> mArrayList, int current) {
        mContext.startActivity(new Intent(mContext, ImageShowActivity.class)
                .putExtra(ImageShowActivity.URL_LIST, mArrayList)
                .putExtra(ImageShowActivity.CURRENT_KEY, current));
    }

    /**
     * Copies any List into an ArrayList so the extra can be passed as a Serializable list. A null
     * list throws NullPointerException in the loop.
     */
    public static void imageShow(Context mContext, List<String> mArrayList, int current) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String s : mArrayList) {
            arrayList.add(s);
        }
        mContext.startActivity(new Intent(mContext, ImageShowActivity.class)
                .putExtra(ImageShowActivity.URL_LIST, arrayList)
                .putExtra(ImageShowActivity.CURRENT_KEY, current));
    }

    /**
     * Wraps one URL in a one-element list with index 0, so the viewer receives the same extras as
     * with a list.
     */
    public static void imageShow(Context mContext, String url) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(url);
        mContext.startActivity(new Intent(mContext, ImageShowActivity.class)
                .putExtra(ImageShowActivity.URL_LIST, arrayList)
                .putExtra(ImageShowActivity.CURRENT_KEY, 0));
    }
}
