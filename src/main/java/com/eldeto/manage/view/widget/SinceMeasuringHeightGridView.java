/*
 * Makes a GridView measure all of its rows, so it can sit inside a scrolling parent at full
 * height.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在滚动控件滚动中的 grid
 */
public class SinceMeasuringHeightGridView extends GridView {
    public SinceMeasuringHeightGridView(Context context) {
        super(context);
    }

    public SinceMeasuringHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits; AT_MOST
        // lets the grid report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
