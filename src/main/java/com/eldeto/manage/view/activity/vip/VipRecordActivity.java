/*
 * Shows a member's wallet records in a paged list with pull-to-refresh and two tabs, acting as the
 * view half of an MVP pair with VipRecordPresenter. initView reads the member id from the intent,
 * builds the list and asks for page 1. initEvent wires the two tab labels and the refresh and
 * load-more gestures; each of them sets the shared type and page fields before asking the
 * presenter again. The presenter answers through getWalletRecordList or getError, and both read
 * page to decide whether rows are replaced or appended. initPresenter must have run before
 * initView, because initView already calls mPresenter.
 */
package com.eldeto.manage.view.activity.vip;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipRecordPresenter;
import com.eldeto.manage.presenter.view.VipRecordView;
import com.eldeto.manage.view.adapter.VipRecordAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.VipRecordBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消耗记录
 */
public class VipRecordActivity extends BaseMVPActivity<VipRecordPresenter> implements VipRecordView {
    private RecyclerView mRecordList;
    private SmartRefreshLayout smartRefres;
    private TextView top_up_tv;
    private TextView expense_calendar_tv;

    private View mIndexView;
    private View index_view2;

    private float mScreenWidth;
    private List<Float> mDistanceList;
    /**
     * Backing list shared with the adapter. The callbacks change it in place and then notify the
     * adapter, so it must stay the same instance.
     */
    private List<VipRecordBean> mList = new ArrayList<>();
    private VipRecordAdapter mVipRecordAdapter;
    /**
     * type is the record kind sent to the presenter: "2" for the expense tab, which starts
     * selected, and "1" for the top-up tab.
     */
    private String id,type="2";
    /**
     * One-based page number. A tab switch or a refresh resets it to 1, and load-more raises it.
     */
    private int page=1;
    @Override
    protected int initViewId() {
        return R.layout.activity_vip_record;
    }
    @Override
    protected void initPresenter() {
        mPresenter = new VipRecordPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "消费记录";
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mIndexView = findViewById(R.id.index_view);
        index_view2 = findViewById(R.id.index_view2);

        mRecordList = findViewById(R.id.record_list);
        smartRefres = findViewById(R.id.smartRefres);
        expense_calendar_tv = findViewById(R.id.expense_calendar_tv);
        top_up_tv = findViewById(R.id.top_up_tv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecordList.setLayoutManager(linearLayoutManager);
        mVipRecordAdapter = new VipRecordAdapter(mContext, mList);
        View nulldata = LayoutInflater.from(this).inflate(R.layout.null_data, null);
        mVipRecordAdapter.setEmptyView(nulldata);
        mRecordList.setAdapter(mVipRecordAdapter);

        initIndex();
        // Page size is "20" in every request. The first flag is true here and on tab switches, and
        // false from the refresh gestures.
        mPresenter.getWalletRecordList(true,id,"20",type,page+"");
    }

    @Override
    protected void initEvent() {
        expense_calendar_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expense_calendar_tv.setTextColor(Color.parseColor("#0078FF"));
                top_up_tv.setTextColor(Color.parseColor("#0C1F34"));
                // Switching tabs restarts at page 1, so the response clears the old tab's rows
                // instead of appending to them.
                type="2";
                mIndexView.setVisibility(View.VISIBLE);
                index_view2.setVisibility(View.INVISIBLE);
                page = 1;
                mPresenter.getWalletRecordList(true,id,"20",type,page+"");
            }
        });

        top_up_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expense_calendar_tv.setTextColor(Color.parseColor("#0C1F34"));
                top_up_tv.setTextColor(Color.parseColor("#0078FF"));
                type="1";
                page = 1;
                mIndexView.setVisibility(View.INVISIBLE);
                index_view2.setVisibility(View.VISIBLE);
                mPresenter.getWalletRecordList(true,id,"20",type,page+"");
            }
        });

        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getWalletRecordList(false,id,"20",type,page+"");
            }
        });

        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so that the callback sees page > 1 and appends. For
                // example, after page 2 has loaded, the next load-more asks for "3".
                page++;
                mPresenter.getWalletRecordList(false,id,"20",type,page+"");
            }
        });
    }
    @Override
    public void getWalletRecordList(List<VipRecordBean> walletRecordList) {
        // Both indicators are closed on every response, because the same callback serves the
        // refresh gesture and the load-more gesture.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
        // Page 1 means a fresh load (first load, tab switch or refresh), so the old rows are
        // cleared. Later pages append, and an empty later page leaves the list as it was.
        if (page==1){
            mList.clear();
        }
        mList.addAll(walletRecordList);
        mVipRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Both indicators are stopped so a failed request does not leave a spinner running; the list
     * is left as it was, and a failed later page is asked for again by the next load-more.
     */
    @Override
    public void getError(String error) {
        showToast(error);
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
        if (page > 1) page--;
    }

    private void initIndex() {
    }
}
