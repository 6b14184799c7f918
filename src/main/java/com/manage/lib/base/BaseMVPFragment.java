/*
 * Fragment base that creates its presenter before the base setup runs.
 */
package com.manage.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class BaseMVPFragment<T> extends BaseFragment{

    public T mPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initPresenter must set mPresenter to a BasePresenter, and the host must be an
        // RxAppCompatActivity, or the casts below throw. Both are wired before super calls init
        // and initEvent, so those methods can use the presenter.
        initPresenter();
        ((BasePresenter)mPresenter).mRxFragment  = this;
        ((BasePresenter)mPresenter).mRxActivity  = (RxAppCompatActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void initPresenter();
}
