/*
 * Text view styled as a centered, clickable button, with a default rounded blue fill and white
 * text.
 */
package com.manage.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.manage.lib.utils.DensityUtil;

/**
 * 圆角蓝底白字按钮。布局里设置了 background 时用布局的。
 */
public class ButtonBgUi extends AppCompatTextView {

    public ButtonBgUi(Context context) {
        this(context, null);
    }

    public ButtonBgUi(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Super has already applied any background from the layout or style, so the default fill
        // and white text apply only when none was set; a custom background keeps the layout's text
        // color.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#0078FF"));
            background.setCornerRadius(DensityUtil.dp2px(context, 4));
            setBackground(background);
            setTextColor(Color.WHITE);
        }
    }
}
