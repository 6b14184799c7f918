/*
 * Text view made centered and clickable so it acts as a button, with an optional bold switch.
 */
package com.manage.lib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图标加文字的按钮，图标用布局里的 android:drawableLeft 等设置。
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /**
     * 文字加粗
     */
    public void setBold() {
        // Keeps the current typeface family and adds bold; nothing here turns bold off again.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
