/*
 * Shows the refund request of one service order and, in its default mode, lets the merchant
 * approve or refuse it. The launching Intent supplies the order id and a "type" extra; 0 and any
 * other value show opposite sets of layout sections, and only non-zero values get the check
 * details filled in setData. initView sets that visibility, binds views, wires the image grid and
 * requests the order; getServiceOrderInfo stores it and setData fills the views and image list. A
 * successful decision posts "refresh_order", which OrderDetailsActivity subscribes to, and then
 * closes the screen.
 */
package com.eldeto.manage.view.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.OrderRefundPresenter;
import com.eldeto.manage.presenter.view.OrderRefundView;
import com.eldeto.manage.view.adapter.OrderRefundImageAdapter;
import com.eldeto.manage.view.widget.SinceMeasuringHeightGridView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.dialog.view.TextInputView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;
import com.manage.lib.view.image.AnimImageShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderRefundActivity extends BaseMVPActivity<OrderRefundPresenter> implements View.OnClickListener, OrderRefundView {
    public static final String TYPE = "type";
    /**
     * 0 when the extra is missing; OrderDetailsActivity sends 1 from its refund-finished button.
     */
    public int mType = 0;
    private ImageView order_image;
    private TextView order_name, describe_tv, money_tv, cause_tv, note, time, number,
            dis_time, dis_note, refund_money_tv, refund_type_tv;

    private String id;

    private OrderDetailsBean orderDetailsBean;
    private SinceMeasuringHeightGridView mRefundImage;
    /**
     * One list object, handed to the adapter and refilled in place by setData, so the grid and the
     * click handler read the same contents.
     */
    private List<String> imgList=new ArrayList<>();

    private OrderRefundImageAdapter orderRefundImageAdapter;

    @Override
    protected String initTitle() {
        return "处理退款";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OrderRefundPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_order_refund;
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra(TYPE, 0);
        id = getIntent().getStringExtra("id");

        if (mType == 0) {
            findViewById(R.id.complete_logo).setVisibility(View.GONE);
            findViewById(R.id.complete_info).setVisibility(View.GONE);
            findViewById(R.id.dispose_rl).setVisibility(View.GONE);
            findViewById(R.id.suggestion).setVisibility(View.VISIBLE);
            findViewById(R.id.refundDip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.complete_logo).setVisibility(View.VISIBLE);
            findViewById(R.id.complete_info).setVisibility(View.VISIBLE);
            findViewById(R.id.dispose_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.suggestion).setVisibility(View.GONE);
            findViewById(R.id.refundDip).setVisibility(View.GONE);
        }
        setView();
        mRefundImage = findViewById(R.id.image_table);
        orderRefundImageAdapter = new OrderRefundImageAdapter(mContext, imgList);
        mRefundImage.setAdapter(orderRefundImageAdapter);
        mRefundImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The image viewer receives the adapter's item views, the image URLs in list order
                // and the tapped grid position.
                View[] views = orderRefundImageAdapter.getViews();
                String[] strings = imgList.toArray(new String[imgList.size()]);
                AnimImageShowActivity.startImageActivity(OrderRefundActivity.this,views,strings, position);
            }
        });

        mPresenter.getServiceOrderInfo(true, id);

    }

    private void setView() {
        order_image = findViewById(R.id.order_image);
        order_name = this.findViewById(R.id.order_name);
        describe_tv = this.findViewById(R.id.describe_tv);
        money_tv = this.findViewById(R.id.money_tv);
        cause_tv = this.findViewById(R.id.cause_tv);
        note = this.findViewById(R.id.note);
        time = this.findViewById(R.id.time);
        number = this.findViewById(R.id.number);
        dis_time = this.findViewById(R.id.dis_time);
        dis_note = this.findViewById(R.id.dis_note);
        refund_money_tv = this.findViewById(R.id.refund_money_tv);
        refund_type_tv = this.findViewById(R.id.refund_type_tv);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.consent).setOnClickListener(this);
        findViewById(R.id.refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consent:
                // This uses the intent extra, so it works before or without the loaded details.
                // "1" approves and needs no reason.
                mPresenter.checkServiceOrderRefund(true, id, "1", "");
                break;
            case R.id.refuse:
                // Refusing asks for a reason first. Empty or null input only shows a toast and
                // sends nothing, while any text is sent with decision "0".
                DialogManager.getInstance().showTextInputDialog(mContext, "驳回原因",
                        "请输入驳回原因", new TextInputView.TextInputListener() {
                            public void complete(String content) {
                                if (TextUtils.isEmpty(content)) {
                                    showToast("请输入原因");
                                    return;
                                }
                                mPresenter.checkServiceOrderRefund(true, id, "0", content);
                            }
                        });

                break;
        }
    }

    @Override
    public void getServiceOrderInfo(OrderDetailsBean entity) {
        this.orderDetailsBean = entity;
        setData();
    }

    @Override
    public void checkServiceOrderRefund(NullEntity entity) {
        // Posted before finish so OrderDetailsActivity reloads the order and shows its new status.
        EventBus.getDefault().post("", "refresh_order");
        showToast("提交成功");
        finish();
    }

    @Override
    public void getError(String s) {
        showToast(s);
    }

    private void setData() {
        order_image = this.findViewById(R.id.order_image);
        order_name.setText(orderDetailsBean.getService_name());
        describe_tv.setText(orderDetailsBean.getService_remark());
        // Most fields come from the refund sub-object of the same order-detail reply.
        money_tv.setText("¥" + orderDetailsBean.getRefund().getRefund_money());
        cause_tv.setText(orderDetailsBean.getRefund().getRefund_reason());
        time.setText(orderDetailsBean.getRefund().getCreated_at());
        number.setText(orderDetailsBean.getRefund().getOrder_no());
        ImageLoaderProxy.loadHeaderImageFromUrl(mContext, orderDetailsBean.getService_img(), order_image);
        note.setText(orderDetailsBean.getRefund().getRefund_explain());

        // Check details are filled only outside mode 0. A refund way of 1, 2 or 3 maps to balance,
        // Alipay or WeChat; any other value leaves the refund-way text unchanged.
        if (mType != 0) {
            dis_time.setText(orderDetailsBean.getRefund().getCheck_time());
            dis_note.setText(orderDetailsBean.getRefund().getCheck_reason());
            refund_money_tv.setText("退款总金额：¥" + orderDetailsBean.getRefund().getRefund_money());
            switch (orderDetailsBean.getRefund().getRefund_way()) {
                case "1":
                    refund_type_tv.setText("退回方式：余额");
                    break;
                case "2":
                    refund_type_tv.setText("退回方式：支付宝");
                    break;
                case "3":
                    refund_type_tv.setText("退回方式：微信");
                    break;
            }
        }


        // Clearing before addAll makes each load replace the images rather than append to them;
        // notifyDataSetChanged then redraws the grid.
        imgList.clear();
        imgList.addAll(orderDetailsBean.getRefund().getRefund_imgs());
        orderRefundImageAdapter.notifyDataSetChanged();
    }
}
