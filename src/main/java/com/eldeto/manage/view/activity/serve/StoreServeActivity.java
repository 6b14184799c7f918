/*
 * Shows a store's services in pages of 20 for the category picked in a left-hand menu, and lets
 * each row be edited, deleted or switched between status "0" and "1". Loading runs in order:
 * getServiceTags at start, then getPetServiceCategories builds the menu and requests page 1 of the
 * first category, then getServiceList fills mList. page, service_category_id and type hold the
 * current query and are shared by menu clicks, pull-to-refresh and load-more. mPosition records
 * which row a delete or status request was for, so its callback can update that row. Coming back
 * from the add or edit screens with result 99 triggers a refresh.
 */
package com.eldeto.manage.view.activity.serve;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StorePresenter;
import com.eldeto.manage.presenter.view.StoreView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServiceBean;
import com.manage.lib.model.StoreServeBean;
import com.manage.lib.view.LinearListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StoreServeActivity extends BaseMVPActivity<StorePresenter> implements StoreView, View.OnClickListener {
    private ImageView addImag;
    private RecyclerView item_list;
    private LinearListView left_tag;
    /**
     * Index of the highlighted menu entry. It starts at 0, matching the first category that
     * getPetServiceCategories loads.
     */
    int mCurrentIndex = 0;
    /**
     * Menu item views in binding order; the click loop treats each index as the matching menu
     * position.
     */
    List<View> mTagChild = new ArrayList<>();
    private BaseQuickAdapter<StoreServeBean, BaseViewHolder> storeServeAdapter;
    private List<StoreServeBean> mList = new ArrayList<>();
    private SmartRefreshLayout smartRefres;
    /**
     * Current category id and name. type is passed to RedactServeActivity as the "type" extra.
     */
    String service_category_id;
    String type;
    /**
     * Adapter position of the row last deleted or toggled. delService and updateServiceStatus read
     * it.
     */
    private int mPosition;
    /**
     * One-based page number, sent as a string along with the page size "20".
     */
    int page = 1;
    // True while a load-more waits for its page; getError then gives that page back.
    private boolean mIsLoadMore;

    @Override
    protected void initView() {
        left_tag = findViewById(R.id.left_tag);
        addImag = findViewById(R.id.add);
        item_list = findViewById(R.id.item_list);
        smartRefres = findViewById(R.id.smartRefres);

        LinearLayoutManager listManager = new LinearLayoutManager(this);
        listManager.setOrientation(LinearLayoutManager.VERTICAL);
        item_list.setLayoutManager(listManager);

        initAdapter();

        mPresenter.getServiceTags(true);
    }

    private void initAdapter() {
        storeServeAdapter = new BaseQuickAdapter<StoreServeBean, BaseViewHolder>(R.layout.item_store_serve, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, StoreServeBean item) {
                helper.setText(R.id.content, item.getName());
                helper.setText(R.id.price, item.getMoney());
                helper.setText(R.id.yj_price, item.getPrice());
                //上下架
                RelativeLayout rack = helper.getView(R.id.rack);
                RelativeLayout below = helper.getView(R.id.below);
                // Status "0" shows the rack view and any other value shows the below view. Tapping
                // rack sends "1" and tapping below sends "0", so each asks for the opposite of the
                // current state.
                if (TextUtils.equals("0", item.getStatus())) {
                    rack.setVisibility(View.VISIBLE);
                    below.setVisibility(View.GONE);
                } else {
                    rack.setVisibility(View.GONE);
                    below.setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent1 = new Intent(mContext, RedactServeActivity.class);
                        intent1.putExtra("itemId", item.getId());
                        intent1.putExtra("type", type);
                        startActivityForResult(intent1, 0);
                    }
                });
                helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not bind time, so it still matches
                        // mList after earlier removals.
                        mPosition = helper.getAdapterPosition();
                        mPresenter.delService(true, item.getId());
                    }
                });
                rack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPosition = helper.getAdapterPosition();
                        mPresenter.updateServiceStatus(true, item.getId(), "1");
                    }
                });
                below.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPosition = helper.getAdapterPosition();
                        mPresenter.updateServiceStatus(true, item.getId(), "0");
                    }
                });
            }
        };
        // The adapter shows this view while mList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.null_data, null);
        storeServeAdapter.setEmptyView(emptyView);
        item_list.setAdapter(storeServeAdapter);
    }

    @Override
    protected void initEvent() {
        addImag.setOnClickListener(this);
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1, and getServiceList then replaces
                // the list rather than appending.
                page = 1;
                mPresenter.getServiceList(false, page + "", "20", service_category_id);
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page moves forward before the request. getError moves it back if the request
                // fails.
                page = page + 1;
                mIsLoadMore = true;
                mPresenter.getServiceList(false, page + "", "20", service_category_id);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result 99 refreshes. autoRefresh runs the refresh listener,
        // which reloads page 1 of the current category.
        if (requestCode == 0 && resultCode == 99) {
            smartRefres.autoRefresh();
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new StorePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "店内服务";
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_store_serve;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add) {
            //添加服务
            Intent intent = new Intent(mContext, AddStoreServeActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void getPetServiceCategories(List<ServiceBean> serviceBeans) {
        // A null list changes nothing. An empty list builds an empty menu but requests no
        // services.
        if (serviceBeans != null) {
            initLeftMenu(serviceBeans);
            if (serviceBeans.size() > 0) {
                service_category_id = serviceBeans.get(0).getId();
                type = serviceBeans.get(0).getName();
                // page is still its initial 1 here, so this loads the first page of the first
                // category.
                mPresenter.getServiceList(false, page + "", "20", service_category_id);
            }
        }
    }

    @Override
    public void getServiceList(List<StoreServeBean> storeServeBeans) {
        // Page 1 replaces the rows and later pages append. For example, refresh clears the old
        // rows, while a load-more for page 3 adds up to 20 more after them.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(storeServeBeans);
        mIsLoadMore = false;
        storeServeAdapter.notifyDataSetChanged();
        // Both spinners are stopped whichever action started the request.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    @Override
    public void delService(NullEntity nullEntity) {
        showToast("删除成功");
        // Removes the row locally instead of reloading, relying on mPosition from the delete
        // click.
        mList.remove(mPosition);
        storeServeAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateServiceStatus(NullEntity nullEntity) {
        // Flips the stored status from what it was before the request: "0" becomes "1" and
        // anything else becomes "0". This matches the value the rack and below clicks sent.
        if (TextUtils.equals("0", mList.get(mPosition).getStatus())) {
            showToast("上架成功");
            mList.get(mPosition).setStatus("1");
        } else {
            showToast("下架成功");
            mList.get(mPosition).setStatus("0");
        }
        storeServeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String msg) {
        // Stops both spinners so the layout does not stay stuck in a loading state after a failed
        // request. A failed load-more lowers page again, so the next one asks for the same page.
        if (mIsLoadMore && page > 1) page--;
        mIsLoadMore = false;
        showToast(msg);
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    /**
     * LinearListView calls onSetItemData once per category with its index. Each call styles,
     * labels and records the view, then wires its click.
     */
    public void initLeftMenu(List<ServiceBean> list) {
        left_tag.setItem(list, R.layout.item_left_meun, new LinearListView.ItemInit<ServiceBean>() {
            @Override
            public void onSetItemData(final int index, final ServiceBean leftMenuBean, View view) {
                TextView textView = view.findViewById(R.id.text);
                View indexView = view.findViewById(R.id.index_view);
                // Highlight applied at bind time. The click handler below repeats the same styling
                // for every recorded view.
                if (mCurrentIndex == index) {
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);//加粗
                    textView.setTextColor(ContextCompat.getColor(StoreServeActivity.this, R.color.main_yellow_color));
                    view.setBackgroundResource(R.color.white);
                    indexView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setTextColor(ContextCompat.getColor(StoreServeActivity.this, R.color.main_text_color));
                    view.setBackgroundResource(R.color.transparent);
                    indexView.setVisibility(View.GONE);
                }
                textView.setText(leftMenuBean.getName());
                mTagChild.add(view);

                // A click moves the selection, restyles every recorded view, and reloads page 1 of
                // the clicked category. It passes true as the first argument, where refresh and
                // load-more pass false.
                view.setOnClickListener(v -> {
                    mCurrentIndex = index;

                    for (int i = 0; i < mTagChild.size(); i++) {
                        View v1 = mTagChild.get(i);
                        TextView textView1 = v1.findViewById(R.id.text);
                        View indexView1 = v1.findViewById(R.id.index_view);
                        if (mCurrentIndex == i) {
                            textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);
                            textView1.setTextColor(ContextCompat.getColor(StoreServeActivity.this, R.color.main_yellow_color));
                            v1.setBackgroundResource(R.color.white);
                            indexView1.setVisibility(View.VISIBLE);
                        } else {
                            textView1.setTypeface(null, Typeface.NORMAL);
                            textView1.setTextColor(ContextCompat.getColor(StoreServeActivity.this, R.color.main_text_color));
                            v1.setBackgroundResource(R.color.transparent);
                            indexView1.setVisibility(View.GONE);
                        }
                    }
                    // Reads from the list given to initLeftMenu, so mCurrentIndex must stay within
                    // its size.
                    service_category_id = list.get(mCurrentIndex).getId();
                    type = list.get(mCurrentIndex).getName();
                    page = 1;
                    mPresenter.getServiceList(true, page + "", "20", service_category_id);
                });
            }

            @Override
            public void onSetNullData(View view) {
            }
        });
    }
}
