/*
 * Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory of the WeChat OpenSDK, which no registry
 * here serves. Written from this app's callers; not the SDK: WeChat is never installed here, so
 * nothing is sent to it and nothing is ever paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChat();
    }

    /**
     * The handle on a device without WeChat.
     */
    private static final class NoWeChat implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
