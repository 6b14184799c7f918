/*
 * Shows one coupon's details and the users who took it, for the coupon id passed in the "id" extra
 * by the list screen. initView reads the id, builds the header and adapter, and asks
 * YhqDetailsPresenter for the coupon. getCouponInfo fills the header from the reply and replaces
 * the taker rows, and pull-to-refresh repeats the same request. Load-more is turned off, and each
 * reply replaces the whole taker list.
 */
package com.eldeto.manage.view.activity.market;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.YhqDetailsPresenter;
import com.eldeto.manage.presenter.view.YhqDetailsView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.YhjDetailsBean;
import com.manage.lib.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YhjDetailsActivity extends BaseMVPActivity<YhqDetailsPresenter> implements YhqDetailsView {

    private SmartRefreshLayout smartRefres;
    private RecyclerView record_list;
    private View headView;
    private TextView value;
    private TextView limit;
    private TextView state;
    private TextView valid_time;
    private TextView employ_tv_one;
    private TextView yhj_number;
    private TextView time_tv;
    private TextView regulation_tv;
    private TextView number_all;
    private TextView get_num_tv;
    private TextView employ_tv;
    private RelativeLayout item;
    private  String id;
    private BaseQuickAdapter<YhjDetailsBean.TakeUsers,BaseViewHolder> mAdapter;
    /**
     * Backing list of mAdapter; getCouponInfo clears and refills it in place, so the adapter keeps
     * reading the same instance.
     */
    private List<YhjDetailsBean.TakeUsers> takeUsers=new ArrayList<>();
    private YhjDetailsBean mYhjDetails;

    @Override
    protected void initPresenter() {
        mPresenter = new YhqDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        id=getIntent().getStringExtra("id");
        initV();
        initAdapter();
        mPresenter.getCouponInfo(true,id);
    }
    private void initV(){
        // Inflated with no parent because initAdapter attaches it as the adapter header, which is
        // why initV must run before initAdapter.
        headView= LayoutInflater.from(this).inflate(R.layout.yhq_details_head,null);
        smartRefres = findViewById(R.id.smartRefres);
        record_list = findViewById(R.id.record_list);
        smartRefres.setEnableLoadMore(false);
        value = headView.findViewById(R.id.value);
        limit = headView.findViewById(R.id.limit);
        state = headView.findViewById(R.id.state);
        valid_time = headView.findViewById(R.id.valid_time);
        employ_tv_one = headView.findViewById(R.id.employ_tv_one);
        yhj_number = headView.findViewById(R.id.yhj_number);
        time_tv = headView.findViewById(R.id.time_tv);
        regulation_tv = headView.findViewById(R.id.regulation_tv);
        number_all = headView.findViewById(R.id.number_all);
        get_num_tv = headView.findViewById(R.id.get_num_tv);
        employ_tv = headView.findViewById(R.id.employ_tv);
        item = headView.findViewById(R.id.item);

    }

    private void initAdapter(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        record_list.setLayoutManager(linearLayoutManager);

        // Each row shows the taker's avatar URI, name and mobile number, plus a status label: 3
        // reads 已使用 and any other value reads 未使用. The convert parameter shadows the takeUsers
        // field and holds that row's single entry.
        mAdapter  = new BaseQuickAdapter<YhjDetailsBean.TakeUsers, BaseViewHolder>(R.layout.item_yhj_get,takeUsers) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, YhjDetailsBean.TakeUsers takeUsers) {
                SimpleDraweeView user_head= holder.getView(R.id.user_head);
                TextView user_name= holder.getView(R.id.user_name);
                TextView user_mobile= holder.getView(R.id.user_mobile);
                TextView button= holder.getView(R.id.button);
                user_head.setImageURI(takeUsers.getAvatar());
                user_name.setText(takeUsers.getName());
                user_mobile.setText(takeUsers.getMobile());
                button.setText(takeUsers.getStatus()==3?"已使用":"未使用");
            }
        };
        mAdapter.setHeaderView(headView);
        record_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Repeats the initial request for the same id, with false as the first argument
                // instead of the true used by initView.
                mPresenter.getCouponInfo(false,id);
            }
        });
    }

    @Override
    protected String initTitle() {
        return "优惠券详情";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_yhj_details;
    }

    @Override
    public void getCouponInfo(YhjDetailsBean yhjDetails) {
        // A null reply skips every header update and keeps the last shown values, but it still
        // empties the taker list and stops the refresh.
        this.mYhjDetails=yhjDetails;

        if (mYhjDetails!=null){
            value = headView.findViewById(R.id.value);
            limit = headView.findViewById(R.id.limit);
            state = headView.findViewById(R.id.state);
            valid_time = headView.findViewById(R.id.valid_time);
            employ_tv_one = headView.findViewById(R.id.employ_tv_one);
            yhj_number = headView.findViewById(R.id.yhj_number);
            // amounts are shown without their decimal part
            if (mYhjDetails.getMoney().indexOf(".")!=-1){
                String[] strings=mYhjDetails.getMoney().split("\\.");
                value.setText(strings[0]);
            }else {
                value.setText(mYhjDetails.getMoney());
            }
            if (mYhjDetails.getMoney_limit().indexOf(".")!=-1){
                String[] strings=mYhjDetails.getMoney_limit().split("\\.");
                limit.setText("满"+strings[0]+"元可用");
            }else {
                limit.setText("满"+mYhjDetails.getMoney_limit()+"元可用");
            }
            // times are in seconds
            String startDay= TimeUtils.formTime("yyyy-MM-dd",mYhjDetails.getStart_time()*1000L);
            String endDay= TimeUtils.formTime("yyyy-MM-dd",mYhjDetails.getEnd_time()*1000L);
            employ_tv_one.setText(mYhjDetails.getRemark());
            valid_time.setText("有效期 "+startDay+"至"+endDay);
            yhj_number.setText("共发行"+mYhjDetails.getNum()+"张,已领取"+mYhjDetails.getTake_num()+"张,已使用"+mYhjDetails.getUse_num()+"张");

            // The summary rows below the card repeat the card's dates, remark and counts.
            time_tv.setText("有效期 "+startDay+"至"+endDay);
            regulation_tv.setText(mYhjDetails.getRemark());
            number_all.setText(mYhjDetails.getNum()+"张");
            get_num_tv.setText(mYhjDetails.getTake_num()+"张");
            employ_tv.setText(mYhjDetails.getUse_num()+"张");


            // Status arrives as a string. "0" and "1" use the normal card background and "2" uses
            // the alternate one; any other value leaves the text, color and background from the
            // previous reply.
            switch (mYhjDetails.getStatus()){
                case "0" :
                    state.setText("未开始");
                    state.setTextColor(Color.parseColor("#999999"));
                    item.setBackgroundResource(R.mipmap.bg_yhj_card);
                    break;
                case "1" :
                    state.setText("发行中");
                    state.setTextColor(Color.parseColor("#E54745"));
                    item.setBackgroundResource(R.mipmap.bg_yhj_card);
                    break;
                case "2" :
                    state.setText("已失效");
                    state.setTextColor(Color.parseColor("#999999"));
                    item.setBackgroundResource(R.mipmap.bg_zf_yhj_card);
                    break;
            }
        }

        // Cleared even when the reply is null, so a null reply shows no takers rather than stale
        // ones.
        takeUsers.clear();
        if (mYhjDetails!=null){
            takeUsers.addAll(mYhjDetails.getTake_users());
        }
        mAdapter.notifyDataSetChanged();
        smartRefres.finishRefresh();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
        // Only the refresh indicator is stopped; the header and takers from the last successful
        // reply stay on screen.
        smartRefres.finishRefresh();
    }
}
