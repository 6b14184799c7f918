/*
 * Bottom bar of three tabs that shows one icon as selected and reports the chosen position to a
 * listener. Clicks on the three tab containers map to positions 0, 1 and 2 and go through
 * setCurrentItem, which code can also call directly to select a tab. setCheckedChange must be
 * called before any selection, because the listener is invoked without a null check.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseView;

public class HomeBottomBarView extends BaseView implements View.OnClickListener {
    public HomeBottomBarView(@NonNull Context context) {
        super(context);
    }

    public HomeBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView mHomeViewIc, mDataViewIc, mMyViewIc;

    /**
     * Receives the position after the icons are updated. It is not notified for positions outside
     * 0 to 2.
     */
    private CheckedChange mCheckedChange;

    public static interface CheckedChange {
        void onBottomCheckedChange(int position);
    }

    @Override
    protected void initView(View mView) {
        mHomeViewIc = mView.findViewById(R.id.iv_home_ic);
        mDataViewIc = mView.findViewById(R.id.iv_home_data);
        mMyViewIc = mView.findViewById(R.id.iv_home_my);
    }

    @Override
    protected void initEvent(View mView) {
        mView.findViewById(R.id.home_bottom_home).setOnClickListener(this);
        mView.findViewById(R.id.home_bottom_data).setOnClickListener(this);
        mView.findViewById(R.id.home_bottom_my).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click on any other view matches no case and changes nothing.
        switch (view.getId()) {
            case R.id.home_bottom_home:
                setCurrentItem(0);
                break;
            case R.id.home_bottom_data:
                setCurrentItem(1);
                break;
            case R.id.home_bottom_my:
                setCurrentItem(2);
                break;
        }
    }

    /**
     * All three icons are first reset to the unselected image, so only the chosen one ends up
     * selected. For example, pos 1 leaves home and my unselected, sets the data icon and calls
     * back with 1. A pos outside 0 to 2 leaves all three unselected and makes no callback.
     */
    public void setCurrentItem(int pos) {
        mHomeViewIc.setImageResource(R.mipmap.ic_un_main_home);
        mDataViewIc.setImageResource(R.mipmap.ic_un_main_data);
        mMyViewIc.setImageResource(R.mipmap.ic_un_main_my);

        switch (pos) {
            case 0:
                mHomeViewIc.setImageResource(R.mipmap.ic_main_home);
                mCheckedChange.onBottomCheckedChange(0);
                break;
            case 1:
                mDataViewIc.setImageResource(R.mipmap.ic_main_data);
                mCheckedChange.onBottomCheckedChange(1);
                break;
            case 2:
                mMyViewIc.setImageResource(R.mipmap.ic_main_my);
                mCheckedChange.onBottomCheckedChange(2);
                break;
        }

    }

    public void setCheckedChange(CheckedChange mCheckedChange) {
        this.mCheckedChange = mCheckedChange;
    }

    @Override
    protected int initViewId() {
        return R.layout.view_home_bottom_bar;
    }
}
