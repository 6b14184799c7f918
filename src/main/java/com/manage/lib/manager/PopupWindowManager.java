/*
 * Creates PopupWindows that all share one setup. The layout-id overloads inflate a layout, let the
 * caller bind its views through InitPopupWindow, and then delegate. Every path ends in
 * getPopupWindow(View, int, int), which picks the constructor and sets focus, outside touch and
 * background.
 */
package com.manage.lib.manager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 显示某个控件的弹窗
 */
public class PopupWindowManager {
    private static PopupWindowManager mPopupWindowManager;

    public static PopupWindowManager getInstance(){
        if(mPopupWindowManager ==null){
            synchronized (PopupWindowManager.class){
                if(mPopupWindowManager ==null){
                    mPopupWindowManager = new PopupWindowManager();
                }
            }
        }
        return mPopupWindowManager;
    }

    public PopupWindow getPopupWindow(Context context, int layoutId, InitPopupWindow initPopupWindow){
        // Passing 0 for both sizes sends the request to the constructor branch that takes no size.
        return getPopupWindow(context, layoutId, 0, 0, initPopupWindow);
    }
    public PopupWindow getPopupWindow(Context context, int layoutId, int width, int height, InitPopupWindow initPopupWindow){
        // Inflated with no parent, so layout params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        // Runs before the PopupWindow exists, so the callback can bind views but has no reference
        // to the window.
        initPopupWindow.initView(view);
        return getPopupWindow(view, width, height);
    }

    public interface InitPopupWindow{
        void initView(View view);
    }

    /**
     * 根据自己定义的view 创建弹窗
     * @param view view 不能为空
     */
    public PopupWindow getPopupWindow(View view){
        return getPopupWindow(view, 0, 0);
    }

    /**
     * 根据自己定义的view 创建弹窗
     * @param view view 不能为空
     * @param width 弹窗宽度
     * @param height 弹窗高度
     */
    public PopupWindow getPopupWindow(View view, int width, int height){
        PopupWindow popupWindow;
        // If either dimension is zero, both are dropped: width 300 with height 0 still uses the
        // constructor without sizes.
        if(width==0 || height==0){
            popupWindow = new PopupWindow(view);
        } else {
            popupWindow = new PopupWindow(view, width, height);
        }
        // The popup is focusable, accepts outside touches and has a background drawable, so taps
        // outside it can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

}
