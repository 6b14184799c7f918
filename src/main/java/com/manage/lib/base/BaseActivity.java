/*
 * Base activity that, in onCreate, registers with EventBus, inflates activity_root and places the
 * subclass layout from initViewId into mBaseRoot below the toolbar. It then locks the activity to
 * portrait, keeps the keyboard hidden, applies the status bar settings and calls initView and then
 * initEvent. onDestroy unregisters from EventBus. The remaining methods cover toasts, dialogs, the
 * error view, window dimming and the soft keyboard.
 */
package com.manage.lib.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.manager.HintManager;
import com.manage.lib.manager.StatusBarManager;
import com.manage.lib.view.ErrorView;
import com.manage.lib.view.ToolbarView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity {

    public Context mContext;

    public LinearLayout mBaseRoot;
    public ToolbarView mToolbarView;
    public ErrorView mErrorView;

    /**
     * 状态栏文字颜色是否为黑色
     */
    public boolean mIsBlack = true;

    /**
     * 状态栏是否沉浸
     */
    public boolean mImmersive = false;

    /**
     * 状态栏颜色
     */
    public int mStatusBarColor = R.color.toolbar_bg;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = this;

        // Inflated with no parent; it becomes the content view only after the subclass layout is
        // added to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_root, null, false);
        mBaseRoot = view.findViewById(R.id.baseRoot);
        mErrorView = view.findViewById(R.id.error);
        mToolbarView = view.findViewById(R.id.toolbar);

        String title = initTitle();
        // A null title hides the toolbar. Any other title, even an empty one, shows the toolbar,
        // sets the title and passes this activity to toolbarBack.
        if (title == null) {
            mToolbarView.setVisibility(View.GONE);
        } else {
            mToolbarView.setVisibility(View.VISIBLE);
            mToolbarView.setToolbarTitle(title);
            mToolbarView.toolbarBack(this);
        }

        // Passing mBaseRoot without attaching lets the inflater build parameters for that parent;
        // addView then replaces them with MATCH_PARENT in both directions.
        View addView = LayoutInflater.from(mContext).inflate(initViewId(), mBaseRoot, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mBaseRoot.addView(addView, layoutParams);
        setContentView(view);

        //横竖屏设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //软键盘默认隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        StatusBarManager.getInstance().setImmersiveStatusBar(this, mIsBlack, mImmersive, mStatusBarColor);

        // 使用子类的initView()
        initView();

        // 使用子类的initEvent()
        initEvent();
    }

    protected abstract String initTitle();

    protected abstract int initViewId();

    protected abstract void initView();

    protected abstract void initEvent();


    /**
     * ================= 工具类 =================
     */

    public void showToast(String message) {
        HintManager.getInstance().showToast(mContext, message);
    }

    public void showDialog() {
        HintManager.getInstance().showDialog(this);
    }

    public void showDialog(String message) {
        HintManager.getInstance().showDialog(this, message);
    }

    public void dismissDialog() {
        HintManager.getInstance().dismissDialog();
    }

    /**
     * An overload for String arguments that only updates the toolbar; it does nothing before
     * onCreate has found the toolbar.
     */
    public void setTitle(String title) {
        if (mToolbarView != null) {
            mToolbarView.setToolbarTitle(title);
        }
    }

    /**
     * Hides the error view and drops its refresh listener.
     */
    public void loadSucceed() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            mErrorView.setRefreshListener(null);
        }
    }

    public void loadError(ErrorView.RefreshListener refreshListener) {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setRefreshListener(refreshListener);
        }
    }

    public void setImmersiveConfig(boolean isBlack) {
        mImmersive = true;
        mIsBlack = isBlack;
    }

    public void setStatusBarConfig(boolean isBlack, int color) {
        mIsBlack = isBlack;
        mStatusBarColor = color;
    }

    /**
     * The window alpha runs from 0, fully transparent, to 1, opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
    }

    /**
     * 隐藏系统键盘
     */
    public void hiddenInputMethod() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示或隐藏input_method面板
     */
    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
