/*
 * Base fragment that registers with EventBus in onCreate and unregisters in onDestroy. It inflates
 * the layout from setView without attaching it, keeps it in mContentView, and calls init and then
 * initEvent once onActivityCreated runs. Toast and dialog helpers forward to HintManager.
 */
package com.manage.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.manager.HintManager;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {

    public Context mContext;
    public View mContentView;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, so mContext is null in any code that runs before it.
        mContext = getContext();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returned to the fragment manager for attaching, so it is inflated with attachToRoot
        // false.
        mContentView = inflater.inflate(setView(), container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initEvent();
    }

    /**
     * Works only after onCreateView has set mContentView.
     */
    public View findViewBy(int id) {
        return mContentView.findViewById(id);
    }

    protected abstract int setView();

    protected abstract void init();

    protected abstract void initEvent();

    public void showToast(String message) {
        HintManager.getInstance().showToast(mContext, message);
    }

    public void showDialog() {
        HintManager.getInstance().showDialog(getActivity());
    }

    public void showDialog(String message) {
        HintManager.getInstance().showDialog(getActivity(), message);
    }

    public void dismissDialog() {
        HintManager.getInstance().dismissDialog();
    }

}
