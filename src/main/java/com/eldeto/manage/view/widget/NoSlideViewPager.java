/*
 * ViewPager whose swiping can be turned off; paging through setCurrentItem keeps working because
 * it is not overridden.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager：关闭后只能用 setCurrentItem 翻页
 */
public class NoSlideViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        mPagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returns false without asking ViewPager, so children keep their touches
        // and no drag starts.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same gate applies to touches that reach the pager itself.
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
