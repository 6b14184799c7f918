/*
 * Statistics entry screen. initEvent registers the fragment as click listener on three entries,
 * and onClick opens StatisticsActivity with a statisticsType extra of 0 for order, 1 for vip and 2
 * for consumption.
 */
package com.eldeto.manage.view.fragment;

import android.content.Intent;
import android.view.View;

import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.data.StatisticsActivity;
import com.manage.lib.base.BaseFragment;

public class DataFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Nothing needs setting up here; initEvent alone wires the clicks.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        findViewBy(R.id.order).setOnClickListener(this);
        findViewBy(R.id.vip).setOnClickListener(this);
        findViewBy(R.id.consumption).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order:
                startActivity(new Intent(mContext, StatisticsActivity.class).putExtra("statisticsType",0));
                break;
            case R.id.vip:
                startActivity(new Intent(mContext,StatisticsActivity.class).putExtra("statisticsType",1));
                break;
            case R.id.consumption:
                startActivity(new Intent(mContext,StatisticsActivity.class).putExtra("statisticsType",2));
                break;
        }
    }

    @Override
    protected int setView() {
        return R.layout.fragment_data;
    }
}
