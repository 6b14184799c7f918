/*
 * Shows service orders as a paged list, filtered by a row of five status tabs and a filter page
 * that slides in from the right, and lets the user delete orders or open detail, comment and
 * refund screens. Every load goes through mPresenter.getServiceOrderList with the shared page
 * counter, show_status and the stored filter fields. Replies come back through getServiceOrderList
 * or getError, which update mOrderItemBeans and stop the refresh layout. Tab clicks, search, the
 * refresh_order event and pull-to-refresh set page to 1 so the reply replaces the list, while
 * load-more raises page so the reply is appended. A deletion stores the row position in mPosition
 * before the presenter call, and delServiceOrder removes that index when the reply arrives.
 */
package com.eldeto.manage.view.activity.order;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.dialog.CommonDialog;
import com.eldeto.manage.presenter.OrderPresenter;
import com.eldeto.manage.presenter.view.OrderView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderItemBean;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the presenter's OrderView, so its callbacks receive load, delete and error results, and
 * as the single click listener for the search button, the five tabs, the filter page and both date
 * buttons.
 */
public class OrderActivity extends BaseMVPActivity<OrderPresenter> implements OrderView, View.OnClickListener {

    /**
     * translationX that keeps the filter page off screen to the right; set in initView from the
     * screen width and reused by hideScreen.
     */
    private float mScreenWidth;
    private LinearLayout mScreenPage;
    private TextView mScreenButton;
    private LinearLayout mRadioGroup;
    private TextView all_btn;
    private TextView for_consumption_btn;
    private TextView evaluate_tv;
    private TextView reimburse_tv;
    private TextView accomplish_tv;
    private List<Float> mDistanceList;
    /**
     * Whether the filter page is slid in; onKeyDown reads it to decide between closing the page
     * and finishing the activity.
     */
    private boolean mIsScreenShow;
    private View index_view;
    private View index_view2;
    private View index_view3;
    private View index_view4;
    private View index_view5;
    private RecyclerView mOrderList;
    /**
     * The same list object is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the rows; the item click handler also indexes into it by
     * position.
     */
    private List<OrderItemBean> mOrderItemBeans = new ArrayList<>();
    private BaseQuickAdapter<OrderItemBean, BaseViewHolder> orderAdapter;
    private TextView search;
    private SmartRefreshLayout smartRefres;
    /**
     * 1-based page number, sent as a string with a fixed page size of "20"; getServiceOrderList
     * checks page == 1 to choose between replacing and appending.
     */
    private int page = 1;
    // True while a load-more waits for its page; getError then gives that page back.
    private boolean mIsLoadMore;
    private TextView start_btn;
    private TextView end_btn;
    /**
     * Applied date filters, copied from the date button texts only when a search passes its
     * checks; they stay null until then and are sent with every later load.
     */
    private String start_time;
    private String end_time;
    /**
     * Adapter position of the row whose deletion is pending; delServiceOrder removes this index
     * from mOrderItemBeans.
     */
    private int mPosition = 0;
    /**
     * Start date picked in the filter page; the end picker checks against it, and hideScreen
     * resets it to null.
     */
    private Date mStartDate;

    private String order_no;  //订单编号
    private String user_name;  //用户名
    private String user_mobile; //用户手机号
    private String service_name; //服务名称
    /**
     * Status code of the selected tab, sent with every load: "0" all, "1" for_consumption, "2"
     * evaluate, "3" reimburse, "4" accomplish.
     */
    private String show_status = "0";

    private EditText number_init;
    private EditText phone_edt;
    private EditText name_edt;
    private EditText serve_edt;
    /**
     * EventBus handler for the "refresh_order" tag; the String argument is ignored. It reloads
     * page 1 with the current tab and filters, passing true as the first argument like the tab and
     * search loads, whereas the pull and load-more listeners pass false.
     */
    @Subscriber(tag ="refresh_order")
    public void refresh_order(String none){
        page = 1;
        mPresenter.getServiceOrderList(true,page+"", "20",show_status,start_time,
                end_time,order_no,user_name,user_mobile,service_name);

    }


    /**
     * Sets the view on the presenter so its results reach this activity's OrderView methods.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new OrderPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "订单";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        index_view = findViewById(R.id.index_view);
        index_view2 = findViewById(R.id.index_view2);
        index_view3 = findViewById(R.id.index_view3);
        index_view4 = findViewById(R.id.index_view4);
        index_view5 = findViewById(R.id.index_view5);
        search = findViewById(R.id.search);
        all_btn = findViewById(R.id.all_btn);
        for_consumption_btn = findViewById(R.id.for_consumption_btn);
        evaluate_tv = findViewById(R.id.evaluate_tv);
        reimburse_tv = findViewById(R.id.reimburse_tv);
        accomplish_tv = findViewById(R.id.accomplish_tv);
        mOrderList = findViewById(R.id.bill_list);
        mRadioGroup = findViewById(R.id.ll_select);
        mScreenPage = findViewById(R.id.screen_page);
        smartRefres  = findViewById(R.id.smartRefres);
        start_btn = findViewById(R.id.start_btn);
        end_btn = findViewById(R.id.end_btn);

        number_init = findViewById(R.id.number_init);
        phone_edt = findViewById(R.id.phone_edt);
        name_edt = findViewById(R.id.name_edt);
        serve_edt = findViewById(R.id.serve_edt);

        // Moves the filter page one screen width to the right at start, so it stays hidden until
        // showScreen animates it back to 0.
        ObjectAnimator.ofFloat(mScreenPage, "translationX", DensityUtil.getScreenWidth(mContext)).start();

        initAdapter();

        //筛选页面宽度
        mScreenWidth = DensityUtil.getScreenWidth(mContext) * 1.0f;


        // First load: page 1 with status "0" and every filter still null.
        page = 1;
        mPresenter.getServiceOrderList(true,page+"", "20",show_status,start_time,
                end_time,order_no,user_name,user_mobile,service_name);
    }

    private void initAdapter() {

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderList.setLayoutManager(manager);

        // Rows bind straight from mOrderItemBeans; convert runs for each bound holder, so each
        // visibility and listener is set again every time a row is bound.
        orderAdapter = new BaseQuickAdapter<OrderItemBean, BaseViewHolder>(R.layout.item_order_view,mOrderItemBeans) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, OrderItemBean item) {
                LinearLayout bottom = helper.getView(R.id.bottom);
                LinearLayout order_ll = helper.getView(R.id.order_ll);
                TextView delete = helper.getView(R.id.delete);
                TextView button = helper.getView(R.id.button);
                TextView deal_with_refund_tv = helper.getView(R.id.deal_with_refund_tv);
                TextView refund_ok_tv = helper.getView(R.id.refund_ok_tv);
                TextView order_time = helper.getView(R.id.order_time);


                helper.setText(R.id.order_number,"订单编号:"+item.getOrder_no());
                helper.setText(R.id.order_name,item.getService_name());
                helper.setText(R.id.order_price,item.getMoney());
                helper.setText(R.id.order_total,"¥"+item.getPay_money());
                helper.setText(R.id.order_user,item.getUser_name()+" "+item.getUser_mobile());
                ImageView order_image = helper.getView(R.id.order_image);
                ImageLoaderProxy.loadHeaderImageFromUrl(mContext,item.getService_img(),order_image);

                // Type "2" hides the service time row. Other types show service_time multiplied by
                // 1000L, which turns seconds into the milliseconds Date expects and forces long
                // math, e.g. 90 becomes 90000 ms.
                if(TextUtils.equals("2",item.getType())){
                    order_ll.setVisibility(View.GONE);
                }else{
                    order_ll.setVisibility(View.VISIBLE);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    order_time.setText(simpleDateFormat.format(new Date(item.getService_time()*1000L)));
                }

                // The status and refund_status pair picks the state text and which bottom buttons
                // show: paid with refund "1" shows only deal_with_refund_tv; paid with refund "2"
                // shows delete and button; status "2" shows delete, plus button once appraise_id
                // is not "0"; status "3" shows delete and refund_ok_tv. Other paid and unpaid
                // cases hide the whole bottom bar.
                switch (item.getStatus()){
                    case "0": //未支付
                        helper.setText(R.id.order_state,"待付款");
                        bottom.setVisibility(View.GONE);
                        break;
                    case "1": //已支付
                        bottom.setVisibility(View.GONE);
                        switch (item.getRefund_status()){
                            case "0": //待消费
                                helper.setText(R.id.order_state,"买家已付款，待消费");
                                break;
                            case "1": //申请退款
                                helper.setText(R.id.order_state,"买家申请退款");
                                bottom.setVisibility(View.VISIBLE);
                                button.setVisibility(View.GONE);
                                delete.setVisibility(View.GONE);
                                deal_with_refund_tv.setVisibility(View.VISIBLE);
                                refund_ok_tv.setVisibility(View.GONE);
                                break;
                            case "2": //已消费
                                helper.setText(R.id.order_state,"已消费，待评价");
                                bottom.setVisibility(View.VISIBLE);
                                delete.setVisibility(View.VISIBLE);
                                deal_with_refund_tv.setVisibility(View.GONE);
                                button.setVisibility(View.VISIBLE);
                                refund_ok_tv.setVisibility(View.GONE);
                                break;
                            case "3":
                                helper.setText(R.id.order_state,"买家已付款，待消费");
                                break;
                        }
                        break;
                    case "2": //已完成
                        if(TextUtils.equals("0",item.getAppraise_id())){
                            helper.setText(R.id.order_state,"已消费，待评价");
                            bottom.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            refund_ok_tv.setVisibility(View.GONE);
                            deal_with_refund_tv.setVisibility(View.GONE);

                        }else{
                            helper.setText(R.id.order_state,"已完成");
                            bottom.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.VISIBLE);
                            button.setVisibility(View.VISIBLE);
                            refund_ok_tv.setVisibility(View.GONE);
                            deal_with_refund_tv.setVisibility(View.GONE);
                        }


                        break;
                    case "3": //已退款
                        helper.setText(R.id.order_state,"已退款");
                        bottom.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                        button.setVisibility(View.GONE);
                        refund_ok_tv.setVisibility(View.VISIBLE);
                        deal_with_refund_tv.setVisibility(View.GONE);
                        break;
                }

                // Asks for confirmation first, and reads the row position only when the user
                // confirms, so a list that changed while the dialog was open still yields the
                // row's current index for delServiceOrder.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new CommonDialog(OrderActivity.this,"确定删除订单？", new CommonDialog.OnConfirmClickListener() {
                            @Override
                            public void OnConClick() {
                                mPosition = helper.getAdapterPosition();
                                mPresenter.delServiceOrder(true,item.getId());

                            }
                        }).show();
                    }
                });

                // Opens the comment view for this order's id.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LookCommentActivity.class);
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                    }
                });

                // Opens the refund screen with only the order id, for a refund the buyer has
                // requested.
                deal_with_refund_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OrderRefundActivity.class);
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                    }
                });

                // Opens the same refund screen with type 1 as well, used for an order already
                // refunded.
                refund_ok_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OrderRefundActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                    }
                });
            }
        };



        // Layout the adapter shows in place of rows while mOrderItemBeans is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.null_data, null);
        orderAdapter.setEmptyView(view);


        mOrderList.setAdapter(orderAdapter);
    }


    @Override
    protected void initEvent() {
        // Adds a "筛选" text button to the toolbar's right side that opens the filter page.
        mScreenButton = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        mScreenButton.setText("筛选");
        mToolbarView.addRightPage(mScreenButton, view -> showScreen());
        search.setOnClickListener(this);
        all_btn.setOnClickListener(this);
        for_consumption_btn.setOnClickListener(this);
        evaluate_tv.setOnClickListener(this);
        reimburse_tv.setOnClickListener(this);
        accomplish_tv.setOnClickListener(this);
        mScreenPage.setOnClickListener(this);
        start_btn.setOnClickListener(this);
        end_btn.setOnClickListener(this);

        // Pull-to-refresh goes back to page 1, so getServiceOrderList clears the list before
        // adding the reply.
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getServiceOrderList(false,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
            }
        });

        // Raises page before the request so the reply is appended; if it fails, getError lowers
        // page again because mIsLoadMore is set.
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page ++ ;
                mIsLoadMore = true;
                mPresenter.getServiceOrderList(false,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
            }
        });

        // Opens order details for the tapped row's id, read from mOrderItemBeans at the clicked
        // position.
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext,OrderDetailsActivity.class);
                intent.putExtra("id",mOrderItemBeans.get(position).getId());
                startActivity(intent);
            }
        });

    }




    @Override
    public void onClick(View v) {
        // The four text filters are copied into the fields before any check, so they stay stored
        // even when the search is then rejected, and later tab or refresh loads send them.
        switch (v.getId()) {
            case  R.id.search:
                order_no = number_init.getText().toString();
                user_name = name_edt.getText().toString();
                user_mobile = phone_edt.getText().toString();
                service_name = serve_edt.getText().toString();

                String startStr = start_btn.getText().toString();
                String endStr = end_btn.getText().toString();
                // Counts empty inputs among the four texts and two dates; all six empty means no
                // criteria. For example, only a phone number filled gives 5 and the search goes
                // on.
                int searchFlage = 0;
                if (TextUtils.isEmpty(order_no)){
                    searchFlage++;
                }
                if(TextUtils.isEmpty(user_name)){
                    searchFlage++;
                }

                if (TextUtils.isEmpty(user_mobile)){
                    searchFlage++;
                }
                if (TextUtils.isEmpty(service_name)){
                    searchFlage++;
                }

                if (TextUtils.isEmpty(startStr)){
                    searchFlage++;
                }
                if (TextUtils.isEmpty(endStr)){
                    searchFlage++;
                }
                if (searchFlage >= 6){
                    showToast("请添加筛选条件");
                    return;
                }

                // A start date without an end date is refused; dates come from the button texts,
                // not from mStartDate.
                if (TextUtils.isEmpty(endStr) && !TextUtils.isEmpty(startStr)){
                    showToast("请选择结束时间");
                    return;
                }
                // Only a search that passes both checks stores the dates and reloads page 1 with
                // the current tab status.
                page=1;
                start_time = startStr;
                end_time = endStr;

                mPresenter.getServiceOrderList(true,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);

                // Closing the page clears the form, but the filters just stored keep applying to
                // later loads.
                hideScreen();
                break;
            // Each tab follows the same steps: initBtn resets all five, this tab is made bold with
            // its indicator shown, show_status is set, and page 1 is loaded with the stored
            // filters.
            case R.id.all_btn:
                initBtn();
                // initBtn has just reset the typeface to the default with NORMAL style, so this
                // applies BOLD to that default.
                all_btn.setTypeface(all_btn.getTypeface(), Typeface.BOLD);
                index_view.setVisibility(View.VISIBLE);

                show_status = "0";
                page = 1;
                mPresenter.getServiceOrderList(true,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
                break;
            case R.id.for_consumption_btn:
                initBtn();
                for_consumption_btn.setTypeface(for_consumption_btn.getTypeface(), Typeface.BOLD);
                index_view2.setVisibility(View.VISIBLE);

                show_status = "1";
                page = 1;
                mPresenter.getServiceOrderList(true,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
                break;
            case R.id.evaluate_tv:
                initBtn();
                evaluate_tv.setTypeface(evaluate_tv.getTypeface(), Typeface.BOLD);
                index_view3.setVisibility(View.VISIBLE);

                show_status = "2";
                page = 1;
                mPresenter.getServiceOrderList(true,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
                break;
            case R.id.reimburse_tv:
                initBtn();
                reimburse_tv.setTypeface(reimburse_tv.getTypeface(), Typeface.BOLD);
                index_view4.setVisibility(View.VISIBLE);

                show_status = "3";
                page = 1;
                mPresenter.getServiceOrderList(true,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
                break;
            case R.id.accomplish_tv:
                initBtn();
                accomplish_tv.setTypeface(accomplish_tv.getTypeface(), Typeface.BOLD);
                index_view5.setVisibility(View.VISIBLE);

                show_status = "4";
                page = 1;
                mPresenter.getServiceOrderList(true,page+"", "20",show_status,
                        start_time, end_time,order_no,user_name,user_mobile,service_name);
                break;
            // Stores the picked Date for the end picker's check and shows it as yyyy-MM-dd; search
            // later reads this text, not the Date.
            case R.id.start_btn:
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mStartDate = date;
                        start_btn.setText(TimeUtils.formTime("yyyy-MM-dd",date.getTime()));
                    }
                });
                break;
            case R.id.end_btn:
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // mStartDate is set only by the start picker, so an end date cannot
                        // be chosen first.
                        if (mStartDate == null) {
                            showToast("请选择开始时间");
                            return;
                        }

                        // Strict less-than, so an end time equal to the start time is accepted.
                        if (date.getTime() < mStartDate.getTime()) {
                            showToast("结束时间不能小于开始时间");
                            return;
                        }

                        end_btn.setText(TimeUtils.formTime("yyyy-MM-dd",date.getTime()));

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Clears every tab's indicator and bold style so the caller can then mark exactly one tab.
     */
    private void initBtn() {
        index_view.setVisibility(View.GONE);
        index_view2.setVisibility(View.GONE);
        index_view3.setVisibility(View.GONE);
        index_view4.setVisibility(View.GONE);
        index_view5.setVisibility(View.GONE);

        all_btn.setTypeface(null, Typeface.NORMAL);
        for_consumption_btn.setTypeface(null,Typeface.NORMAL);
        evaluate_tv.setTypeface(null,Typeface.NORMAL);
        reimburse_tv.setTypeface(null,Typeface.NORMAL);
        accomplish_tv.setTypeface(null,Typeface.NORMAL);
    }


    /**
     * Back closes the filter page while it is open and finishes the activity otherwise; it returns
     * true in both cases, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsScreenShow) {
                hideScreen();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Slides the filter page in, renames the toolbar, hides the filter button and points toolbar
     * back at hideScreen, so that back closes the page instead of the activity.
     */
    public void showScreen()
    {
        mScreenPage.setAlpha(1.0f);
        mToolbarView.setToolbarTitle("筛选");
        mScreenButton.setVisibility(View.GONE);
        mToolbarView.toolbarBack(view -> hideScreen());
        ObjectAnimator.ofFloat(mScreenPage, "translationX", 0f).start();
        mIsScreenShow = true;
    }

    /**
     * Reverses showScreen: restores the title and the toolbar back action for the activity, shows
     * the filter button again and slides the page out to mScreenWidth.
     */
    public void hideScreen()
    {
        mToolbarView.setToolbarTitle("订单");
        mToolbarView.toolbarBack((Activity) this);
        mScreenButton.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mScreenPage, "translationX", mScreenWidth).start();
        mIsScreenShow = false;

        // Clears the form only, with the start date the end picker checks; order_no, user_name,
        // user_mobile, service_name, start_time and end_time keep their values.
        number_init.setText("");
        name_edt.setText("");
        phone_edt.setText("");
        serve_edt.setText("");
        start_btn.setText("");
        end_btn.setText("");
        mStartDate = null;
    }






    /**
     * Page 1 replaces the list and any other page appends, e.g. a refresh gives 20 rows and the
     * next load-more adds 20 more for 40. Both finish calls run, since either a refresh or a
     * load-more may be the one waiting.
     */
    @Override
    public void getServiceOrderList(List<OrderItemBean> orderItemBeans) {
        if(page == 1){
            mOrderItemBeans.clear();
        }
        mOrderItemBeans.addAll(orderItemBeans);
        mIsLoadMore = false;
        orderAdapter.notifyDataSetChanged();
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();


    }

    /**
     * Removes the row saved in mPosition when the delete was confirmed, then redraws the whole
     * list.
     */
    @Override
    public void delServiceOrder(NullEntity nullEntity) {
        showToast("删除成功");
        mOrderItemBeans.remove(mPosition);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String msg) {
        // Ends any running refresh or load-more so the spinner stops on failure too. A failed
        // load-more lowers page again, so the next one asks for the same page.
        if (mIsLoadMore && page > 1) page--;
        mIsLoadMore = false;
        showToast(msg);
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
    }
}
