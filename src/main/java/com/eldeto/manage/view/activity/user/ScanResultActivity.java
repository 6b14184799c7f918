/*
 * Shows the order whose number arrives in the "order_no" intent extra as a one-row list, loaded
 * through ScanResultPresenter when the view is set up. Each row's consume button opens a
 * confirmation dialog, and only confirming it sends the charge request. A successful charge shows
 * a toast and closes the screen. Tapping the row instead opens OrderDetailsActivity with the order
 * id and closes this screen.
 */
package com.eldeto.manage.view.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.eldeto.manage.dialog.CommonDialog;
import com.eldeto.manage.presenter.ScanResultPresenter;
import com.eldeto.manage.presenter.view.ScanResultView;
import com.eldeto.manage.view.activity.order.OrderDetailsActivity;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;
import com.manage.lib.utils.TextSpanModifyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScanResultActivity extends BaseMVPActivity<ScanResultPresenter> implements ScanResultView {
    private RecyclerView mScanResult;
    /**
     * Backs the adapter; the fetch callback replaces its contents with a single order.
     */
    private List<OrderDetailsBean> mList = new ArrayList<>();
    private BaseQuickAdapter<OrderDetailsBean, BaseViewHolder> mAdapter;
    private String order_no;

    @Override
    protected void initPresenter() {
        mPresenter = new ScanResultPresenter();
        mPresenter.setIView(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        order_no = getIntent().getStringExtra("order_no");
        mScanResult = findViewById(R.id.scanResult);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mScanResult.setLayoutManager(linearLayoutManager);
        initAdapter();
        // The fetch starts only after initAdapter, so the callback always finds an adapter to
        // notify.
        mPresenter.getServiceOrderInfoOrderNo(true, order_no);
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<OrderDetailsBean, BaseViewHolder>(R.layout.item_scan_result, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, OrderDetailsBean item) {
                SimpleDraweeView user_head = helper.getView(R.id.user_head);
                TextView type = helper.getView(R.id.type);
                TextView time = helper.getView(R.id.time);
                TextView consume = helper.getView(R.id.consume);
                // Each item must carry a user object, because avatar, name and mobile are all read
                // from it.
                user_head.setImageURI(item.getUser().getAvatar());
                helper.setText(R.id.order_number, "订单编号:" + item.getOrder_no());
                helper.setText(R.id.order_time, "下单时间:" + item.getCreated_at());
                helper.setText(R.id.name, item.getUser().getName());
                helper.setText(R.id.phone, item.getUser().getMobile());
                // The span from 0 to 5 covers exactly the five characters of the label prefix, so
                // only the label gets the gray color and the value does not.
                TextSpanModifyUtils.modifyTextColor(type, "服务类型:" + item.getService_name(), R.color.main_gray_color, 0, 5);
                // service_time is in seconds; it is cast to long before multiplying by 1000 to get
                // milliseconds, because an int product would overflow for any value above about
                // 2,147,483 seconds.
                TextSpanModifyUtils.modifyTextColor(time, "预约时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((long) item.getService_time() * 1000))), R.color.main_gray_color, 0, 5);
                helper.setText(R.id.price, "¥" + (item.getMoney()));
                consume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommonDialog(ScanResultActivity.this, new CommonDialog.OnConfirmClickListener() {
                            @Override
                            public void OnConClick() {
                                // The order number comes from the bound item rather than the
                                // order_no extra, so the charge goes to the order actually shown.
                                mPresenter.chargeServiceOrders(true, item.getOrder_no());
                            }
                        }).show();
                    }
                });
            }
        };
        mScanResult.setAdapter(mAdapter);
    }


    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                // Position indexes mList directly; this holds because the adapter displays that
                // same list.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
                // Closing this screen means going back from the details page skips the scan
                // result.
                finish();
            }
        });
    }

    @Override
    public void chargeServiceOrders(NullEntity data) {
        showToast("处理成功");
        finish();
    }

    @Override
    public void getServiceOrderInfoOrderNo(OrderDetailsBean data) {
        // The list is cleared first so a repeated fetch shows one row, not a growing list.
        mList.clear();
        mList.add(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String message) {
        showToast(message);
    }

    @Override
    protected String initTitle() {
        return "扫一扫";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_scan_result;
    }
}
