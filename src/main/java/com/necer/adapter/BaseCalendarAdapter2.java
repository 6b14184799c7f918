/*
 * Supplies the pages of a calendar ViewPager. The subclass's getIntervalCount sets both the number
 * of pages and the page index of the initialize date, and the subclass's getCalendarView builds
 * each page. Each page is added to the container and returned as its own key, so the pager can
 * match pages to keys by identity and remove them again in destroyItem.
 */
package com.necer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.necer.view.CalendarView2;

import org.joda.time.LocalDate;

/**
 * 日历页适配器：页数为开始日期到结束日期的间隔数 +1，初始化日期所在页为 mCurr；
 * 每页由子类生成的 CalendarView2，tag 为页下标
 */
public abstract class BaseCalendarAdapter2 extends PagerAdapter {

    protected Context mContext;
    protected int mCount;
    protected int mCurr;
    protected LocalDate mInitializeDate;
    protected int mFirstDayOfWeek;

    public BaseCalendarAdapter2(Context context, LocalDate initializeDate, LocalDate startDate, LocalDate endDate, int firstDayOfWeek) {
        mContext = context;
        mInitializeDate = initializeDate;
        mFirstDayOfWeek = firstDayOfWeek;
        // Counts both ends of the range: when the start and end dates fall on the same page, the
        // interval is 0 and there is still one page.
        mCount = getIntervalCount(startDate, endDate, firstDayOfWeek) + 1;
        mCurr = getIntervalCount(startDate, initializeDate, firstDayOfWeek);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CalendarView2 view = getCalendarView(container, position);
        // Boxed Integer tag; the host finds the shown page with findViewWithTag(getCurrentItem()),
        // which matches only because this equals the same position.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 生成第 position 页
     */
    protected abstract CalendarView2 getCalendarView(ViewGroup currentViewPager, int position);

    /**
     * 两个日期之间相隔的页数
     */
    protected abstract int getIntervalCount(LocalDate startDate, LocalDate endDate, int firstDayOfWeek);
}
