/*
 * Menu row built in code from three children in a horizontal line: a title read from the layout, a
 * small title that fills the middle, and a '>' arrow. It has 16dp side padding and is at least
 * 50dp tall.
 */
package com.manage.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.manage.lib.utils.DensityUtil;

/**
 * 横向菜单行：左边标题（布局里的 android:text），右边小标题和箭头，整行可点击。
 */
public class HorizontalMenuItemView extends LinearLayout {

    private TextView mSmallTitle;

    public HorizontalMenuItemView(Context context) {
        this(context, null);
    }

    public HorizontalMenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setMinimumHeight(DensityUtil.dp2px(context, 50));
        int padding = DensityUtil.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);

        // Requests just android:text, so index 0 in the result is that attribute. getText returns
        // null when the layout leaves it out, which leaves the title blank. The array is recycled
        // straight after because TypedArrays are pooled.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = array.getText(0);
        array.recycle();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#0C1F34"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSmallTitle = new TextView(context);
        mSmallTitle.setGravity(Gravity.END);
        mSmallTitle.setTextColor(Color.parseColor("#999999"));
        mSmallTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1 gives the small title all the leftover space, which pushes the
        // arrow to the right edge. Its END gravity puts the text next to the arrow.
        LayoutParams smallParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        smallParams.leftMargin = padding;
        addView(mSmallTitle, smallParams);

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.parseColor("#999999"));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = DensityUtil.dp2px(context, 8);
        addView(arrow, arrowParams);
    }

    /**
     * Sets the text beside the arrow; the title itself can only come from the layout.
     */
    public void setSmallTitle(String smallTitle) {
        mSmallTitle.setText(smallTitle);
    }
}
