/*
 * Builds a bottom-anchored dialog with one NumberPicker per visible column, ordered year to
 * second. Column index i ties together mType, mPickers, LABELS and FIELDS, and a hidden column
 * leaves a null picker that every method skips. show loads the start time into the pickers, and
 * confirm rebuilds a Calendar from them, taking hidden columns from that start time. Year or month
 * changes refresh the day range so it matches the month's length.
 */
package com.manage.lib.view.time.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.manage.lib.utils.DensityUtil;
import com.manage.lib.view.time.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 底部时间选择框：每个显示的列（年、月、日、时、分、秒）一个 NumberPicker，
 * “确定”把选中时间交给 OnTimeSelectListener，“取消”直接关闭。默认打开当前时间。
 */
public class TimePickerView {

    /**
     * Calendar fields per column index; selected uses only entries 3 to 5, since year, month and
     * day go through monthOf.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Dialog mDialog;
    private final NumberPicker[] mPickers = new NumberPicker[6];
    /**
     * Defaults to the time this object was created, not the time show is called, unless setDate
     * replaces it.
     */
    private Calendar mDate = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        mListener = listener;
        mType = type;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        // 顶部：取消 / 确定
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.dp2px(context, 16);
        TextView cancel = barButton(context, "取消", "#999999", padding);
        TextView confirm = barButton(context, "确定", "#0078FF", padding);
        bar.addView(cancel);
        bar.addView(new TextView(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!mType[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            // Blocking descendant focus keeps the picker's text field from taking focus, so values
            // change by scrolling rather than typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            mPickers[i] = picker;
            wheels.addView(picker);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setPadding(DensityUtil.dp2px(context, 2), 0, DensityUtil.dp2px(context, 8), 0);
            wheels.addView(label);
        }
        setRange(0, MIN_YEAR, MAX_YEAR);
        // The month column shows 1 to 12 while Calendar months run 0 to 11, so show adds 1 and
        // monthOf subtracts 1. The day range is not set here because it depends on the chosen year
        // and month.
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        // 年、月变了，日的最大值跟着变
        if (mPickers[0] != null) {
            mPickers[0].setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
        }
        if (mPickers[1] != null) {
            mPickers[1].setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
        }
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(v -> mDialog.dismiss());
        confirm.setOnClickListener(v -> {
            // The dialog is closed before the callback runs, and the time passed is built from the
            // picker values at that moment.
            mDialog.dismiss();
            mListener.onTimeSelect(selected().getTime(), v);
        });
    }

    /**
     * 打开时选中的时间
     */
    public void setDate(Calendar date) {
        // Cloned so later changes to the caller's Calendar do not move the start time.
        mDate = (Calendar) date.clone();
    }

    public void show() {
        int[] values = {mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1, mDate.get(Calendar.DAY_OF_MONTH),
                mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE), mDate.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            // Day is skipped here because its maximum depends on year and month, which must be set
            // first; otherwise its value could be fitted to an old range. Starting on 29 February
            // 2024, year and month are set, the range becomes 1 to 29, then 29 is applied.
            if (mPickers[i] != null && i != 2) {
                mPickers[i].setValue(values[i]);
            }
        }
        if (mPickers[2] != null) {
            updateDayRange();
            mPickers[2].setValue(values[2]);
        }
        mDialog.show();
    }

    private TextView barButton(Context context, String text, String color, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void setRange(int index, int min, int max) {
        if (mPickers[index] != null) {
            mPickers[index].setMinValue(min);
            mPickers[index].setMaxValue(max);
        }
    }

    /**
     * 日的范围按所选年、月的天数
     */
    private void updateDayRange() {
        if (mPickers[2] == null) {
            return;
        }
        Calendar month = monthOf();
        setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 所选年、月的 1 号（不显示的取打开时的值）
     */
    private Calendar monthOf() {
        Calendar month = (Calendar) mDate.clone();
        // Day 1 is set before the month changes so a lenient Calendar cannot roll over: from 31
        // January, setting February with day 31 kept would land in March.
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (mPickers[0] != null) {
            month.set(Calendar.YEAR, mPickers[0].getValue());
        }
        if (mPickers[1] != null) {
            month.set(Calendar.MONTH, mPickers[1].getValue() - 1);
        }
        return month;
    }

    private Calendar selected() {
        Calendar calendar = monthOf();
        int day = mPickers[2] != null ? mPickers[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        // Clamps the day to the month's length: a hidden day of 31 from the start time, with
        // February 2023 chosen, becomes 28.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Hour, minute and second come from their pickers; hidden ones keep the start time's
        // values because monthOf cloned mDate.
        for (int i = 3; i < 6; i++) {
            if (mPickers[i] != null) {
                calendar.set(FIELDS[i], mPickers[i].getValue());
            }
        }
        // Milliseconds are cleared so the returned time carries no leftover fraction from the
        // start time.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
