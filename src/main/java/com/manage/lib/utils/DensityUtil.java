/*
 * Converts between dp, px and sp using the display metrics of the given context's resources.
 */
package com.manage.lib.utils;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 4dp at density
        // 2.75 is 11.0, giving 11; 3dp is 8.25, giving 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 sp，按系统字体缩放换算
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 屏幕宽度，单位 px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
