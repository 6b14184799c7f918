/*
 * Builds and shows the app's dialogs, popups and pickers from one place. Each show method creates
 * a fresh content view and wraps it in a CustomDialog, PopupWindow or TimePickerView. It hands the
 * container back to the view where the view needs to close it, adjusts the window, and calls show
 * last. The centered confirm, remind and input dialogs turn off back and outside-touch cancelling,
 * while bottom menus set bottom gravity and a slide-up animation instead. Nothing is kept between
 * calls besides the single instance, so each call is independent.
 */
package com.manage.lib.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.manage.lib.R;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.dialog.config.DialogConfirmConfig;
import com.manage.lib.dialog.view.CityAddressView;
import com.manage.lib.dialog.view.DialogConfirmView;
import com.manage.lib.dialog.view.DialogRemindView;
import com.manage.lib.dialog.view.MyCodeView;
import com.manage.lib.dialog.view.SelectYhkView;
import com.manage.lib.dialog.view.ShareDialogView;
import com.manage.lib.dialog.view.ShortTextInputView;
import com.manage.lib.dialog.view.TextInputView;
import com.manage.lib.model.MyYhkBean;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.view.MenuSelectView;
import com.manage.lib.view.time.builder.TimePickerBuilder;
import com.manage.lib.view.time.listener.OnTimeSelectListener;
import com.manage.lib.view.time.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

//统一提示框
public class DialogManager {
    /**
     * The only instance, created lazily by getInstance; the class holds no other state.
     */
    private static DialogManager mDialogManager;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static DialogManager getInstance(){
        if(mDialogManager==null){
            synchronized (DialogManager.class){
                if(mDialogManager==null){
                    mDialogManager = new DialogManager();
                }
            }
        }
        return mDialogManager;
    }



    /**
     * 弹出提示框
     * @param dialogConfirmConfig 提示框配置
     * @param dialogConfirmListener 确认之后回调
     */
    public void showDialogConfirmDialog(Context context, DialogConfirmConfig dialogConfirmConfig, DialogConfirmView.DialogConfirmListener dialogConfirmListener){
        DialogConfirmView dialogConfirmView = new DialogConfirmView(context);
        // Width is 280dp converted to pixels for the device density; this constructor gets no
        // height.
        CustomDialog customDialog = new CustomDialog(context, dialogConfirmView, DensityUtil.dp2px(context, 280), R.style.dialog);
        // The view receives the dialog before show, so its buttons can dismiss it.
        dialogConfirmView.setDialogInfo(customDialog, dialogConfirmConfig, dialogConfirmListener);
        // With outside touch and back both disabled, only the view's own buttons can close this
        // dialog.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 弹出提示框
     * @param dialogConfirmConfig 提示框配置
     */
    public void showDialogRemindDialog(Context context, DialogConfirmConfig dialogConfirmConfig){
        DialogRemindView dialogRemindView = new DialogRemindView(context);
        CustomDialog customDialog = new CustomDialog(context, dialogRemindView, DensityUtil.dp2px(context, 300), R.style.dialog);
        // Passes null as the listener, for callers that need no confirm callback.
        dialogRemindView.setDialogInfo(customDialog, dialogConfirmConfig, null);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 弹出提示框
     * @param dialogConfirmConfig 提示框配置
     * @param dialogRemindListener 确认之后回调
     */
    public void showDialogRemindDialog(Context context, DialogConfirmConfig dialogConfirmConfig, DialogRemindView.DialogConfirmListener dialogRemindListener){
        DialogRemindView dialogRemindView = new DialogRemindView(context);
        // Same 300dp width and lock-down as the overload above, but with a caller-supplied
        // listener.
        CustomDialog customDialog = new CustomDialog(context, dialogRemindView, DensityUtil.dp2px(context, 300), R.style.dialog);
        dialogRemindView.setDialogInfo(customDialog, dialogConfirmConfig, dialogRemindListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 弹出文字输入框
     * @param context 上下文
     * @param title 标题
     * @param hint 输入提示内容
     * @param listener 输入内容返回
     */
    public void showShortTextInputDialog(Context context, String title, String hint, ShortTextInputView.TextInputListener listener){
        // The hint argument becomes the field hint, not its text. The size is 300 by 290 through
        // dp2px. Back and outside touches are off, so only cancel or a non-empty confirm closes
        // it.
        ShortTextInputView shortTextInputView = new ShortTextInputView(context);
        CustomDialog customDialog = new CustomDialog(context, shortTextInputView, DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 290), R.style.dialog);
        shortTextInputView.setTextInput(customDialog, title, hint, listener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 弹出文字输入框
     * @param context 上下文
     * @param title 标题
     * @param hint 输入提示内容
     * @param listener 输入内容返回
     */
    public void showTextInputDialog(Context context, String title, String hint, TextInputView.TextInputListener listener){
        TextInputView textInputView = new TextInputView(context);
        // Same 300 by 290 size and lock-down as the short input dialog; only the view class
        // differs, and it adds a character counter.
        CustomDialog customDialog = new CustomDialog(context, textInputView, DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 290), R.style.dialog);
        textInputView.setTextInput(customDialog, title, hint, listener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 显示底部文字菜单
     * @param list 菜单列表
     * @param tag 选中项下标
     * @param tagColor 选中项文字颜色
     * @param menuSelectListener 菜单选项回调
     */
    public void showTextMenuDialog(Context context, List<String> list, int tag, int tagColor, MenuSelectView.MenuSelectListener menuSelectListener){
        MenuSelectView menuSelectView = new MenuSelectView(context);
        CustomDialog customDialog = new CustomDialog(context, menuSelectView, R.style.dialog);
        // tag is the index of the highlighted row and tagColor its text color.
        menuSelectView.setMenuList(customDialog, list, tag, tagColor, menuSelectListener);
        // The window is adjusted before show, so the dialog opens at the bottom with the slide-up
        // animation; cancel flags are left untouched, unlike the centered dialogs.
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog的位置
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);    //添加动画
        customDialog.show();
    }

    /**
     * 显示底部文字菜单
     * @param list 菜单列表
     * @param tag 选中项下标
     * @param tagColor 选中项文字颜色
     * @param isTitle 第一项是否为标题，true是，false不是
     * @param menuSelectListener 菜单选项回调
     */
    public void showTextMenuDialog(Context context, List<String> list, int tag, int tagColor, boolean isTitle, MenuSelectView.MenuSelectListener menuSelectListener){
        // Same as the overload above, except isTitle decides whether row 0 is a non-clickable
        // heading.
        MenuSelectView menuSelectView = new MenuSelectView(context);
        CustomDialog customDialog = new CustomDialog(context, menuSelectView, R.style.dialog);
        menuSelectView.setMenuList(customDialog, list, tag, tagColor, isTitle, menuSelectListener);
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog的位置
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);    //添加动画
        customDialog.show();
    }

    /**
     * 显示图标文字菜单
     * @param arrays 图标list
     * @param list 列表菜单
     * @param menuSelectListener 菜单选择监听
     */
    public PopupWindow showIconMenuDialog(Context context, Integer[] arrays, List<String> list, View parent, MenuSelectView.MenuSelectListener menuSelectListener){
        MenuSelectView menuSelectView = new MenuSelectView(context);
        // The 16dp right padding is set on the view before it is placed in the popup.
        menuSelectView.setPadding(0, 0, DensityUtil.dp2px(context, 16), 0);
        // Width is 150dp and height is 46dp per row, so 3 items give 138dp. An empty list gives
        // height 0, which sends PopupWindowManager to its constructor branch that takes no size. A
        // null list throws here.
        PopupWindow popupWindow = PopupWindowManager.getInstance().getPopupWindow(menuSelectView, DensityUtil.dp2px(context, 150), DensityUtil.dp2px(context, (46*list.size())));
        menuSelectView.setIconMenuList(popupWindow, arrays, list, menuSelectListener);
        // Anchored below parent; the popup is returned so the caller can dismiss it later.
        popupWindow.showAsDropDown(parent);
        return popupWindow;
    }



    /**
     * 选择时间年月日
     * @param listener 选择时间监听器
     */
    public void showTimeSelectDay(Context context, OnTimeSelectListener listener){
        // The six flags follow the order the method docs imply: year, month, day, hour, minute,
        // second. Here only the three date columns are on.
        TimePickerView timePickerView = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        timePickerView.show();
    }

    /**
     * Same date-only picker, preset to date; date must not be null, since Calendar.setTime reads
     * it.
     */
    public void showTimeSelectDay(Context context, Date date, OnTimeSelectListener listener){
        TimePickerView timePickerView = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // setDate runs after build and before show, so the picker opens on the given day.
        timePickerView.setDate(calendar);
        timePickerView.show();
    }






    /**
     * 选择时间年月日时分
     * @param listener 选择时间监听器
     */
    public void showTimeSelect(Context context, OnTimeSelectListener listener){
        // Year through minute are on, and seconds are off.
        TimePickerView timePickerView = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        timePickerView.show();
    }

    /**
     * 选择时间时分
     * @param listener 选择时间监听器
     */
    public void showTimeSelectHour(Context context, OnTimeSelectListener listener){
        // Only the hour and minute columns are on.
        TimePickerView timePickerView = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();
        timePickerView.show();
    }

    /**
     * 选择地址
     */
    public void showCityAddressViewDialog(Context context){
        // The view receives neither a dialog nor a listener here, so nothing in this method links
        // a selection to a caller or to closing.
        CityAddressView cityAddressView = new CityAddressView(context);
        CustomDialog customDialog = new CustomDialog(context, cityAddressView, R.style.dialog);
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog的位置
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);    //添加动画
        customDialog.show();
    }

    /**
     * 选择银行卡
     */
    public void showYhkMenuDialog(Context context, SelectYhkView.YhkListener listener, List<MyYhkBean> yhkList){
        SelectYhkView selectYhkView = new SelectYhkView(context);
        CustomDialog customDialog = new CustomDialog(context, selectYhkView, R.style.dialog);
        // The view receives the dialog, the listener and the MyYhkBean list together before show.
        selectYhkView.setList(customDialog, listener, yhkList);
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog的位置
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);    //添加动画
        customDialog.show();
    }

    /**
     * 展示分享框
     */
    public void showShareDialog(Context context, int type, ShareDialogView.ShareListener shareListener){
        ShareDialogView shareDialogView = new ShareDialogView(context);
        CustomDialog customDialog = new CustomDialog(context, shareDialogView, R.style.dialog);
        // type is passed to the view unchanged, along with the dialog and listener.
        shareDialogView.initShare(customDialog, type, shareListener);
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog的位置
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);    //添加动画
        customDialog.show();
    }

    /**
     * 展示分享
     */
    public void showCodeDialog(Context context, String shareUrl, String nameStr, String iconUrl){
        // No gravity or cancel flags are set, so the window keeps its defaults; the three strings
        // go straight to the view.
        MyCodeView myCodeView = new MyCodeView(context);
        CustomDialog customDialog = new CustomDialog(context, myCodeView, R.style.dialog);
        myCodeView.setInfo(customDialog, shareUrl, nameStr, iconUrl);
        customDialog.show();
    }
}
