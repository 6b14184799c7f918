/*
 * Base FrameLayout that builds its content in every constructor: it inflates the layout from
 * initViewId, calls initView and then initEvent, and adds the result as a child. Helper methods
 * forward to resources, DensityUtil and HintManager.
 */
package com.manage.lib.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.manage.lib.manager.HintManager;
import com.manage.lib.utils.DensityUtil;

public abstract class BaseView extends FrameLayout {

    protected Context mContext;
    protected LayoutInflater mFromInflater;

    public BaseView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs inside the BaseView constructor, before any subclass constructor body or field
     * initializer. Subclass initView and initEvent must therefore not rely on subclass fields
     * being set, and fields they assign must have no initializer.
     */
    public void init() {
        mContext = getContext();
        mFromInflater = LayoutInflater.from(mContext);
        // Inflated without attaching, then added after both hooks have run.
        View view =  mFromInflater.inflate(initViewId(), this, false);
        initView(view);
        initEvent(view);
        addView(view);
    }

    protected abstract int initViewId();

    protected abstract void initView(View inflate);

    protected abstract void initEvent(View inflate);

    public String getString(int id) {
        return mContext.getString(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public int dp2px(int size) {
        return DensityUtil.dp2px(mContext, size);
    }

    public void showToast(String message) {
        HintManager.getInstance().showToast(mContext, message);
    }

    public void showDialog() {
        // Casts the context, so these dialogs need the view to be created with an Activity
        // context.
        HintManager.getInstance().showDialog((Activity) mContext);
    }

    public void showDialog(String message) {
        HintManager.getInstance().showDialog((Activity) mContext, message);
    }

    public void dismissDialog() {
        HintManager.getInstance().dismissDialog();
    }
}
