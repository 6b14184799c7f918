/*
 * Styles one activity's status bar through ImmersionBar. Full-screen mode sets only the font
 * darkness. Otherwise the layout also fits system windows, keeping content below the bar, and the
 * bar takes statusBarColor.
 */
package com.manage.lib.manager;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarManager {
    private volatile static StatusBarManager mStatusBarManager;

    public static StatusBarManager getInstance(){
        if(mStatusBarManager == null){
            synchronized (StatusBarManager.class){
                if(mStatusBarManager == null){
                    mStatusBarManager = new StatusBarManager();
                }
            }
        }
        return mStatusBarManager;
    }
    /**
     * 设置沉浸模式状态栏
     * @param activity 当前需要设置沉浸式状态栏的Activity
     * @param fontIconDark 顶部状态栏字体是否是黑色
     * @param fullScreen 沉浸式状态栏是否全屏
     */
    public void setImmersiveStatusBar(Activity activity, boolean fontIconDark, boolean fullScreen, int statusBarColor){
        // statusBarColor is ignored in this branch.
        if (fullScreen){
            ImmersionBar.with(activity)
                    .statusBarDarkFont(fontIconDark, 0.2f)
                    .init();
        } else {
            // init ends each chain and applies the settings built before it.
            ImmersionBar.with(activity)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(fontIconDark, 0.2f)
                    .statusBarColor(statusBarColor)
                    .init();
        }
    }
}
