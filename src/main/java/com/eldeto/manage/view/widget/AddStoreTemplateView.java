/*
 * Builds a month-calendar screen with two row lists and keeps one selected date, mCurrent, in step
 * across the calendar, a year-month label and a date-picker dialog. initView binds the views,
 * inflates the rows, sets mCurrent to now and passes a fixed list of dates to the calendar's
 * painter. initEvent then wires the picker button and the calendar's change listener. Both of
 * these write the same three things: mCurrent, the calendar position and the label. initView must
 * run before initEvent, because the listeners use the fields it fills.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.view.LinearListView;
import com.necer.calendar.MonthCalendar;
import com.necer.painter.InnerPainter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddStoreTemplateView extends BaseView {
    public AddStoreTemplateView(@NonNull Context context) {
        super(context);
    }

    public AddStoreTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddStoreTemplateView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearListView mMakeTemplate, mMakeTime;

    private MonthCalendar mMonthCalendar;

    private TextView mTimeText;

    /**
     * The one selected date, shared by the picker dialog, the calendar listener and the label. It
     * starts as the moment initView runs.
     */
    private Date mCurrent;

    @Override
    protected void initView(View mView) {
        mMakeTemplate = mView.findViewById(R.id.make_template);
        mMakeTime = mView.findViewById(R.id.make_time);
        mMonthCalendar = mView.findViewById(R.id.monthCalendar);
        mTimeText = mView.findViewById(R.id.time_text);
        initMakeTemplate();
        initMakeTime();
        mCurrent = new Date();
        // The label shows only the year and an unpadded month, so a date in March shows month 3
        // rather than 03.
        mTimeText.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));

        // SimpleDateFormat ignores the letter count when it parses numbers separated by
        // delimiters. A one-digit day such as 2 therefore still parses under dd.
        List<Date> mList = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mList.add(sdf.parse("2019-11-2 13:10:00"));
            mList.add(sdf.parse("2019-11-12 13:10:00"));
            mList.add(sdf.parse("2019-11-15 13:10:00"));
            mList.add(sdf.parse("2019-11-17 13:10:00"));
            mList.add(sdf.parse("2019-11-18 13:10:00"));
            mList.add(sdf.parse("2019-11-22 13:10:00"));
            mList.add(sdf.parse("2019-11-26 13:10:00"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The cast assumes the calendar's painter is an InnerPainter; setTabDateList passes it the
        // parsed dates.
        InnerPainter painter = (InnerPainter) mMonthCalendar.getCalendarPainter();
        painter.setTabDateList(mList);
    }


    @Override
    protected void initEvent(View mView) {
        mView.findViewById(R.id.select_time).setOnClickListener(view -> DialogManager.getInstance()
                .showTimeSelectDay(mContext, mCurrent, (date, v) -> {
                    mCurrent = date;
                    mMonthCalendar.jumpDate(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                    mTimeText.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));
                }));

        // The calendar reports a LocalDate. It is turned back into a Date and goes through the
        // same three steps as the picker, including a jumpDate to the date the calendar has just
        // reported.
        mMonthCalendar.setOnCalendarChangedListener((baseCalendar, year, month, localDate) -> {
            mCurrent = localDate.toDate();
            mMonthCalendar.jumpDate(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
            mTimeText.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));
        });
    }

    public void initMakeTemplate() {
        // Three entries make three rows of item_make_template; their strings are never read and
        // the binder sets no data.
        List<String> mList = new ArrayList<>();
        mList.add("");
        mList.add("");
        mList.add("");
        mMakeTemplate.setItem(mList, R.layout.item_make_template,
                new LinearListView.ItemInit<String>() {
                    @Override
                    public void onSetItemData(int i, String s, View mView) {

                    }

                    @Override
                    public void onSetNullData(View mView) {

                    }
                });
    }

    public void initMakeTime() {
        // Five entries make five rows from the same layout as the template list; the strings
        // themselves are unused.
        List<String> mList = new ArrayList<>();
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mMakeTime.setItem(mList, R.layout.item_make_template,
                new LinearListView.ItemInit<String>() {
                    @Override
                    public void onSetItemData(int i, String s, View mView) {
                        LinearLayout mPreview = mView.findViewById(R.id.preview);
                        // Only rows 0 and 1 show the preview block; rows 2, 3 and 4 hide it.
                        if (i != 0 && i != 1) {
                            mPreview.setVisibility(View.GONE);
                        } else {
                            mPreview.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSetNullData(View mView) {

                    }
                });
    }

    @Override
    protected int initViewId() {
        return R.layout.view_add_store_template;
    }
}
