/*
 * Stand-in for com.necer.painter.InnerPainter of the ncalendar library, which no registry here
 * serves. Written from this app's callers (AddStoreTemplateView: setTabDateList).
 */
package com.necer.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.necer.utils.Attrs;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The default painter: the day number centred in its cell; a filled circle behind selected dates
 * (number in the selected colour); today's number in its own colour; days of the neighbouring
 * months faded; dates outside the interval in the disabled colour; a dot under marked dates.
 */
public class InnerPainter implements CalendarPainter {

    private final Attrs mAttrs;
    private final float mTextSize;
    private final float mCircleRadius;
    private final float mTabRadius;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<LocalDate> mTabDates = new ArrayList<>();

    public InnerPainter(Context context, Attrs attrs) {
        mAttrs = attrs;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, attrs.solarTextSize, dm);
        mCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attrs.selectCircleRadius, dm);
        mTabRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attrs.tabRadius, dm);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCirclePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Marks these dates (their time of day is ignored) with a dot; the page shows it when redrawn.
     */
    public void setTabDateList(List<Date> dates) {
        mTabDates.clear();
        for (Date date : dates) {
            mTabDates.add(LocalDate.fromDateFields(date));
        }
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate,
                            List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList.contains(localDate), mAttrs.todaySolarTextColor,
                255);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate,
                                         List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList.contains(localDate), mAttrs.solarTextColor, 255);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate,
                                      List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList.contains(localDate), mAttrs.solarTextColor,
                mAttrs.alphaColor);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {
        draw(canvas, rectF, localDate, false, mAttrs.disabledTextColor, 255);
    }

    private void draw(Canvas canvas, RectF rectF, LocalDate localDate, boolean selected, int textColor,
                      int alpha) {
        float cx = rectF.centerX();
        float cy = rectF.centerY();
        if (selected) {
            mCirclePaint.setColor(mAttrs.selectCircleColor);
            mCirclePaint.setAlpha(alpha);
            float radius = Math.min(mCircleRadius, Math.min(rectF.width(), rectF.height()) / 2);
            canvas.drawCircle(cx, cy, radius, mCirclePaint);
        }
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(selected ? mAttrs.selectedSolarTextColor : textColor);
        mTextPaint.setAlpha(alpha);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        canvas.drawText(String.valueOf(localDate.getDayOfMonth()), cx, baseline, mTextPaint);
        if (mTabDates.contains(localDate)) {
            mCirclePaint.setColor(selected ? mAttrs.selectedSolarTextColor : mAttrs.tabColor);
            mCirclePaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy + mTextSize * 0.9f, mTabRadius, mCirclePaint);
        }
    }
}
