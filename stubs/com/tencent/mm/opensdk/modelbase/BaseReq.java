/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq of the WeChat OpenSDK, which no registry
 * here serves. Written from this app's callers; not the SDK.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {
}
