/*
 * Shows one service order, loaded by the "id" extra of the launching Intent, and offers only the
 * actions its state allows. initView binds every view and asks the presenter for the order; the
 * presenter answers through getServiceOrderInfo, which stores the bean and calls setData to fill
 * the text and choose which bottom-bar buttons appear, based on order type, status, refund status
 * and review id. Delete goes through a confirmation dialog to the presenter, whose success
 * callback broadcasts "refresh_order" and closes the screen. The same tag, posted by
 * OrderRefundActivity after a refund decision, makes refresh_order reload the order by the same
 * id.
 */
package com.eldeto.manage.view.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.dialog.CommonDialog;
import com.eldeto.manage.presenter.OrderDetailsPresenter;
import com.eldeto.manage.presenter.view.OrderDetailsView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderDetailsActivity extends BaseMVPActivity<OrderDetailsPresenter> implements OrderDetailsView, View.OnClickListener {
    /**
     * Read once in initView and reused for every reload, the delete request and the extras handed
     * to the comment and refund screens; null if the Intent has no "id" extra.
     */
    private String id;
    private TextView complete, type_ervice_tv, studet_tv, user_name, user_phone, pet_type_tv, order_name, order_price, order_money_tv,
            addition_tv, discount_coupon_tv, integral_tv, order_num, up_order_time_tv, pay_type_tv, pay_time_tv, true_money_tv,
            delete, button,deal_with_refund_tv,refund_ok_tv;
    private ImageView order_image;

    /**
     * Set only by getServiceOrderInfo, and setData is only called right after that, so setData
     * always sees a loaded order.
     */
    private OrderDetailsBean orderDetailsBean;
    private LinearLayout bottom;
    private RelativeLayout addition_ll;

    @Override
    protected String initTitle() {
        return "订单详情";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OrderDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");

        complete = findViewById(R.id.complete);
        type_ervice_tv = findViewById(R.id.type_ervice_tv);
        studet_tv = findViewById(R.id.studet_tv);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        pet_type_tv = findViewById(R.id.pet_type_tv);
        order_name = findViewById(R.id.order_name);
        order_image = findViewById(R.id.order_image);
        order_price = findViewById(R.id.order_price);
        addition_tv = findViewById(R.id.addition_tv);
        order_money_tv = findViewById(R.id.order_money_tv);
        discount_coupon_tv = findViewById(R.id.discount_coupon_tv);
        integral_tv = findViewById(R.id.integral_tv);
        order_num = findViewById(R.id.order_num);
        up_order_time_tv = findViewById(R.id.up_order_time_tv);
        pay_type_tv = findViewById(R.id.pay_type_tv);
        pay_time_tv = findViewById(R.id.pay_time_tv);
        true_money_tv = findViewById(R.id.true_money_tv);

        addition_ll = findViewById(R.id.addition_ll);
        delete = findViewById(R.id.delete);
        button = findViewById(R.id.button);
        deal_with_refund_tv = findViewById(R.id.deal_with_refund_tv);
        refund_ok_tv = findViewById(R.id.refund_ok_tv);

        bottom = findViewById(R.id.bottom);

        // The request is issued after every view field is bound, because its callback goes
        // straight into setData, which writes to all of them.
        mPresenter.getServiceOrderInfo(true, id);
    }

    @Override
    protected void initEvent() {
        // Only these four bottom-bar buttons take clicks; setData decides which of them are
        // visible for the current status.
        delete.setOnClickListener(this);
        button.setOnClickListener(this);
        deal_with_refund_tv.setOnClickListener(this);
        refund_ok_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.delete:
                // Nothing is sent until the dialog's confirm callback runs; the success path then
                // lands in delServiceOrder.
                CommonDialog dialog = new CommonDialog(OrderDetailsActivity.this, "确定删除订单？", new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void OnConClick() {
                        mPresenter.delServiceOrder(true, id);
                    }
                });
                dialog.show();
                break;
            case R.id.button:
                // Opens LookCommentActivity for the same order id.
                intent = new Intent(mContext, LookCommentActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.deal_with_refund_tv:
                // Opens OrderRefundActivity with no "type" extra, so it runs in its default mode
                // 0, where the check details are not filled in.
                intent = new Intent(mContext, OrderRefundActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.refund_ok_tv:
                intent = new Intent(mContext, OrderRefundActivity.class);
                // Type 1 makes OrderRefundActivity show the other set of layout sections and fill
                // in the check time, check reason, refund amount and refund way.
                intent.putExtra("type", 1);
                intent.putExtra("id", id);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void getServiceOrderInfo(OrderDetailsBean entity) {
        // Stored before setData runs, because setData reads the field rather than taking the bean
        // as an argument.
        this.orderDetailsBean = entity;
        setData();
    }

    @Override
    public void delServiceOrder(NullEntity entity) {
        // Other screens tagged "refresh_order" reload their lists. The post happens before
        // finish() so it goes out while this screen still exists; this screen leaves the bus first,
        // so it does not reload the order it has just deleted.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post("", "refresh_order");
        showToast("删除成功");
        finish();
    }

    @Override
    public void getError(String s) {
        showToast(s);
    }

    private void setData() {
        // Type "2" hides the appointment time, door-service label and add-on row. INVISIBLE keeps
        // the first two views' space, while GONE collapses the add-on row.
        if (TextUtils.equals("2", orderDetailsBean.getType())) {
            complete.setVisibility(View.INVISIBLE);
            type_ervice_tv.setVisibility(View.INVISIBLE);
            addition_ll.setVisibility(View.GONE);
        } else {
            complete.setVisibility(View.VISIBLE);
            type_ervice_tv.setVisibility(View.VISIBLE);
            addition_ll.setVisibility(View.VISIBLE);
            // Service time is in seconds; the L suffix makes the product a long, so an int value
            // cannot overflow. For example, 86400 becomes 86400000 ms, 1970-01-02 00:00 UTC,
            // formatted in the device's default time zone.
            complete.setText("预约时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(orderDetailsBean.getService_time()*1000L)));
            // Only "0" clears the label; any other value, including null, shows the door-service
            // text.
            if (TextUtils.equals("0", orderDetailsBean.getIs_door_service())) {
                type_ervice_tv.setText("");
            } else {
                type_ervice_tv.setText("上门服务");
            }
        }

        // A null status throws NullPointerException in this String switch; a value not listed
        // leaves the status text and bottom bar as the layout or an earlier load left them.
        switch (orderDetailsBean.getStatus()){
            case "0":
                studet_tv.setText("待付款");
                bottom.setVisibility(View.GONE);
                break;
            case "1":
                // The bar starts hidden for status "1" and is shown only for refund status "1"
                // (the handle-refund button alone) or "2" (delete plus the comment button). Refund
                // status "0" and "3" change only the text.
                bottom.setVisibility(View.GONE);
                switch (orderDetailsBean.getRefund_status()){
                    case "0":
                        studet_tv.setText("待消费");
                        break;
                    case "1":
                        bottom.setVisibility(View.VISIBLE);
                        studet_tv.setText("退款中");
                        button.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                        deal_with_refund_tv.setVisibility(View.VISIBLE);
                        refund_ok_tv.setVisibility(View.GONE);
                        break;
                    case "2":
                        bottom.setVisibility(View.VISIBLE);
                        studet_tv.setText("待评价");
                        delete.setVisibility(View.VISIBLE);
                        deal_with_refund_tv.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        refund_ok_tv.setVisibility(View.GONE);
                        break;
                    case "3":
                        studet_tv.setText("买家已付款，待消费");
                }
                break;
            case "2":
                // An appraise id of "0" shows the awaiting-review text with delete only. Any other
                // id, including null, shows the finished text and adds the comment button.
                if (TextUtils.equals("0",orderDetailsBean.getAppraise_id())){
                    studet_tv.setText("待评价");
                    bottom.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    refund_ok_tv.setVisibility(View.GONE);
                    deal_with_refund_tv.setVisibility(View.GONE);
                }else {
                    studet_tv.setText("已完成");
                    bottom.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                    refund_ok_tv.setVisibility(View.GONE);
                    deal_with_refund_tv.setVisibility(View.GONE);
                }
                break;
            case "3":
                // Refunded orders offer delete plus refund_ok_tv, which opens the refund record in
                // mode 1.
                studet_tv.setText("已退款");
                bottom.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                refund_ok_tv.setVisibility(View.VISIBLE);
                deal_with_refund_tv.setVisibility(View.GONE);
                break;

        }
        // Everything from here is filled for every status.
        user_name.setText(orderDetailsBean.getUser().getName());
        user_phone.setText(orderDetailsBean.getUser().getMobile());
        pet_type_tv.setText(orderDetailsBean.getPet_breed());
        order_name.setText(orderDetailsBean.getService_name());
        ImageLoaderProxy.loadHeaderImageFromUrl(mContext, orderDetailsBean.getService_img(), order_image);
        order_price.setText("¥" + orderDetailsBean.getMoney());
        addition_tv.setText(orderDetailsBean.getAdd_service());
        order_money_tv.setText("¥" + orderDetailsBean.getMoney());
        discount_coupon_tv.setText("-¥" + orderDetailsBean.getCoupon_discount());
        integral_tv.setText("-¥" + orderDetailsBean.getIntegral_discount());
        order_num.setText(orderDetailsBean.getOrder_no());
        up_order_time_tv.setText(orderDetailsBean.getCreated_at());

        // Without the order sub-object, the pay type, pay time and paid amount keep whatever they
        // showed before.
        if (orderDetailsBean.getOrder() != null) {
            // Prefixing "" turns the pay type into a string whatever its declared type. A null
            // object becomes "null", and that value, like any code other than 1–3, leaves the
            // previous text.
            switch ("" + orderDetailsBean.getOrder().getPay_type()) {
                case "1":
                    pay_type_tv.setText("余额支付");
                    break;
                case "2":
                    pay_type_tv.setText("支付宝支付");
                    break;
                case "3":
                    pay_type_tv.setText("微信支付");
                    break;
            }
            pay_time_tv.setText(orderDetailsBean.getOrder().getPay_time());
            true_money_tv.setText("¥" + orderDetailsBean.getPay_money());
        }

    }

    /**
     * Runs whenever any screen posts to this tag while this activity is registered. It re-requests
     * the same id, so the reply redraws through getServiceOrderInfo and setData.
     */
    @Subscriber(tag = "refresh_order")
    public void refresh_order(String s) {
        mPresenter.getServiceOrderInfo(true, id);
    }
}
