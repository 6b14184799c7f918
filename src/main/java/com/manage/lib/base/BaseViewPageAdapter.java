/*
 * Base PagerAdapter that builds each page through newView and remembers it by position in mViews.
 * instantiateItem returns the page view itself as the key. isViewFromObject can therefore compare
 * by identity, and destroyItem removes the page stored for the given position.
 */
package com.manage.lib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BaseViewPageAdapter<T> extends PagerAdapter {

    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mFrom;

    protected SparseArray<View> mViews;

    public BaseViewPageAdapter(Context context, List<T> list) {
        mContext = context;
        mData = list;

        // Sized from the list, so the list must not be null.
        mViews = new SparseArray<>(list.size());
        mFrom = LayoutInflater.from(context);
    }

    public abstract View newView(int position);


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = newView(position);
        mViews.put(position, inflate);
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view stored for this position; the mViews entry itself stays.
        container.removeView(mViews.get(position));
    }

    public T getItem(int position) {
        return mData.get(position);
    }

}
