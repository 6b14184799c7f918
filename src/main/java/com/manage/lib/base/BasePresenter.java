/*
 * Presenter base that builds ObservableExt and RemoteInterfaceUtil and takes the Api from the
 * RetrofitFactory singleton on construction. The host activity or fragment is assigned into the
 * public fields afterwards.
 */
package com.manage.lib.base;

import android.content.Context;

import com.manage.lib.config.Api;
import com.manage.lib.retrofit.ObservableExt;
import com.manage.lib.retrofit.RemoteInterfaceUtil;
import com.manage.lib.retrofit.RetrofitFactory;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class BasePresenter<T> {

    public RxFragment mRxFragment;
    public RxAppCompatActivity mRxActivity;
    public ObservableExt mObservableExt;
    public RemoteInterfaceUtil remoteInterfaceUtil;
    public Api mApi;

    public BasePresenter() {
        mObservableExt = new ObservableExt();
        mApi = RetrofitFactory.getInstance().getApi();
        remoteInterfaceUtil = new RemoteInterfaceUtil();
    }

    /**
     * Prefers the activity, falls back to the fragment's context, and returns null when neither is
     * set.
     */
    public Context getContext() {
        if (mRxActivity != null) {
            return mRxActivity;
        } else {
            if (mRxFragment != null) {
                return mRxFragment.getContext();
            }
        }
        return null;
    }
}
