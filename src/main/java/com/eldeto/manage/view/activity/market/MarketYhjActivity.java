/*
 * Shows a paged list of coupons with pull-to-refresh and load-more, plus an edit mode where rows
 * are checked and deleted. Requests go to MarketYhjPresenter, and replies come back through
 * getCouponList, delCoupon and getError, which update mList (the list the adapter reads) and stop
 * the refresh animation. The page field carries the position between the gesture listeners and
 * those callbacks: 1 means the reply replaces the list, and anything higher means it is appended.
 * The operation button issues a new coupon outside edit mode and deletes the checked rows inside
 * it.
 */
package com.eldeto.manage.view.activity.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.dialog.CommonDialog;
import com.eldeto.manage.presenter.MarketYhjPresenter;
import com.eldeto.manage.presenter.view.MarketYhjView;
import com.eldeto.manage.view.adapter.YhjItemAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.YhjEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MarketYhjActivity extends BaseMVPActivity<MarketYhjPresenter> implements View.OnClickListener,
        MarketYhjView {

    /**
     * Handed to the adapter in initView and from then on only changed in place, so the adapter
     * sees every change after a notify; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<YhjEntity> mList=new ArrayList<>();
    private YhjItemAdapter mYhjItemAdapter;
    private TextView mOperationButton;
    private TextView mEditButton;
    private RecyclerView mYhjRecycler;
    private SmartRefreshLayout smartRefres;
    /**
     * Page of the last request, sent as a string with a page size of 20.
     */
    private int page=1;
    /**
     * True from a load-more request until its answer, so that getError can move page back.
     */
    private boolean mIsLoadMore;
    @Override
    protected void initPresenter() {
        mPresenter = new MarketYhjPresenter();
        mPresenter.setIView(this);
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        smartRefres = findViewById(R.id.smartRefres);
        mYhjRecycler = findViewById(R.id.yhj_recycler);
        mOperationButton = findViewById(R.id.operation);

        mEditButton = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.title_text_button, mToolbarView,  false);
        mEditButton.setText("编辑");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mYhjRecycler.setLayoutManager(linearLayoutManager);
        mYhjItemAdapter = new YhjItemAdapter(mContext, mList);
        View view =LayoutInflater.from(MarketYhjActivity.this).inflate(R.layout.null_data,null);
        mYhjItemAdapter.setEmptyView(view);
        mYhjRecycler.setAdapter(mYhjItemAdapter);
        // The first load asks for page 1; the first argument is true here and after the add screen
        // returns, and false for loads started by a gesture.
        mPresenter.getCouponList(true,""+page,"20");

    }

    @Override
    protected void initEvent() {

        mOperationButton.setOnClickListener(this);
        mToolbarView.addRightPage(mEditButton, view -> {

            // entering edit mode starts with nothing selected
            if (!mYhjItemAdapter.isIsEdit()) {
                for (YhjEntity mCheckBean: mList) {
                    mCheckBean.setCheck(false);
                }
            }
            // The flag is flipped before the labels are set, so both texts follow the new mode:
            // entering edit mode shows 完成 and 删除, and leaving it shows 编辑 and 发行优惠券.
            mYhjItemAdapter.setIsEdit(!mYhjItemAdapter.isIsEdit());
            mYhjItemAdapter.notifyDataSetChanged();
            mEditButton.setText(mYhjItemAdapter.isIsEdit() ? "完成" : "编辑");
            mOperationButton.setText(mYhjItemAdapter.isIsEdit() ? "删除" : "发行优惠券");
        });
        // In edit mode a tap checks or unchecks the row. Otherwise it opens the detail screen with
        // the coupon id under "id".
        mYhjItemAdapter.setItemListener(position -> {
            if (mYhjItemAdapter.isIsEdit()){
                mList.get(position).setCheck(!mList.get(position).isCheck());
                mYhjItemAdapter.notifyDataSetChanged();
            }else {
                Intent intent=new Intent(mContext,YhjDetailsActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);

            }

        });

        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                mPresenter.getCouponList(false,""+page,"20");
            }
        });

        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, so the reply is appended rather than replacing the
                // list. A failed one is moved back in getError and asked for again.
                page++;
                mIsLoadMore=true;
                mPresenter.getCouponList(false,""+page,"20");
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses for the add screen; only result code 99 reloads
        // from page 1, so a return with any other result leaves the list as it is.
        if (requestCode==0&&resultCode==99){
            page=1;
            mPresenter.getCouponList(true,""+page,"20");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operation) {

            if (mYhjItemAdapter.isIsEdit()){
                CommonDialog commonDialog=new CommonDialog(MarketYhjActivity.this, "确定删除吗？", new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void OnConClick() {
                        delete();
                    }
                });
                commonDialog.show();
            }else {
                Intent intent =new Intent(mContext, AddYhjActivity.class);
                startActivityForResult(intent,0);
            }

        }
    }

    /**
     * Gathers the ids of every checked row, in list order, into one delCoupon request; with
     * nothing checked the list is empty and is still sent.
     */
    public void delete(){
        List<String> stringList=new ArrayList<>();
        for (YhjEntity yhjEntity:mList){
            if (yhjEntity.isCheck()){
                stringList.add(yhjEntity.getId());
            }
        }
        mPresenter.delCoupon(true,stringList);
    }

    @Override
    public void getCouponList(List<YhjEntity> yhjEntities) {

        // Worked case: a refresh sets page to 1, so a reply of 20 rows replaces mList; a load-more
        // that moves page to 2 appends its 20 rows after them, giving 40.
        if (page==1){
            mList.clear();
        }
        mList.addAll(yhjEntities);
        mIsLoadMore=false;
        mYhjItemAdapter.notifyDataSetChanged();
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();

    }

    @Override
    public void delCoupon(NullEntity nullEntity) {
        showToast("删除成功");
        // Leaves edit mode and restores both labels, then autoRefresh runs the refresh listener,
        // which resets page to 1 and reloads, so the deleted rows drop out.
        mYhjItemAdapter.setIsEdit(false);
        mEditButton.setText("编辑");
        mOperationButton.setText("发行优惠券");
        smartRefres.autoRefresh();
    }


    @Override
    public void getError(String msg) {
        showToast(msg);
        // Example: at page 3 a load-more moves page to 4; if it fails, page goes back to 3 and the
        // next load-more asks for 4 again. A failed refresh or first load leaves page at 1.
        if (mIsLoadMore){
            page--;
        }
        mIsLoadMore=false;
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    @Override
    protected String initTitle() {
        return "优惠券";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_market_yhj;
    }
}
