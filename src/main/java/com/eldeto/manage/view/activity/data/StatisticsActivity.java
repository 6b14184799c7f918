/*
 * Shows one of three paged statistics lists chosen by an int intent extra: service orders for 0,
 * member recharges for 1, and goods consumption for any other value. initTitle reads the type,
 * initView builds the matching adapter over its own list and sends the first request for today,
 * and initEvent wires up the filter overlay, the date pickers, the range tabs and pull-to-refresh.
 * Each of these resets or advances page and calls the matching presenter method with the shared
 * filter fields. The presenter answers through the three StatisticsView callbacks, which stop the
 * refresh indicators, show the totals, and either replace the list on page 1 or append to it;
 * getError rolls back a failed load more. The filter fields and page are shared state, so whatever
 * the last search, tab or date pick left in them is reused by every later refresh and load more.
 */
package com.eldeto.manage.view.activity.data;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StatisticsPresenter;
import com.eldeto.manage.presenter.view.StatisticsView;
import com.eldeto.manage.view.adapter.TjConsumptionAdapter;
import com.eldeto.manage.view.adapter.TjOrderAdapter;
import com.eldeto.manage.view.adapter.TjVipAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.ConsumptionBean;
import com.manage.lib.model.ConsumptionChildBean;
import com.manage.lib.model.MemberRechargeBean;
import com.manage.lib.model.MemberRechargeChildBean;
import com.manage.lib.model.ServiceOrderChildBean;
import com.manage.lib.model.ServiceOrderItemBean;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 统计类
 */
public class StatisticsActivity extends BaseMVPActivity<StatisticsPresenter> implements StatisticsView {

    /**
     * Intent extra key for the list type; a missing extra reads as 0, which selects the service
     * order list.
     */
    public static final String STATISTICS_TYPE = "statisticsType";
    /**
     * 0 selects service orders, 1 member recharges and any other value goods consumption. It is
     * set once in initTitle and then branched on by the view setup, every request and
     * getTypeTitle.
     */
    private int mStatisticsType;
    private TextView mScreenButton;
    /**
     * 筛选页
     */
    private LinearLayout mScreenPage;
    /**
     * Horizontal offset in pixels that parks the filter page just past the right edge; initIndex
     * fills it and hideScreen slides the page back out by it.
     */
    private float mScreenWidth;
    /**
     * True while the filter page is slid in; onKeyDown uses it to close the overlay instead of the
     * screen.
     */
    private boolean mIsScreenShow;

    private View mIndexView;
    private LinearLayout mRadioGroup;

    /**
     * 记录筛选页滑出的距离
     */
    private void initIndex() {
        mScreenWidth = DensityUtil.getScreenWidth(mContext) * 1.0f;
    }


    private RecyclerView mRecyclerView;
    /**
     * Declared as the raw base type so one field can hold whichever of the three adapters initView
     * picks. Each is built over one of the bean lists below, and the callbacks edit that list
     * before calling notifyDataSetChanged.
     */
    private BaseQuickAdapter mAdapter;
    private List<Float> mDistanceList;

    private EditText number_init, phone_edt, name_edt, serve_edt;

    private TextView start_btn, end_btn;

    private TextView today, yesterday, one_month, all, one_week;

    private View index_view, index_view2, index_view3, index_view4, index_view5;

    private TextView all_num_tv, all_money;

    private SmartRefreshLayout smartRefres;

    /**
     * Start date picked in the filter page. The end picker refuses to pick while it is null and
     * refuses any end before it; hideScreen sets it back to null.
     */
    private Date mStartDate;

    /**
     * One-based page number sent with every request. Search, the tabs and refresh set it to 1,
     * load more raises it, and the callbacks treat page 1 as a fresh list.
     */
    public int page = 1;

    /**
     * Filters sent with each request. They are null until the first search or tab and strings
     * after that; initBtn and the All tab set them to empty strings.
     */
    public String order_no;
    public String member_name;
    public String member_mobile;
    /**
     * Range sent as yyyy-MM-dd text, or as empty strings after the All tab.
     */
    public String start_date;
    public String end_date;
    public String service_name;

    /**
     * Backing lists for the three adapters; only the one matching mStatisticsType is ever filled.
     */
    private List<ServiceOrderChildBean> serviceOrderChildBeans = new ArrayList<>();
    private List<MemberRechargeChildBean> memberRechargeChildBeans = new ArrayList<>();
    private List<ConsumptionChildBean> consumptionChildBeans = new ArrayList<>();


    @Override
    protected void initPresenter() {
        // The presenter is created and given this view here; the first request is sent from
        // initView.
        mPresenter = new StatisticsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        // Read here because initView and every request branch on this value.
        mStatisticsType = getIntent().getIntExtra(STATISTICS_TYPE, 0);
        return getTypeTitle();
    }

    @Override
    protected void initView() {
        mIndexView = findViewById(R.id.index_view);
        mRadioGroup = findViewById(R.id.ll_select);
        mScreenPage = findViewById(R.id.screen_page);
        mRecyclerView = findViewById(R.id.list);
        smartRefres = findViewById(R.id.smartRefres);
        all_num_tv = findViewById(R.id.all_num_tv);
        all_money = findViewById(R.id.all_money);
        start_btn = findViewById(R.id.start_btn);
        end_btn = findViewById(R.id.end_btn);
        number_init = findViewById(R.id.number_init);
        phone_edt = findViewById(R.id.phone_edt);
        name_edt = findViewById(R.id.name_edt);
        serve_edt = findViewById(R.id.serve_edt);
        index_view = findViewById(R.id.index_view);
        index_view2 = findViewById(R.id.index_view2);
        index_view3 = findViewById(R.id.index_view3);
        index_view4 = findViewById(R.id.index_view4);
        index_view5 = findViewById(R.id.index_view5);
        today = findViewById(R.id.today);
        yesterday = findViewById(R.id.yesterday);
        one_week = findViewById(R.id.one_week);
        one_month = findViewById(R.id.one_month);
        all = findViewById(R.id.all);

        // With a single target value the animator starts from the current translation, so the
        // filter page slides off to the right and starts out hidden.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScreenPage, "translationX", DensityUtil.getScreenWidth(mContext));
        objectAnimator.start();

        // The service name row is shown only for the service order type.
        findViewById(R.id.serveItem).setVisibility(mStatisticsType == 0 ? View.VISIBLE : View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Formatted with the device's default time zone, in the same yyyy-MM-dd form the pickers
        // produce.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        start_date = format.format(new Date().getTime());
        // The first load covers today through tomorrow, the same range the Today tab sends.
        end_date = getTomorrowDate();

        if (mStatisticsType == 0) {
            mAdapter = new TjOrderAdapter(mContext, serviceOrderChildBeans);
        } else if (mStatisticsType == 1) {
            mAdapter = new TjVipAdapter(mContext, memberRechargeChildBeans);
        } else {
            mAdapter = new TjConsumptionAdapter(mContext, consumptionChildBeans);
        }

        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied; the adapter shows this view whenever its list is empty.
        View layout = LayoutInflater.from(StatisticsActivity.this).inflate(R.layout.null_data, null);

        mAdapter.setEmptyView(layout);

        mRecyclerView.setAdapter(mAdapter);

        // Must run before any hideScreen, which slides the page out by mScreenWidth.
        initIndex();

        // order_no, member_name, member_mobile and service_name are still null at this first load.
        // They become strings only after a search or a tap on a tab.
        if (mStatisticsType == 0) {
            // The first argument is true on this first load, on Search and on the tabs, and false
            // for the pull gestures. The page size is always "20".
            mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
        } else if (mStatisticsType == 1) {
            mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
        } else {
            mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
        }

    }

    @Override
    protected void initEvent() {
        // The Filter button is inflated against the toolbar without being attached, then added as
        // the toolbar's right view; tapping it opens the overlay.
        mScreenButton = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        mScreenButton.setText("筛选");
        mToolbarView.addRightPage(mScreenButton, view -> showScreen());
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every input is read into the shared fields first, so the filters persist even
                // when the checks below reject the search.
                order_no = number_init.getText().toString();
                member_name = name_edt.getText().toString();
                member_mobile = phone_edt.getText().toString();
                service_name = serve_edt.getText().toString();
                String start = start_btn.getText().toString();
                String end = end_btn.getText().toString();

                // Counts the empty filter inputs. The search is refused when all six are empty; for
                // types 1 and 2 the hidden service field is always empty and counted.
                int emptyCount = 0;

                if (TextUtils.isEmpty(order_no)) {
                    emptyCount++;
                }
                if (TextUtils.isEmpty(member_name)) {
                    emptyCount++;
                }
                if (TextUtils.isEmpty(member_mobile)) {
                    emptyCount++;
                }

                if (TextUtils.isEmpty(service_name)) {
                    emptyCount++;
                }
                if (TextUtils.isEmpty(start)) {
                    emptyCount++;
                }
                if (TextUtils.isEmpty(end)) {
                    emptyCount++;
                }
                // Both branches use the same limit, so the rule is the same for every type: at
                // least one of the six inputs must be filled.
                if (mStatisticsType == 0) {
                    if (emptyCount >= 6) {
                        showToast("请添加筛选条件");
                        return;
                    }
                } else {
                    if (emptyCount >= 6) {
                        showToast("请添加筛选条件");
                        return;
                    }
                }
                // A start without an end is refused. An end without a start is not checked here.
                if (!TextUtils.isEmpty(start)) {
                    if (TextUtils.isEmpty(end)) {
                        showToast("请选择结束时间");
                        return;
                    }
                }
                // A search always starts a fresh list from page 1 with the typed filters and the
                // picked range. An empty range text is sent as an empty string.
                page = 1;
                start_date = start;
                end_date = end;
                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start, end, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start, end);
                } else {
                    mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start, end);
                }
                // hideScreen clears the inputs, but their text is already copied into order_no,
                // member_name, member_mobile, service_name and both dates. Refresh and load more
                // keep sending those values.
                hideScreen();
            }
        });

        // 刷新
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            // Reloads page 1 with the filters and range left by the last search, tab or date pick,
            // so the list is replaced instead of appended to.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                page = 1;
                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(false, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(false, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(false, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }
            }
        });

        // 加载更多
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request, and the page size is always 20. getError
                // moves it back, so the failed page is asked for again.
                page++;
                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(false, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(false, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(false, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }
            }
        });

        // Giving the overlay a click listener makes it clickable, so taps on its blank area are
        // consumed there instead of reaching the list beneath.
        mScreenPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked start is written to start_date at once, so a refresh before Search
                // already sends it.
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View view) {
                        mStartDate = date;
                        start_btn.setText(TimeUtils.formTime("yyyy-MM-dd", date.getTime()));
                        start_date = TimeUtils.formTime("yyyy-MM-dd", date.getTime());
                    }
                });
            }
        });

        end_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View view) {
                        // The order is enforced: a start must be picked first, and an end earlier
                        // than it is refused with a toast, which leaves the old end in place.
                        // Equal dates pass.
                        if (mStartDate == null) {
                            showToast("请选择开始时间");
                            return;
                        }
                        if (date.getTime() < mStartDate.getTime()) {
                            showToast("结束时间不能小于开始时间");
                            return;
                        }

                        end_btn.setText(TimeUtils.formTime("yyyy-MM-dd", date.getTime()));
                        // Like the start, the end is written to end_date at once, before any
                        // Search.
                        end_date = TimeUtils.formTime("yyyy-MM-dd", date.getTime());
                    }
                });
            }
        });
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initBtn hides every tab indicator and clears the filter inputs and the search's
                // filters. Only the tapped tab's indicator is shown again.
                initBtn();
                index_view.setVisibility(View.VISIBLE);

                // The range runs from today to tomorrow, matching the initial load; initBtn has
                // just emptied the text filters.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                start_date = format.format(new Date().getTime());

                end_date = getTomorrowDate();

                page = 1;

                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }
            }
        });

        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                index_view2.setVisibility(View.VISIBLE);

                // The yesterday range runs from yesterday's date to yesterday's date: the server
                // counts both end days.
                end_date = getYesterdayDate();

                start_date = getYesterdayDate();

                page = 1;

                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }
            }
        });

        one_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                index_view3.setVisibility(View.VISIBLE);
                page = 1;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                // Moves within the current week to its Sunday, then to day-of-week value 7, which
                // is Saturday. Which week the date belongs to, and so whether that Sunday falls
                // before or after today, follows the calendar's locale-defined first day of the
                // week.
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                Date firstDate = cal.getTime();
                start_date = format.format(firstDate);

                cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
                Date lastDate = cal.getTime();
                end_date = format.format(lastDate);

                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }


            }
        });

        one_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                index_view4.setVisibility(View.VISIBLE);
                page = 1;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                // Runs from day 1 of this month to the last day given by getActualMaximum, for
                // example day 1 to day 30 in a 30-day month, or to day 28 or 29 in February. The
                // time of day stays at now, but only the date is formatted.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date firstDate = cal.getTime();
                start_date = format.format(firstDate);

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date lastDate = cal.getTime();
                end_date = format.format(lastDate);

                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }

            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                index_view5.setVisibility(View.VISIBLE);
                page = 1;
                // The All tab empties the range as well as the filters, so every later refresh and
                // load more are sent with no dates.
                order_no = "";
                member_name = "";
                member_mobile = "";
                start_date = "";
                end_date = "";
                service_name = "";
                if (mStatisticsType == 0) {
                    mPresenter.getserviceOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date, service_name);
                } else if (mStatisticsType == 1) {
                    mPresenter.getMemberRechargeList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                } else {
                    mPresenter.getGoodsOrderList(true, page + "", "20", order_no, member_name, member_mobile, start_date, end_date);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter page and finishes the screen only when none is shown;
        // the key is consumed either way.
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

    @Override
    protected int initViewId() {
        return R.layout.activity_statistics;
    }

    /**
     * Bolds the child at selectIndex, keeping its typeface family, and sets every other child to
     * the default typeface. Every child of mRadioGroup has to be a TextView or the cast fails, and
     * an index outside the child range leaves all of them normal.
     */
    public void initTagView(int selectIndex) {
        int childCount = mRadioGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) mRadioGroup.getChildAt(i);
            if (i == selectIndex) {
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            } else {
                tv.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * 显示筛选
     */
    public void showScreen() {
        // Sets full opacity, the filter title, a hidden Filter button and a back arrow that closes
        // the overlay instead of the screen; hideScreen undoes each of these.
        mScreenPage.setAlpha(1);
        mToolbarView.setToolbarTitle("筛选");
        mScreenButton.setVisibility(View.GONE);
        mToolbarView.toolbarBack(view -> hideScreen());
        // A translation of 0 slides the page fully into view from wherever it sits.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScreenPage, "translationX", 0.0F);
        objectAnimator.start();
        mIsScreenShow = true;
    }

    /**
     * 隐藏筛选
     */
    public void hideScreen() {
        // Restores the list title and hands the toolbar's back handling to this activity again.
        mToolbarView.setToolbarTitle(getTypeTitle());
        mToolbarView.toolbarBack(this);
        mScreenButton.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScreenPage, "translationX", mScreenWidth);
        objectAnimator.start();
        mIsScreenShow = false;

        // Clears the form, with the start date the end picker checks.
        number_init.setText("");
        name_edt.setText("");
        phone_edt.setText("");
        serve_edt.setText("");
        start_btn.setText("");
        end_btn.setText("");
        mStartDate = null;
    }

    /***
     * 根据数据类型匹配名称
     */
    public String getTypeTitle() {
        // Same mapping as initView, so any type other than 0 and 1 gets the goods title.
        if (mStatisticsType == 0) {
            return "服务订单统计";
        } else if (mStatisticsType == 1) {
            return "会员充值统计";
        } else
            return "商品消费统计";
    }

    @Override
    public void getMemberRechargeList(MemberRechargeBean memberRechargeBean) {

        // Both indicators are stopped, whichever gesture, if any, started the request.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
        // The totals are taken from every response, so each page, including later ones, rewrites
        // the header.
        all_num_tv.setText(memberRechargeBean.getTotal() + "单");
        all_money.setText("¥" + memberRechargeBean.getTotal_money());
        // Page 1 replaces the rows and any later page appends. For example, a search followed by
        // two load mores leaves pages 1, 2 and 3 in one list.
        if (page == 1) {
            memberRechargeChildBeans.clear();
        }
        memberRechargeChildBeans.addAll(memberRechargeBean.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getGoodsOrderList(ConsumptionBean consumptionBean) {
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
        all_num_tv.setText(consumptionBean.getTotal() + "单");
        all_money.setText("¥" + consumptionBean.getTotal_money());
        if (page == 1) {
            consumptionChildBeans.clear();
        }
        consumptionChildBeans.addAll(consumptionBean.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getserviceOrderList(ServiceOrderItemBean serviceOrderItemBean) {
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
        all_num_tv.setText(serviceOrderItemBean.getTotal() + "单");
        all_money.setText("¥" + serviceOrderItemBean.getTotal_money());
        if (page == 1) {
            serviceOrderChildBeans.clear();
        }
        serviceOrderChildBeans.addAll(serviceOrderItemBean.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
        // Every other request starts at page 1, so a page above 1 is a failed load more.
        if (page > 1) {
            // For example, load more raised page from 2 to 3 and the request failed: page goes
            // back to 2, so the next load more asks for 3 again.
            page--;
        }
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    /**
     * Resets the five tab indicators, the form, and the four text filters to empty strings. The
     * range fields and mStartDate are left as they are; each tab then sets start_date and end_date
     * itself.
     */
    private void initBtn() {
        index_view.setVisibility(View.GONE);
        index_view2.setVisibility(View.GONE);
        index_view3.setVisibility(View.GONE);
        index_view4.setVisibility(View.GONE);
        index_view5.setVisibility(View.GONE);

        number_init.setText("");
        name_edt.setText("");
        phone_edt.setText("");
        serve_edt.setText("");
        start_btn.setText("");
        end_btn.setText("");
        order_no = "";
        member_name = "";
        member_mobile = "";
        service_name = "";
    }

    /**
     * 获取明天日期
     */

    private String getTomorrowDate() {
        // Works out tomorrow by hand from today's day and month. Day 30 becomes 31 in a 31-day
        // month and day 1 of the next month in a 30-day month, and day 31 rolls to day 1 of the
        // next month, with December going to January of the next year. Any other last day of a
        // month, which here can only be February's 28th or 29th, rolls to March 1st, and every
        // other day just adds one. For example, day 30 of month 4 gives month 5, day 1.
        String tomorrow = "";
        String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
        String[] shortMonths = {"4", "6", "9", "11"};

        List<String> longMonthList = Arrays.asList(longMonths);
        List<String> shortMonthList = Arrays.asList(shortMonths);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//月份加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day == 30) {
            if (longMonthList.contains(String.valueOf(month))) {
                //大月
                day = 31;
            }
            if (shortMonthList.contains(String.valueOf(month))) {
                //小月
                day = 1;
                if (month == 12) {
                    year++;
                    month = 1;
                } else {
                    month++;
                }
            }
        } else if (day == 31) {
            day = 1;
            if (month == 12) {
                year++;
                month = 1;
            } else {
                month++;
            }

        } else if (day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            //二月末
            day = 1;
            month++;
        } else {
            day++;
        }

        // Month and day are zero-padded to two digits so the text matches the yyyy-MM-dd form used
        // elsewhere; for example, month 3 and day 7 give -03-07 after the year.
        String monthText = month < 10 ? "0" + month : String.valueOf(month);
        if (day < 10) {
            tomorrow = year + "-" + monthText + "-0" + day;
        } else {
            tomorrow = year + "-" + monthText + "-" + day;
        }
        return tomorrow;
    }


    /**
     * 获取昨天日期
     */
    private String getYesterdayDate() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the first of a month this gives the
        // last day of the previous month.
        cal.add(Calendar.DATE, -1);
        Date d = cal.getTime();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        return sp.format(d.getTime());
    }

}
