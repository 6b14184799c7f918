/*
 * Pairs an icon with a text label, set either from XML attributes at construction or later through
 * setInfo. Each XML attribute is applied only when it holds a non-default value, so anything left
 * unset keeps the look from view_vertical_icon_text. The one-argument constructor reads no
 * attributes.
 */
package com.manage.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.StringUtils;

public class VerticalIconTextView extends BaseView {

    private ImageView mIcon;
    private TextView mName;

    public VerticalIconTextView(@NonNull Context context) {
        super(context);
    }

    public VerticalIconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public VerticalIconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_vertical_icon_text;
    }

    @Override
    protected void initView(View rootView) {
        mIcon = rootView.findViewById(R.id.iv_icon);
        mName = rootView.findViewById(R.id.tv_name);
    }

    @Override
    protected void initEvent(View rootView) {

    }

    /**
     * 设置icon & 名称
     *
     * @param icon 图标
     * @param name 名称
     */
    public void setInfo(int icon, String name) {
        mIcon.setImageResource(icon);
        mName.setText(name);
    }

    /**
     * Dereferences mIcon and mName, so it can run only after initView has found them. The
     * constructors call it after super returns.
     */
    public void initAttrs(AttributeSet attr) {
        TypedArray params = mContext.obtainStyledAttributes(attr, R.styleable.VerticalIconTextView);
        int iconSize = params.getDimensionPixelOffset(R.styleable.VerticalIconTextView_iconSize, 0);
        // Read as a plain integer, not a dimension, and then run through dp2px and px2sp before
        // setTextSize. A value of 0 or less keeps the layout's size.
        int textSize = params.getInteger(R.styleable.VerticalIconTextView_textSize, 0);
        int iconRes = params.getResourceId(R.styleable.VerticalIconTextView_iconRes, 0);
        String text = params.getString(R.styleable.VerticalIconTextView_textName);
        boolean bold = params.getBoolean(R.styleable.VerticalIconTextView_textBold, false);
        // All values are copied out before recycle, since the TypedArray can't be read after it.
        params.recycle();
        if (iconSize > 0) {
            ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            mIcon.setLayoutParams(layoutParams);
        }
        if (textSize > 0) {
            mName.setTextSize(DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, textSize)));
        }
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
        }
        if (!StringUtils.isEmpty(text)) {
            mName.setText(text);
        }
        if (bold) {
            // Keeps the current typeface and only adds bold. A false value never removes bold set
            // in the layout.
            mName.setTypeface(mName.getTypeface(), Typeface.BOLD);
        }
    }

}
