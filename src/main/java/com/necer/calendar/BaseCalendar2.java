/*
 * Keeps the selection in one ordered list that every page reads when it draws. A tap on a page
 * reaches onClickDate, which changes the list and then either scrolls, so that onPageSelected runs
 * onPageChanged, or redraws and calls back itself. That gives one callback per change. Setters
 * that move the range or the initialize date rebuild the adapter through initAdapter, which sends
 * no callback.
 */
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.necer.adapter.BaseCalendarAdapter2;
import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener2;
import com.necer.listener.OnCalendarMultipleChangedListener2;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Attrs;
import com.necer.view.CalendarView2;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历基类：一个 ViewPager，每页是子类适配器生成的 CalendarView2。
 * 页下标 = 开始日期到该页日期的间隔数（getTwoDateCount），默认区间 1901-01-01 ~ 2099-12-31，一周从周日开始。
 * <p>
 * 选中模式：
 * SINGLE_SELECTED（默认）总有一个选中日期，翻页时选中移到新页（同一天，或 setDefaultSelectFitst(true) 时为首日）；
 * SINGLE_UNSELECTED 点击选中/再点取消，翻页不选中；
 * MULTIPLE 点击加入/移出，满 multipleNum 个时按 MultipleNumModel 去掉最早的一个或清空后再加。
 * 翻页或选中改变时回调 OnCalendarChangedListener2（单选）或 OnCalendarMultipleChangedListener2（多选）。
 */
public abstract class BaseCalendar2 extends ViewPager implements ICalendar2 {

    protected Context mContext;

    private LocalDate mStartDate;
    private LocalDate mEndDate;
    private LocalDate mInitializeDate;
    private int mFirstDayOfWeek = DateTimeConstants.SUNDAY;

    private SelectedModel mSelectedModel = SelectedModel.SINGLE_SELECTED;
    /**
     * No limit on the number of selected dates until setMultipleNum sets one.
     */
    private int mMultipleNum = Integer.MAX_VALUE;
    private MultipleNumModel mMultipleNumModel = MultipleNumModel.FULL_REMOVE_FIRST;
    private boolean mDefaultSelectFirst;

    /**
     * 所有选中的日期，按选中先后
     */
    private final List<LocalDate> mAllSelectDateList = new ArrayList<>();

    private OnCalendarChangedListener2 mOnCalendarChangedListener;
    private OnCalendarMultipleChangedListener2 mOnCalendarMultipleChangedListener;
    private OnClickDisableDateListener mOnClickDisableDateListener;
    private CalendarPainter mCalendarPainter;
    private final Attrs mAttrs;

    /**
     * 高度不是精确值时（wrap_content、在 ScrollView 中）使用的高度
     */
    private final int mCalendarHeight;

    /**
     * 重建适配器时 ViewPager 发出的页选中不算用户翻页，不回调
     */
    private boolean mIsInitializing;

    public BaseCalendar2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = new Attrs();
        // 300dp converted to pixels once, with the display density at construction; at density 2
        // this is 600 px.
        mCalendarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        mStartDate = new LocalDate("1901-01-01");
        mEndDate = new LocalDate("2099-12-31");
        mInitializeDate = new LocalDate();
        // Seeds the list so that SINGLE_SELECTED, the default mode, starts with exactly one
        // selected date.
        mAllSelectDateList.add(mInitializeDate);

        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mIsInitializing) {
                    onPageChanged(position);
                }
            }
        });
        // This calls the subclass hooks getCalendarAdapter and getTwoDateCount before the subclass
        // constructor body has run. Their overrides may rely only on their arguments, not on
        // fields the subclass sets in its constructor.
        initAdapter();
    }

    /**
     * 子类提供适配器，firstDayOfWeek 为一周第一天，按 Joda 的 DateTimeConstants（SUNDAY 7 / MONDAY 1）
     */
    protected abstract BaseCalendarAdapter2 getCalendarAdapter(Context context, LocalDate initializeDate, LocalDate startDate, LocalDate endDate, int firstDayOfWeek);

    /**
     * 两个日期之间相隔的页数
     */
    protected abstract int getTwoDateCount(LocalDate startDate, LocalDate endDate, int firstDayOfWeek);

    /**
     * startDate 之后第 i 页中的对应日期
     */
    protected abstract LocalDate getIntervalDate(LocalDate startDate, int i);

    private void initAdapter() {
        // The flag covers both setAdapter and setCurrentItem, so any page selection they cause
        // skips onPageChanged; a rebuild neither moves the selection nor calls the listeners.
        mIsInitializing = true;
        setAdapter(getCalendarAdapter(mContext, mInitializeDate, mStartDate, mEndDate, mFirstDayOfWeek));
        setCurrentItem(getTwoDateCount(mStartDate, mInitializeDate, mFirstDayOfWeek), false);
        mIsInitializing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For wrap_content or unbounded parents, the fixed height is forced as EXACTLY. For
        // example, 600 px under AT_MOST 400 gives 400, and under UNSPECIFIED gives 600.
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = mCalendarHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 第 position 页对应的日期
     */
    private LocalDate getPageDate(int position) {
        return getIntervalDate(mStartDate, position);
    }

    private int getPosition(LocalDate date) {
        return getTwoDateCount(mStartDate, date, mFirstDayOfWeek);
    }

    /**
     * Pulls a date into the range inclusively; for example, the first of a month that begins
     * before mStartDate becomes mStartDate.
     */
    private LocalDate clamp(LocalDate date) {
        if (date.isBefore(mStartDate)) return mStartDate;
        if (date.isAfter(mEndDate)) return mEndDate;
        return date;
    }

    private void onPageChanged(int position) {
        if (mSelectedModel == SelectedModel.SINGLE_SELECTED) {
            LocalDate selected = mAllSelectDateList.isEmpty() ? null : mAllSelectDateList.get(0);
            // Leaves the selection alone when it is already on the new page, as after onClickDate
            // selects a padding date and scrolls to its page, or after jumpDate.
            if (selected == null || getPosition(selected) != position) {
                LocalDate pageDate = getPageDate(position);
                LocalDate newSelected;
                if (mDefaultSelectFirst || selected == null) {
                    newSelected = pageDate.withDayOfMonth(1);
                } else {
                    // 同一天，新月份没有这一天时取月末（如 31 日翻到 2 月为 28/29 日）
                    newSelected = getIntervalDate(selected, position - getPosition(selected));
                }
                mAllSelectDateList.clear();
                mAllSelectDateList.add(clamp(newSelected));
            }
        }
        // Runs in every mode: a page change always redraws and reports the new page, even when the
        // selection is unchanged.
        notifyCalendar();
        callback(position);
    }

    /**
     * 页中某一格被点击（由 CalendarView2 调用）。点到补位的前后页日期时选中后翻到那一页
     */
    public void onClickDate(LocalDate date, LocalDate pageDate) {
        // Dates outside the range only go to the disabled-date listener; they never change the
        // selection or the page.
        if (!isAvailable(date)) {
            if (mOnClickDisableDateListener != null) {
                mOnClickDisableDateListener.onClickDisableDate(date);
            }
            return;
        }
        if (mSelectedModel == SelectedModel.MULTIPLE) {
            if (mAllSelectDateList.contains(date)) {
                mAllSelectDateList.remove(date);
            } else {
                // At the cap, for example mMultipleNum 3 with [a, b, c] and a click on d:
                // FULL_CLEAR leaves [d], and any other model drops the oldest and leaves [b, c,
                // d].
                if (mAllSelectDateList.size() >= mMultipleNum) {
                    if (mMultipleNumModel == MultipleNumModel.FULL_CLEAR) {
                        mAllSelectDateList.clear();
                    } else {
                        mAllSelectDateList.remove(0);
                    }
                }
                mAllSelectDateList.add(date);
            }
        } else if (mSelectedModel == SelectedModel.SINGLE_UNSELECTED && mAllSelectDateList.contains(date)) {
            // In SINGLE_UNSELECTED, a second click on the selected date empties the list; the else
            // branch below covers SINGLE_SELECTED and first clicks in SINGLE_UNSELECTED.
            mAllSelectDateList.clear();
        } else {
            // 单选时再点已选中的日期不算变化
            if (mAllSelectDateList.size() == 1 && mAllSelectDateList.get(0).equals(date)) {
                return;
            }
            mAllSelectDateList.clear();
            mAllSelectDateList.add(date);
        }

        int position = getPosition(date);
        // If the date lies on another page, the animated scroll fires onPageSelected, and
        // onPageChanged does the redraw and callback. Doing them here as well would report the
        // change twice.
        if (position != getPosition(pageDate)) {
            setCurrentItem(position, true);
        } else {
            notifyCalendar();
            callback(position);
        }
    }

    private void callback(int position) {
        // Year and month always come from the page date, not from the selected date, so a padding
        // date reports the month of the page that holds it.
        LocalDate pageDate = getPageDate(position);
        int year = pageDate.getYear();
        int month = pageDate.getMonthOfYear();
        List<LocalDate> pageSelectList = getSelectDateList(position);
        if (mSelectedModel == SelectedModel.MULTIPLE) {
            if (mOnCalendarMultipleChangedListener != null) {
                mOnCalendarMultipleChangedListener.onCalendarChange(this, year, month, pageSelectList, getAllSelectDateList());
            }
        } else if (mOnCalendarChangedListener != null) {
            // The single-mode listener gets the first date that falls on this page, in selection
            // order, or null when none does.
            mOnCalendarChangedListener.onCalendarChange(this, year, month, pageSelectList.isEmpty() ? null : pageSelectList.get(0));
        }
    }

    /**
     * Keeps selection order and calls getPosition once per selected date, so the cost grows with
     * the number of selected dates.
     */
    private List<LocalDate> getSelectDateList(int position) {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate date : mAllSelectDateList) {
            if (getPosition(date) == position) {
                list.add(date);
            }
        }
        return list;
    }

    /**
     * 日期是否在可用区间内
     */
    public boolean isAvailable(LocalDate date) {
        // Both ends are inclusive.
        return !date.isBefore(mStartDate) && !date.isAfter(mEndDate);
    }

    public boolean isSelected(LocalDate date) {
        return mAllSelectDateList.contains(date);
    }

    @Override
    public void toLastPager() {
        // ViewPager clamps the index to the page range, so on the first page (or, in toNextPager,
        // the last page) this does nothing.
        setCurrentItem(getCurrentItem() - 1, true);
    }

    @Override
    public void toNextPager() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    @Override
    public void toToday() {
        // Uses the device's current date; if today is outside the range, jumpDate ignores it.
        jumpDate(new LocalDate());
    }

    @Override
    public void jumpDate(String date) {
        // Joda parses the string as an ISO date; a malformed string throws
        // IllegalArgumentException.
        jumpDate(new LocalDate(date));
    }

    /**
     * 翻到日期所在页；单选模式下同时选中该日期。区间外的日期忽略
     */
    private void jumpDate(LocalDate date) {
        if (!isAvailable(date)) {
            return;
        }
        boolean changed = false;
        // MULTIPLE keeps its list untouched; both single modes replace the selection with the
        // target date unless it is already the only selected date.
        if (mSelectedModel != SelectedModel.MULTIPLE
                && !(mAllSelectDateList.size() == 1 && mAllSelectDateList.get(0).equals(date))) {
            mAllSelectDateList.clear();
            mAllSelectDateList.add(date);
            changed = true;
        }
        int position = getPosition(date);
        if (position != getCurrentItem()) {
            // The jump is not animated; onPageSelected then runs onPageChanged, which finds the
            // new selection on this page, keeps it, and reports it.
            setCurrentItem(position, false);
        } else if (changed) {
            notifyCalendar();
            callback(position);
        }
    }

    @Override
    public void setInitializeDate(String date) {
        // An out-of-range date is clamped rather than rejected; only SINGLE_SELECTED moves its
        // selection to it, while the other modes keep their lists.
        mInitializeDate = clamp(new LocalDate(date));
        if (mSelectedModel == SelectedModel.SINGLE_SELECTED) {
            mAllSelectDateList.clear();
            mAllSelectDateList.add(mInitializeDate);
        }
        initAdapter();
    }

    @Override
    public void setSelectedMode(SelectedModel selectedModel) {
        // Switching modes drops the old selection and sends no callback; only a redraw follows.
        mSelectedModel = selectedModel;
        mAllSelectDateList.clear();
        if (selectedModel == SelectedModel.SINGLE_SELECTED) {
            int position = getCurrentItem();
            // The initialize date is kept if it is on the shown page; otherwise the first of the
            // page date's month, clamped into the range, is used.
            mAllSelectDateList.add(getPosition(mInitializeDate) == position ? mInitializeDate : clamp(getPageDate(position).withDayOfMonth(1)));
        }
        notifyCalendar();
    }

    @Override
    public void setMultipleNum(int multipleNum, MultipleNumModel multipleNumModel) {
        // Not checked against the current list; the new cap first applies when the next date is
        // added in onClickDate.
        mMultipleNum = multipleNum;
        mMultipleNumModel = multipleNumModel;
    }

    @Override
    public void setDateInterval(String start, String end, String disableColor) {
        // The color is parsed and stored first, so an unknown color string throws before the range
        // changes.
        mAttrs.disabledTextColor = Color.parseColor(disableColor);
        setDateInterval(start, end);
    }

    /**
     * 设置可选区间后回到初始化日期所在页（初始化日期不在区间内时取区间端点），区间外的选中被去掉
     */
    @Override
    public void setDateInterval(String start, String end) {
        mStartDate = new LocalDate(start);
        mEndDate = new LocalDate(end);
        mInitializeDate = clamp(mInitializeDate);
        // Out-of-range dates are collected first and removed afterwards, because removing from the
        // list while the for-each loop runs over it would throw ConcurrentModificationException.
        List<LocalDate> outside = new ArrayList<>();
        for (LocalDate date : mAllSelectDateList) {
            if (!isAvailable(date)) outside.add(date);
        }
        mAllSelectDateList.removeAll(outside);
        // Only SINGLE_SELECTED is given a replacement; the other modes may end up with no
        // selection.
        if (mSelectedModel == SelectedModel.SINGLE_SELECTED && mAllSelectDateList.isEmpty()) {
            mAllSelectDateList.add(mInitializeDate);
        }
        initAdapter();
    }

    @Override
    public void setDefaultSelectFitst(boolean defaultSelectFirst) {
        // Read only by onPageChanged in SINGLE_SELECTED, so it affects later page changes, not the
        // current selection.
        mDefaultSelectFirst = defaultSelectFirst;
    }

    @Override
    public void setOnCalendarChangedListener(OnCalendarChangedListener2 onCalendarChangedListener) {
        mOnCalendarChangedListener = onCalendarChangedListener;
    }

    @Override
    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener2 onCalendarMultipleChangedListener) {
        mOnCalendarMultipleChangedListener = onCalendarMultipleChangedListener;
    }

    /**
     * 设置后各页的日期格由该画笔绘制；不设置时 CalendarView2 按 Attrs 自己绘制
     */
    @Override
    public void setCalendarPainter(CalendarPainter calendarPainter) {
        mCalendarPainter = calendarPainter;
        // Pages read the painter in onDraw, so invalidating the built pages is enough for them to
        // switch to it.
        notifyCalendar();
    }

    @Override
    public CalendarPainter getCalendarPainter() {
        return mCalendarPainter;
    }

    @Override
    public void setOnClickDisableDateListener(OnClickDisableDateListener onClickDisableDateListener) {
        mOnClickDisableDateListener = onClickDisableDateListener;
    }

    /**
     * 重画已生成的各页
     */
    @Override
    public void notifyCalendar() {
        // Only the pages the pager currently holds are invalidated; pages built later read the
        // current state when they first draw.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView2) {
                child.invalidate();
            }
        }
    }

    @Override
    public Attrs getAttrs() {
        return mAttrs;
    }

    @Override
    public List<LocalDate> getCurrectDateList() {
        // Returns an empty list when the current page has not been built yet; otherwise it returns
        // a copy of that page's dates.
        View view = findViewWithTag(getCurrentItem());
        if (view instanceof CalendarView2) {
            return new ArrayList<>(((CalendarView2) view).getDateList());
        }
        return new ArrayList<>();
    }

    @Override
    public List<LocalDate> getAllSelectDateList() {
        // A copy, so changes by callers and listeners never reach the selection; CalendarView2
        // makes one of these on every draw.
        return new ArrayList<>(mAllSelectDateList);
    }

    @Override
    public List<LocalDate> getCurrectSelectDateList() {
        return getSelectDateList(getCurrentItem());
    }
}
