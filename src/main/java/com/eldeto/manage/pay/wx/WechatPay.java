/*
 * WeChat Pay bridge. init creates the single instance with the application context. doPay turns
 * the server's JSON parameters into a PayReq and sends it through an IWXAPI created for that
 * payment. WeChat's answer later comes in through onResp and goes to the callback saved by doPay;
 * errors found before sending are reported at once with codes 1 to 3.
 */
package com.eldeto.manage.pay.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：解析服务端下发的支付参数 JSON（appid、partnerid、prepayid、package、noncestr、timestamp、sign），
 * 调起微信。微信的支付结果由 wxapi.WXPayEntryActivity 收到后经 onResp(errCode) 转回这里。
 * 回调错误码：1 未安装微信，2 参数错误，3 支付失败。
 */
public class WechatPay {

    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;

    /**
     * Null until init runs; getInstance returns it as it is.
     */
    private static WechatPay mWechatPay;

    private Context mContext;
    private IWXAPI mWXApi;
    private WXPayResultCallBack mCallback;

    private WechatPay(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (mWechatPay == null) {
            mWechatPay = new WechatPay(context);
        }
    }

    public static WechatPay getInstance() {
        return mWechatPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        // Saved before parsing so that onResp can reach it once WeChat answers.
        mCallback = callback;
        PayReq req = new PayReq();
        try {
            JSONObject param = new JSONObject(payParam);
            req.appId = param.getString("appid");
            req.partnerId = param.getString("partnerid");
            req.prepayId = param.getString("prepayid");
            req.packageValue = param.getString("package");
            req.nonceStr = param.getString("noncestr");
            req.timeStamp = param.getString("timestamp");
            req.sign = param.getString("sign");
        } catch (JSONException e) {
            // A missing key among the seven, or text that is not JSON, ends here.
            callback.onError(ERROR_PAY_PARAM);
            return;
        }

        // Built per payment from the appid in the parameters; getWXApi returns null before the
        // first call.
        mWXApi = WXAPIFactory.createWXAPI(mContext, req.appId);
        mWXApi.registerApp(req.appId);
        if (!mWXApi.isWXAppInstalled()) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        // A false return means the request never reached WeChat; on true the outcome arrives later
        // through onResp.
        if (!mWXApi.sendReq(req)) {
            callback.onError(ERROR_PAY);
        }
    }

    /**
     * 微信返回的 BaseResp.errCode：0 成功，-2 用户取消，其它为失败
     */
    public void onResp(int errCode) {
        if (mCallback == null) {
            return;
        }
        if (errCode == 0) {
            mCallback.onSuccess();
        } else if (errCode == -2) {
            mCallback.onCancel();
        } else {
            mCallback.onError(ERROR_PAY);
        }
        // Cleared so each payment is reported once; a later onResp with no new doPay is ignored.
        mCallback = null;
    }
}
