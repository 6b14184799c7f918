/*
 * Shows a paged, pull-to-refresh list of money records. The intent's "type" extra picks deposit
 * records (1) or wallet records (anything else). The page counter is shared by refresh, load-more
 * and the result callbacks. Refresh resets it to 1 and load-more increments it before asking the
 * presenter for 20 rows. When results arrive, page 1 replaces the list and later pages are
 * appended, and both refresh and load-more animations are stopped.
 */
package com.eldeto.manage.view.activity.money;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.MoneyBillPresenter;
import com.eldeto.manage.presenter.view.MoneyBillView;
import com.eldeto.manage.view.adapter.MoneyBillAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.MoneyBillBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoneyBillActivity extends BaseMVPActivity<MoneyBillPresenter> implements MoneyBillView {
    /**
     * Page number of the most recent request, starting at 1. Callbacks read it to decide between
     * replacing and appending.
     */
    private int page = 1;
    private RecyclerView mBillList;
    private SmartRefreshLayout smartRefres;
    private MoneyBillAdapter mAdapter;
    private List<MoneyBillBean> mList = new ArrayList<>();
    /**
     * 1 selects deposit records; any other value, including the default 0, selects wallet records.
     */
    private int type=0;

    @Override
    protected void initPresenter() {
        mPresenter = new MoneyBillPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "明细";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_money_bill;
    }

    @Override
    protected void initView() {
        type=getIntent().getIntExtra("type",0);
        mBillList = findViewById(R.id.bill_list);
        smartRefres = findViewById(R.id.smartRefres);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mBillList.setLayoutManager(linearLayoutManager);
        // The adapter wraps mList itself, so the list is changed in place and then notified rather
        // than replaced.
        mAdapter = new MoneyBillAdapter(mContext, mList,type);
        View contentView = LayoutInflater.from(this).inflate(R.layout.null_data, null);
        mAdapter.setEmptyView(contentView);
        mBillList.setAdapter(mAdapter);
        getData(true);
    }

    private void getData(boolean isShowLoading) {
        // The page size is fixed at "20" for both record kinds, and both numbers are sent as
        // strings.
        if(type==1){
            mPresenter.getUserDepositRecordList(isShowLoading,page+"","20");
        }else{
            mPresenter.getUserWalletRecordList(isShowLoading, page+"","20");
        }
    }

    @Override
    protected void initEvent() {
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes the result replace the list instead of
                // appending to it.
                page = 1;
                getData(false);
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the callback sees the page being
                // loaded. getError steps it back if the request fails.
                page++;
                getData(false);
            }
        });
    }

    @Override
    public void getUserWalletRecordList(List<MoneyBillBean> result) {
        // Both finishing calls are made because the callback does not know whether refresh or
        // load-more started the request.
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
        // Only page 1 clears, so a refresh shows just fresh rows, while page 3 adds its rows after
        // those of pages 1 and 2.
        if(page==1){
            mList.clear();
        }
        mList.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String msg) {
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
        // A failed later page is asked for again by the next load-more.
        if (page > 1) page--;
        showToast(msg);
    }
}
