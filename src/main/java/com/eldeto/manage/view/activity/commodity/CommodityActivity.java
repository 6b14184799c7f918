/*
 * Shows goods grouped by category, with a left menu of categories and a paged list of goods for
 * the selected one, plus delete, edit and add actions. Loading categories rebuilds the menu,
 * selects the first entry and requests page 1 of its goods. This happens at start and whenever an
 * event tagged "CommoditySelectTypeActivity" arrives. Picking another category, a pull-to-refresh
 * or a result of 99 from the editor also requests page 1, while load-more asks for the next page.
 * The shared page counter decides in getGoodsList whether the list is replaced or appended to, and
 * mIsLoadMore lets getError undo a failed page step.
 */
package com.eldeto.manage.view.activity.commodity;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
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

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.CommodityPresenter;
import com.eldeto.manage.presenter.view.CommodityView;
import com.eldeto.manage.view.adapter.CommodityAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.view.LinearListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CommodityActivity extends BaseMVPActivity<CommodityPresenter> implements View.OnClickListener, CommodityView {

    //左侧分类列表
    private LinearListView left_tag;
    private ImageView addImag;
    //左侧位置
    int mCurrentIndex = 0;
    /**
     * Menu item views in the order onSetItemData produced them; the click handler matches list
     * index j against mCurrentIndex, so the list is cleared before each menu rebuild to keep
     * indexes aligned with categories.
     */
    List<View> mTagChild = new ArrayList<>();

    private RecyclerView item_list;
    private CommodityAdapter commodityAdapter;
    private RelativeLayout null_ll;
    /**
     * Id of the selected category, sent with every goods request; it stays null until a non-empty
     * category list arrives.
     */
    String category_id;
    private SmartRefreshLayout smartRefres;
    /**
     * Next page to request, starting at 1; a value of 1 makes getGoodsList replace the list
     * instead of appending to it.
     */
    int page = 1;
    // True while a load-more waits for its page; getError then gives that page back.
    private boolean mIsLoadMore;

    /**
     * Row index saved by the delete listener; delGoods removes that row once the server call
     * succeeds.
     */
    private int mPosition = 0;

    //定义集合
    private List<GoodsBean> goodsBeanList = new ArrayList<>();

    @Override
    protected int initViewId() {
        return R.layout.activity_commodity;
    }

    @Override
    protected String initTitle() {
        return "商品管理";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CommodityPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        left_tag = findViewById(R.id.left_tag);
        addImag = findViewById(R.id.add);
        item_list = findViewById(R.id.item_list);
        smartRefres = findViewById(R.id.smartRefres);
        null_ll = findViewById(R.id.null_ll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        item_list.setLayoutManager(linearLayoutManager);

        commodityAdapter = new CommodityAdapter(mContext, goodsBeanList);
        View nullView = LayoutInflater.from(this).inflate(R.layout.null_data,null);
        commodityAdapter.setEmptyView(nullView);
        item_list.setAdapter(commodityAdapter);

        // Goods are not requested here; getGoodsCategoryCategories asks for them once the first
        // category id is known.
        mPresenter.getGoodsCategory(true);
    }


    @Override
    protected void initEvent() {
        addImag.setOnClickListener(this);

        // Deleting sends the goods id to the presenter and remembers the row, which delGoods
        // removes on success.
        commodityAdapter.setOnDeleteListener(new CommodityAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                mPresenter.delGoods(true,goodsBeanList.get(position).getId());
                mPosition = position;
            }
        });

        commodityAdapter.setOnCompileListener(new CommodityAdapter.OnCompileListener() {
            @Override
            public void onCompile(int position) {
                Intent intent = new Intent(mContext, EditCommodityActivity.class);
                // Type 1 with goodid opens the editor on an existing item, while the add button
                // sends no extras; both use request code 0, which onActivityResult checks.
                intent.putExtra("type",1);
                intent.putExtra("goodid",goodsBeanList.get(position).getId());
                startActivityForResult(intent,0);
            }
        });

        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so the response replaces the current list.
                page = 1;
                mPresenter.getGoodsList(false,""+page,"20",category_id);
            }
        });

        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 are shown, page becomes 3 and is requested; the
                // flag lets getError step back to 2 if that request fails.
                page++;
                mIsLoadMore = true;
                mPresenter.getGoodsList(false,""+page,"20",category_id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                Intent intent = new Intent(mContext, EditCommodityActivity.class);
                startActivityForResult(intent,0);
                break;
        }
    }

    //刷新数据
    @Subscriber(tag = "CommoditySelectTypeActivity")
    public void commString(String content) {
        // Posted by CommoditySelectTypeActivity after categories change; reloading categories also
        // resets the selection to the first one and reloads its goods.
        mPresenter.getGoodsCategory(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with result 99 means the editor changed something. This reloads page 1
        // of the current category.
        if (requestCode == 0 && resultCode == 99){
            page = 1;
            mPresenter.getGoodsList(true,""+page,"20",category_id);
        }
    }

    // 初始化左侧菜单
    public void initLeftMenu(List<GoodsCategoryBean> categories) {
        left_tag.setItem(categories, R.layout.item_left_meun, new LinearListView.ItemInit<GoodsCategoryBean>() {
            @Override
            public void onSetItemData(final int i, GoodsCategoryBean shopInfo, View convertView) {
                TextView textView = convertView.findViewById(R.id.text);
                View index_view = convertView.findViewById(R.id.index_view);
                // Styles the entry as selected or not when it is first bound; the click handler
                // below repeats the same styling for every stored view.
                if (mCurrentIndex == i) {
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD); //字体加粗
                    textView.setTextColor(ContextCompat.getColor(CommodityActivity.this,R.color.main_yellow_color));
                    convertView.setBackgroundResource(R.color.white);
                    index_view.setVisibility(View.VISIBLE);
                } else {
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setTextColor(ContextCompat.getColor(CommodityActivity.this,R.color.main_text_color));
                    convertView.setBackgroundResource(R.color.transparent);
                    index_view.setVisibility(View.GONE);
                }

                textView.setText(shopInfo.getName());
                mTagChild.add(convertView);
                convertView.setOnClickListener(view -> {
                    // The captured index i becomes the selection, and all stored views are
                    // restyled so only one entry shows the highlight.
                    mCurrentIndex = i;
                    for (int j = 0; j < mTagChild.size(); j++) {
                        View childView = mTagChild.get(j);
                        TextView textView1 = childView.findViewById(R.id.text);
                        View index_view1 = childView.findViewById(R.id.index_view);
                        if (mCurrentIndex == j) {
                            textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD); //字体加粗
                            textView1.setTextColor(ContextCompat.getColor(CommodityActivity.this,R.color.main_yellow_color));
                            childView.setBackgroundResource(R.color.white);
                            index_view1.setVisibility(View.VISIBLE);
                        } else {
                            textView1.setTypeface(null, Typeface.NORMAL);
                            textView1.setTextColor(ContextCompat.getColor(CommodityActivity.this,R.color.main_text_color));
                            childView.setBackgroundResource(R.color.transparent);
                            index_view1.setVisibility(View.GONE);
                        }
                    }
                    Log.e("下标", mCurrentIndex + " : ");
                    // categories is the list passed to initLeftMenu, so the id comes from the same
                    // list the menu was built from.
                    category_id = categories.get(mCurrentIndex).getId();
                    // 切换分类时从第一页重新加载
                    page = 1;
                    mPresenter.getGoodsList(true,""+page,"20",category_id);
                });
            }

            @Override
            public void onSetNullData(View convertView) {

            }
        });
    }

    @Override
    public void getGoodsCategoryCategories(List<GoodsCategoryBean> goodsCategoryBeans) {
        //每次更新数据时重置索引和页码
        mCurrentIndex = 0;
        page = 1;
        mTagChild.clear();

        // The empty layout is shown first and hidden only when at least one category exists; a
        // null list keeps it visible and skips the menu rebuild.
        null_ll.setVisibility(View.VISIBLE);
        if (goodsCategoryBeans != null){
            initLeftMenu(goodsCategoryBeans);
            if (goodsCategoryBeans.size() > 0){
                null_ll.setVisibility(View.GONE);
                // The first category becomes current, matching the reset of mCurrentIndex to 0
                // above.
                category_id = goodsCategoryBeans.get(0).getId();
                mPresenter.getGoodsList(false,""+page,"20",category_id);
            }else {
                null_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getGoodsList(List<GoodsBean> goodsBeanListI) {
        // Page 1 (first load, refresh or category switch) replaces the list, and any higher page
        // appends; for example, 20 items on page 1 plus 20 on page 2 give 40 rows.
        if (page == 1)
            goodsBeanList.clear();
        goodsBeanList.addAll(goodsBeanListI);
        // Clearing the flag marks the pending page as delivered, so a later error cannot lower
        // page for it.
        mIsLoadMore = false;
        commodityAdapter.notifyDataSetChanged();
        // Both finish calls run whichever gesture started the request, ending any pending refresh
        // or load-more animation.
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
    }

    @Override
    public void delGoods(NullEntity nullEntity) {
        // Removes by the index saved in the delete listener, not by goods id.
        goodsBeanList.remove(mPosition);
        commodityAdapter.notifyDataSetChanged();
        showToast("删除成功");
    }

    @Override
    public void getError(String err) {
        // A failed load-more lowers page again, so the next one asks for the same page.
        if (mIsLoadMore && page > 1) page--;
        // Resetting the flag on every error keeps a later failed refresh or category switch from
        // lowering page; the page > 1 check keeps the counter at 1 or above.
        mIsLoadMore = false;
        showToast(err);
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
    }
}
