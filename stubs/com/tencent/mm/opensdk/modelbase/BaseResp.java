/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp of the WeChat OpenSDK, which no registry
 * here serves. Written from this app's callers; not the SDK.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * WeChat's answer to a request: errCode 0 done, -2 cancelled by the user, other values failed.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
