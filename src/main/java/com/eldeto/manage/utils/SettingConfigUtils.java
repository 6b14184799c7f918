/*
 * Holds the preference key names for the app's settings and opens the agreement pages in the
 * library web view through ActionUtils.loadWeb.
 */
package com.eldeto.manage.utils;

import android.content.Context;

import com.manage.lib.utils.ActionUtils;

public class SettingConfigUtils {

    public static final String AREA_CONFIG = "tf_area_config";

    public static final String LOTTERY_WINNING_RATE = "lottery_winning_rate";

    public static final String CUSTOMER_SERVICE_URL = "customer_service_url";

    public static final String ANNUAL_VIP_MONEY = "annual_vip_money";

    public static final String ANNUAL_VIP_OLD_REDUCE = "annual_vip_old_reduce";

    public static final String ANNUAL_VIP_NEW_REDUCE = "annual_vip_new_reduce";

    /**
     * Types 1 to 4 each load the same agreement address with the type appended as a query value,
     * each under its own title: user agreement, privacy terms, feature introduction and membership
     * card service notes. Any other type falls to default and opens nothing; for example, type 5
     * makes no call.
     */
    public static void agreement(Context context, int type) {
        switch (type) {
            case 1:
                ActionUtils.loadWeb(context, "http://api.app.example/agreement?type=" + type, "用户协议");
                break;

            case 2:
                ActionUtils.loadWeb(context, "http://api.app.example/agreement?type=" + type, "隐私条款");
                break;

            case 3:
                ActionUtils.loadWeb(context, "http://api.app.example/agreement?type=" + type, "功能介绍");
                break;

            case 4:
                ActionUtils.loadWeb(context, "http://api.app.example/agreement?type=" + type, "会员卡服务说明");
                break;

            default:
                break;
        }
    }
}
