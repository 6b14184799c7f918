/*
 * Draws one calendar page as a seven-column grid whose rows share the view height evenly. A tap is
 * mapped to a cell by getDateAt and passed, with this page's date, to the owning calendar's
 * onClickDate, which decides the selection and triggers the redraw. The page keeps no selection of
 * its own: each onDraw reads the selection, the range, the painter and the Attrs from the
 * calendar.
 */
package com.necer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.necer.calendar.BaseCalendar2;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Attrs;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * 日历的一页：把日期列表按每行 7 天排成网格，点击某一格交给所在的 BaseCalendar2 处理。
 * 日历设置了 CalendarPainter 时每格由画笔绘制；否则按日历的 Attrs 画：本页日期正常色、今天今日色、
 * 补位的前后页日期半透明、区间外的日期不可用色，选中的日期画圆底。
 */
public abstract class CalendarView2 extends android.view.View {

    protected BaseCalendar2 mCalendar;
    /**
     * 本页所代表的日期（月页为该月中的一天）
     */
    protected LocalDate mPageDate;
    protected List<LocalDate> mDateList;

    private final Paint mTextPaint;
    private final Paint mBgPaint;
    private final GestureDetector mGestureDetector;

    public CalendarView2(Context context, ViewGroup container, LocalDate pageDate, List<LocalDate> dateList) {
        super(context);
        // The container passed in must be the BaseCalendar2 itself; any other ViewGroup throws
        // ClassCastException here.
        mCalendar = (BaseCalendar2) container;
        mPageDate = pageDate;
        mDateList = dateList;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, so
                // onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = getDateAt(e.getX(), e.getY());
                if (date != null) {
                    mCalendar.onClickDate(date, mPageDate);
                }
                return true;
            }
        });
    }

    /**
     * 日期是否属于本页（而非补位的前后页日期）
     */
    protected abstract boolean isCurrentPageDate(LocalDate date);

    public LocalDate getPageDate() {
        return mPageDate;
    }

    public List<LocalDate> getDateList() {
        return mDateList;
    }

    private int getLineCount() {
        // Rounds up to whole weeks, with at least one row: 35 dates give 5 rows, 36 give 6, and an
        // empty list gives 1, which keeps the row height division from dividing by zero.
        return Math.max(1, (mDateList.size() + 6) / 7);
    }

    private LocalDate getDateAt(float x, float y) {
        // Before layout there are no cells to hit.
        if (getWidth() == 0 || getHeight() == 0) return null;
        int column = (int) (x / (getWidth() / 7f));
        int line = (int) (y / ((float) getHeight() / getLineCount()));
        // For example, in a 700 by 600 view with 6 rows, each cell is 100 by 100, so a tap at
        // (250, 130) gives column 2, row 1, index 9. A tap in the empty tail of a short last row
        // goes past the list and returns null.
        int index = line * 7 + column;
        if (column < 0 || column > 6 || index < 0 || index >= mDateList.size()) return null;
        return mDateList.get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = (float) getHeight() / getLineCount();
        CalendarPainter painter = mCalendar.getCalendarPainter();
        List<LocalDate> selectedList = mCalendar.getAllSelectDateList();
        LocalDate today = new LocalDate();
        RectF rectF = new RectF();

        for (int i = 0; i < mDateList.size(); i++) {
            LocalDate date = mDateList.get(i);
            float left = (i % 7) * cellWidth;
            float top = (i / 7) * cellHeight;
            rectF.set(left, top, left + cellWidth, top + cellHeight);
            // The checks run in order: out of range first, then padding, then today. So a disabled
            // date is never drawn as selected, and today in a padding slot gets the padding style.
            if (!mCalendar.isAvailable(date)) {
                if (painter != null) painter.onDrawDisableDate(canvas, rectF, date);
                else drawDate(canvas, rectF, date, false, mCalendar.getAttrs().disabledTextColor, 255);
            } else if (!isCurrentPageDate(date)) {
                if (painter != null) painter.onDrawLastOrNextMonth(canvas, rectF, date, selectedList);
                else drawDate(canvas, rectF, date, selectedList.contains(date), mCalendar.getAttrs().solarTextColor, mCalendar.getAttrs().alphaColor);
            } else if (date.equals(today)) {
                if (painter != null) painter.onDrawToday(canvas, rectF, date, selectedList);
                else drawDate(canvas, rectF, date, selectedList.contains(date), mCalendar.getAttrs().todaySolarTextColor, 255);
            } else {
                if (painter != null) painter.onDrawCurrentMonthOrWeek(canvas, rectF, date, selectedList);
                else drawDate(canvas, rectF, date, selectedList.contains(date), mCalendar.getAttrs().solarTextColor, 255);
            }
        }
    }

    private void drawDate(Canvas canvas, RectF rectF, LocalDate date, boolean selected, int textColor, int alpha) {
        Attrs attrs = mCalendar.getAttrs();
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        if (selected) {
            mBgPaint.setColor(attrs.selectCircleColor);
            mBgPaint.setAlpha(alpha);
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attrs.selectCircleRadius, getResources().getDisplayMetrics());
            // The radius is capped at half of the cell's shorter side, so the circle stays inside
            // its cell.
            canvas.drawCircle(centerX, centerY, Math.min(radius, Math.min(rectF.width(), rectF.height()) / 2), mBgPaint);
        }
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, attrs.solarTextSize, getResources().getDisplayMetrics()));
        mTextPaint.setColor(selected ? attrs.selectedSolarTextColor : textColor);
        mTextPaint.setAlpha(alpha);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the glyphs sit centered: with an ascent of -30 and a descent of
        // 8, the baseline falls 11 px below the cell center.
        canvas.drawText(String.valueOf(date.getDayOfMonth()), centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; its result is true for downs because onDown returns
        // true.
        return mGestureDetector.onTouchEvent(event);
    }
}
