/*
 * Starts Alipay payment, Alipay authorization and WeChat payment, and reports outcomes through a
 * PayCallBack. The Alipay paths wrap the input string in a Flowable, run the SDK task inside map,
 * apply the shared AppUserUtils schedulers and branch on the result status. The WeChat path
 * initializes the WechatPay singleton and maps its success, error and cancel events. Success calls
 * call and failures toast and call fail, while cancellation only shows a toast.
 */
package com.eldeto.manage.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.eldeto.manage.pay.alipay.PayResult;
import com.eldeto.manage.pay.wx.WXPayResultCallBack;
import com.eldeto.manage.pay.wx.WechatPay;
import com.eldeto.manage.utils.AppUserUtils;

import io.reactivex.Flowable;

public class PayUtils {


    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;


    /**
     * Routes only ALIPAY to doAliPay; any other type, WECHAT included, returns without touching
     * the callback.
     */
    public static void pay(Activity activity, int type, String payInfo, PayCallBack callBack) {
        if (type == ALIPAY) {
            //支付宝支付
            doAliPay(activity, payInfo, callBack);
        }

    }

    /**
     * 支付宝支付业务
     */
    public static void doAliPay(Activity activity, String payInfo, PayCallBack callBack) {
        // The SDK call sits inside map so that it runs when the chain is subscribed, on whatever
        // thread the composed schedulers assign, rather than when Flowable.just is built.
        Flowable.just(payInfo).map(payStr -> {
                    PayTask alipay = new PayTask(activity);
                    return alipay.payV2(payStr, true);
                }
        )
                .compose(AppUserUtils.applySchedulers())
                .subscribe(result -> {
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Success passes an empty string, so callers get no payment details from
                        // the argument.
                        callBack.call("");
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        // Status 6001 shows a cancel toast but invokes neither call nor fail, so
                        // the caller receives no callback at all.
                        ToastUtils.showShort("支付取消");

                    } else {
                        ToastUtils.showShort("支付失败");
                       callBack.fail();
                    }
                });
    }


    /**
     * 微信支付业务
     */
    public static void doWXPay(Activity activity, String payInfo, PayCallBack callBack) {
        // init runs before getInstance on every payment, binding the singleton to the current
        // activity.
        WechatPay.init(activity);
        WechatPay.getInstance().doPay(payInfo, new WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                callBack.call("");
            }

            @Override
            public void onError(int error_code) {
                // Codes 1, 2 and 3 each show their own toast and call fail; any other code is
                // ignored, with no toast and no callback.
                switch (error_code) {
                    case 1:
                        ToastUtils.showShort("未安装微信或微信版本过低");
                        callBack.fail();
                        break;
                    case 2:
                        ToastUtils.showShort("参数错误");
                        callBack.fail();
                        break;
                    case 3:
                        ToastUtils.showShort("支付失败");
                        callBack.fail();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Cancel only toasts; the callback is never notified here.
                ToastUtils.showShort("支付取消");
            }
        });
    }


    /**
     * Same flow as doAliPay but runs AuthTask.authV2. On status 9000 it passes
     * PayResult.getResult() to call instead of an empty string, and 6001 again toasts without a
     * callback.
     */
    public static void doAliAuthorization(Activity activity, String authInfo, PayCallBack callback) {
        Flowable.just(authInfo).map(payStr -> {
                    Log.e("doAliAuthorization: ", payStr);
                    AuthTask authTask = new AuthTask(activity);
                    return authTask.authV2(payStr, true);
                }
        )
                .compose(AppUserUtils.applySchedulers())
                .subscribe(result -> {
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表授权成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        callback.call(payResult.getResult());
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        ToastUtils.showShort("授权取消");
                    } else {
                        ToastUtils.showShort("授权失败");
                        callback.fail();
                    }
                });
    }

}
