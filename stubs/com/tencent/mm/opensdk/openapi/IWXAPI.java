/*
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI of the WeChat OpenSDK, which no registry here
 * serves. Written from this app's callers; not the SDK.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * @return whether the request reached WeChat
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands an answer of WeChat carried by the intent to the handler.
     *
     * @return whether the intent carried one
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
