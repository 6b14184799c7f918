/*
 * ViewPager that keeps its normal behaviour but turns an IllegalArgumentException thrown during
 * touch handling into a "not handled" result. A bad multi-touch event then drops that one step of
 * the gesture instead of ending the screen.
 */
package com.manage.lib.manager.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 预览页 ViewPager：多指触摸时 ViewPager 偶发的 IllegalArgumentException（pointerIndex out of range）在此吞掉
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept the event, so it continues to the
            // child view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False tells the parent that this pager did not consume the event.
            return false;
        }
    }
}
