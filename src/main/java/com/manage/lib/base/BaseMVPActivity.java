package com.manage.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Activity with a presenter. initPresenter must set mPresenter to a BasePresenter; it is linked to
 * this activity before BaseActivity.onCreate runs initView, so initView can already send requests.
 */
public abstract class BaseMVPActivity<T> extends BaseActivity {

    public T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initPresenter();
        ((BasePresenter) mPresenter).mRxActivity = this;
        super.onCreate(savedInstanceState);
    }

    protected abstract void initPresenter();
}
