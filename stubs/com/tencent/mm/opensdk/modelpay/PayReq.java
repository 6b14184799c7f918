/*
 * Stand-in for com.tencent.mm.opensdk.modelpay.PayReq of the WeChat OpenSDK, which no registry here
 * serves. Written from this app's callers; not the SDK.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * A payment request, filled from the pay parameters the server gives.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
