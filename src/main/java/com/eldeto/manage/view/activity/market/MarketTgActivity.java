/*
 * Paged list of group-buy items with pull-to-refresh, load-more, shelf status toggles and links to
 * the edit, add and details screens. page is shared state: refresh sets it to 1, load-more raises
 * it before asking, getGroupGoodsList clears the list only for page 1, and getError moves a failed
 * load-more back. A status toggle records the tapped row in mPosition, so updateGroupGoodsStatus
 * can change that row in place. The add and edit screens are started for a result, and result code
 * 99 refreshes the list.
 */
package com.eldeto.manage.view.activity.market;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.MarketTgPresenter;
import com.eldeto.manage.presenter.view.MarketTgView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.MarketTgBean;
import com.manage.lib.model.NullEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MarketTgActivity extends BaseMVPActivity<MarketTgPresenter> implements MarketTgView {

    private RecyclerView mTgList;

    private SmartRefreshLayout smartRefres;
    private BaseQuickAdapter<MarketTgBean, BaseViewHolder> tgItemAdapter;
    private List<MarketTgBean> mList = new ArrayList<>();
    /**
     * 1-based number of the page asked for last; each request asks for 20 items.
     */
    private int page = 1;

    /**
     * True from a load-more request until its answer, so that getError can move page back.
     */
    private boolean mIsLoadMore;

    /**
     * Adapter position of the row whose status toggle was tapped last; -1 until the first tap.
     */
    private int mPosition = -1;

    @Override
    protected void initPresenter() {
        mPresenter = new MarketTgPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mTgList = findViewById(R.id.tg_list);
        smartRefres = findViewById(R.id.smartRefres);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mTgList.setLayoutManager(manager);
        initAdapter();
        // The first load passes true, while later refresh and load-more requests pass false.
        mPresenter.getGroupGoodsList(true, page + "", "20");
    }

    private void initAdapter() {
        tgItemAdapter = new BaseQuickAdapter<MarketTgBean, BaseViewHolder>(R.layout.item_tg_view, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MarketTgBean item) {
                ImageView mTgImage = helper.getView(R.id.tg_image);
                TextView mChange = helper.getView(R.id.change);
                TextView mShangJia = helper.getView(R.id.shangjia_tv);
                TextView mEdit = helper.getView(R.id.edit);
                // Only the first image is loaded, and only when the list is non-null and
                // non-empty.
                if (item.getImgs() != null && item.getImgs().size() > 0)
                    ImageLoaderProxy.loadHeaderImageFromUrl(mContext, item.getImgs().get(0), mTgImage);
                helper.setText(R.id.tg_name, item.getName());
                helper.setText(R.id.tg_price, item.getMoney());
                helper.setText(R.id.tg_number, "库存:" + item.getStore_num() + "件");
                // Status "0" shows only mShangJia, whose tap sends "1"; any other status shows
                // only mChange, whose tap sends "0", so the visible button always asks for the
                // status the item does not have.
                if (TextUtils.equals("0", item.getStatus())) {
                    mShangJia.setVisibility(View.VISIBLE);
                    mChange.setVisibility(View.GONE);
                } else {
                    mShangJia.setVisibility(View.GONE);
                    mChange.setVisibility(View.VISIBLE);
                }

                mChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time, so the index matches the row's
                        // current place in mList.
                        mPosition = helper.getAdapterPosition();
                        mPresenter.updateGroupGoodsStatus(true, item.getId(), "0");
                    }
                });

                mShangJia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPosition = helper.getAdapterPosition();
                        mPresenter.updateGroupGoodsStatus(true, item.getId(), "1");
                    }
                });

                mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddTgActivity.class);
                        // Extras type 1 and the item id are passed here, while the add button
                        // starts the same screen without extras.
                        intent.putExtra("type", 1);
                        intent.putExtra("id", item.getId());
                        startActivityForResult(intent, 0);
                    }
                });
            }
        };
        // The adapter shows this view whenever mList is empty, for example before the first answer
        // arrives.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.null_data, null);
        tgItemAdapter.setEmptyView(emptyView);
        mTgList.setAdapter(tgItemAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add and edit screens both use request code 0, so either one ending with result 99
        // reloads the list; autoRefresh runs the refresh listener, which sets page back to 1.
        if (requestCode == 0 && resultCode == 99) {
            smartRefres.autoRefresh();
        }
    }

    @Override
    protected String initTitle() {
        return "团购优惠";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_market_tg;
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.add).setOnClickListener(view -> {
            startActivityForResult(new Intent(mContext, AddTgActivity.class), 0);
        });
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getGroupGoodsList(false, page + "", "20");
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; getError moves a failed one back, so it
                // is asked for again.
                page += 1;
                // Marks this request, so only a failed load-more moves page back, never a refresh.
                // Example: with pages 1 and 2 loaded, load-more asks for page 3; on error page
                // returns to 2, so the next load-more asks for 3 again.
                mIsLoadMore = true;
                mPresenter.getGroupGoodsList(false, page + "", "20");
            }
        });

        tgItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GroupBuyinDetailsActivity.class);
                // mList is the adapter's own data list, so position indexes it directly.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getGroupGoodsList(List<MarketTgBean> entitys) {
        // An answer for page 1 replaces the list and any later page is appended. Both finish calls
        // run because either spinner may be the active one.
        if (page == 1) mList.clear();
        mList.addAll(entitys);
        mIsLoadMore = false;
        tgItemAdapter.notifyDataSetChanged();
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
    }

    @Override
    public void updateGroupGoodsStatus(NullEntity entity, String status) {
        if (TextUtils.equals("0", status))
            showToast("下架成功");
        else showToast("上架成功");
        // The tapped row's status is changed in place through mPosition instead of reloading the
        // list.
        mList.get(mPosition).setStatus(status);
        tgItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String err) {
        showToast(err);
        // A failed refresh leaves page alone, since the refresh had already set it to 1.
        if (mIsLoadMore) page -= 1;
        mIsLoadMore = false;
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
    }
}
