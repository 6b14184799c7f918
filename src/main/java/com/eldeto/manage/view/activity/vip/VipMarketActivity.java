/*
 * Shows a goods list for placing an order, with a left category menu, a paged goods list whose
 * rows take a quantity, and a slide-up cart panel that shows totals. The presenter first delivers
 * the categories to getGoodsCategoryCategories, which selects the first category and requests its
 * page 1. getGoodsList then fills goodsBeanList, replacing it on page 1 and appending on later
 * pages. The cart list goodShopBeanList receives the goods list's own GoodsBean objects, so a
 * quantity set in either adapter shows in both after a notify. Settling hands the cart to
 * VipSettleActivity, and a "VipPayOk" event zeroes all quantities, empties the cart and reloads
 * page 1.
 */
package com.eldeto.manage.view.activity.vip;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipMarketPresenter;
import com.eldeto.manage.presenter.view.VipMarketView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.view.LinearListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Acts as both the click listener for the fixed buttons and the view the presenter calls back with
 * categories, goods pages and errors.
 */
public class VipMarketActivity extends BaseMVPActivity<VipMarketPresenter> implements View.OnClickListener, VipMarketView {

    private LinearListView left_tag;
    private RecyclerView mShopList;
    private View mShadeView;
    /**
     * Holds each category row view in the order LinearListView bound them, so that index i here
     * matches category position i when the click handler restyles the rows.
     */
    List<View> mTagChild = new ArrayList<>();
    /**
     * Position of the highlighted category in the left menu; 0 highlights the first category
     * before any click.
     */
    int mCurrentIndex = 0;
    private RelativeLayout mStopTrolleyWind;
    private BaseQuickAdapter<GoodsBean,BaseViewHolder> goodsAdapter;
    private BaseQuickAdapter<GoodsBean,BaseViewHolder> goodShopAdapter;
    private TextView all_number_tv;
    private TextView all_money_tv;
    /**
     * Id of the category whose goods are listed; each refresh, load-more and payment reload reuses
     * it.
     */
    String category_id;
    private RecyclerView item_list;
    /**
     * Current page number, sent to the presenter as a string with a fixed page size of "20";
     * getGoodsList treats page 1 as a replacement of the list.
     */
    int page =1;
    private SmartRefreshLayout smartRefres;
    /**
     * Value of the "id" intent extra, passed on unchanged to VipSettleActivity.
     */
    private String id;

    @Override
    protected String initTitle() {
        return "商品列表";
    }

    /**
     * Runs on the event-bus tag "VipPayOk", after a payment completes.
     */
    @Subscriber(tag = "VipPayOk")
    public void VipPayOk(String ok){
        // Quantities live on the GoodsBean objects, so zeroing them here is what makes every row
        // show an empty field on the next bind.
        for (int i =0;i <goodsBeanList.size();i++){
            goodsBeanList.get(i).setNum(0);
        }
        goodShopBeanList.clear();
        goodShopAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();
        page =1;
        // Reloads the current category from page 1, which replaces the goods list.
        mPresenter.getGoodsList(false,page+"","20",category_id);

    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip_market;
    }

    @Override
    protected void initPresenter() {
        mPresenter =new VipMarketPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mShadeView = findViewById(R.id.shade);
        left_tag = findViewById(R.id.left_tag);
        mShopList = findViewById(R.id.shop_list);
        item_list = findViewById(R.id.item_list);
        smartRefres = findViewById(R.id.smartRefres);
        all_number_tv = findViewById(R.id.all_number_tv);
        all_money_tv = findViewById(R.id.all_money_tv);
        mStopTrolleyWind = findViewById(R.id.stop_trolley_wind);
        // The adapters must exist before categories are requested, because that callback leads to
        // getGoodsList, which notifies goodsAdapter.
        initAdapter();
        mPresenter.getGoodsCategory(true);
    }



    /**
     * Builds both adapters over the two shared lists: goodsAdapter for the goods rows in
     * item_list, and goodShopAdapter for the cart panel in mShopList.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShopList.setLayoutManager(linearLayoutManager);




        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        item_list.setLayoutManager(linearLayoutManager1);

        goodsAdapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_vip_commodity_view,goodsBeanList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, final GoodsBean goodsBean) {
                ImageView comm_image = holder.getView(R.id.comm_image);
                ImageView reduce_img = holder.getView(R.id.reduce_img);
                ImageView add_img = holder.getView(R.id.add_img);
                final EditText input_number = holder.getView(R.id.input_number);

                holder.setText(R.id.content,goodsBean.getName());
                holder.setText(R.id.price,"¥"+goodsBean.getMoney());
                holder.setText(R.id.number,"库存:"+goodsBean.getStore_num()+"件");

                if (goodsBean.getNum() <=0){
                    input_number.setText("");
                }else{
                    input_number.setText(goodsBean.getNum()+"");
                }

                ImageLoaderProxy.loadHeaderImageFromUrl(mContext,goodsBean.getImg(),comm_image);

                // The cart and the totals change only through this watcher. The +/- buttons and
                // the rebinding in convert all go through setText, which fires it. A recycled row
                // drops the watcher its earlier bind added, so each field has one.
                input_number.removeTextChangedListener((TextWatcher) input_number.getTag());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s)){
                            // Parses through Double, so "3.7" becomes 3.7 and is cast to 3;
                            // Math.min caps very large input at Integer.MAX_VALUE before the cast.
                            int number = (int) Math.min(Double.valueOf(s.toString()), Integer.MAX_VALUE);
                            // Example: with a stock of 5 and input 8, the field is reset to "5".
                            // That setText fires this watcher again with 5, which stores 5, and
                            // this outer call then goes on with number 8.
                            if (number > goodsBeanList.get(holder.getAdapterPosition()).getStore_num()){
                                showToast("超过库存");
                                input_number.setText(goodsBeanList.get(holder.getAdapterPosition()).getStore_num()+"");
                                goodsBeanList.get(holder.getAdapterPosition()).setNum(goodsBeanList.get(holder.getAdapterPosition()).getStore_num());
                            }else{
                                goodsBeanList.get(holder.getAdapterPosition()).setNum(number);
                            }

                            // A positive quantity adds the item to the cart, or updates the
                            // existing cart entry with the same id; zero removes it.
                            if (number >0){
                                int inCartCount =0;
                                if (goodShopBeanList.size()>0){
                                    for (int a= 0;a<goodShopBeanList.size();a++){
                                        if (TextUtils.equals( goodsBeanList.get(holder.getAdapterPosition()).getId(),goodShopBeanList.get(a).getId())){
                                            inCartCount++;
                                        }
                                    }
                                }

                                // No cart entry has this id, so the goods object itself is added,
                                // and later setNum calls on it show in both lists.
                                if (inCartCount<=0){
                                    goodShopBeanList.add(goodsBeanList.get(holder.getAdapterPosition()));
                                }else{
                                    // Copies the row's stored quantity, which is capped at the
                                    // stock, not the raw number.
                                    for (int a= 0;a<goodShopBeanList.size();a++){
                                        if (TextUtils.equals( goodsBeanList.get(holder.getAdapterPosition()).getId(),goodShopBeanList.get(a).getId())){
                                            goodShopBeanList.get(a).setNum( goodsBeanList.get(holder.getAdapterPosition()).getNum());
                                        }
                                    }
                                }
                            }else if (number <=0){
                                goodShopBeanList.remove(goodsBeanList.get(holder.getAdapterPosition()));
                            }else{
                                goodsBeanList.get(holder.getAdapterPosition()).setNum(number);
                            }
                        }else{
                            // An emptied field means quantity 0 and takes the item out of the
                            // cart.
                            goodsBeanList.get(holder.getAdapterPosition()).setNum(0);
                            goodShopBeanList.remove(goodsBeanList.get(holder.getAdapterPosition()));
                        }

                        // Recomputes the totals over the whole cart on every text change,
                        // multiplying each quantity by its price parsed from the money string.
                        if (goodShopBeanList.size()>0){
                            int number =0;
                            float amount =0;
                            for (int i =0;i <goodShopBeanList.size();i++){
                                number = number +goodShopBeanList.get(i).getNum();
                                amount = amount +(goodShopBeanList.get(i).getNum()*Float.valueOf(goodShopBeanList.get(i).getMoney()));
                            }
                            // Rounds to two decimals, for example 12.345 becomes 1234.5,
                            // Math.round gives 1235, and dividing by 100f gives 12.35.
                            amount = Math.round(amount * 100) / 100f;

                            all_number_tv.setVisibility(View.VISIBLE);
                            all_number_tv.setText(number+"");
                            all_money_tv.setText("¥"+amount);
                        }else{
                            all_number_tv.setVisibility(View.GONE);
                            all_number_tv.setText("");
                            all_money_tv.setText("¥"+0);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                input_number.setTag(watcher);
                input_number.addTextChangedListener(watcher);

                reduce_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the quantity from the bean, not from the field, so it starts from
                        // the last value the watcher stored.
                        int reduceNumber = goodsBean.getNum();
                        reduceNumber = reduceNumber-1;
                        // setText("") fires the watcher, which clears the quantity; setNum(0) below
                        // does it as well.
                        if (reduceNumber <=0){
                            reduceNumber =0;
                            input_number.setText("");
                        }else{
                            input_number.setText(reduceNumber+"");
                        }

                        goodsBean.setNum(reduceNumber);
                    }
                });

                add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds one and caps the result at the stock, so at full stock a click
                        // rewrites the same value.
                        int addNumber = goodsBean.getNum();
                        addNumber = addNumber +1;
                        if (addNumber > goodsBean.getStore_num()){
                            addNumber = goodsBean.getStore_num();
                        }
                        goodsBean.setNum(addNumber);
                        input_number.setText(addNumber+"");
                    }
                });

            }
        };
        // Shown by goodsAdapter when goodsBeanList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.null_data, null);

        goodsAdapter.setEmptyView(emptyView);
        item_list.setAdapter(goodsAdapter);




        // Cart rows show a read-only quantity. Their buttons write the new quantity to the goods
        // item with the same id and notify goodsAdapter, so the goods rows and the totals follow.
        goodShopAdapter =  new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_shop_commodity_view,goodShopBeanList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, final GoodsBean goodsBean) {
                ImageView comm_image = holder.getView(R.id.comm_image);
                ImageView reduce_img = holder.getView(R.id.reduce_img);
                ImageView add_img = holder.getView(R.id.add_img);
                final TextView input_number = holder.getView(R.id.input_number);

                holder.setText(R.id.content,goodsBean.getName());
                holder.setText(R.id.price,goodsBean.getMoney());

                input_number.setText(goodsBean.getNum()+"");

                ImageLoaderProxy.loadHeaderImageFromUrl(mContext,goodsBean.getImg(),comm_image);

                reduce_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int reduceNumber = goodsBean.getNum();
                        reduceNumber = reduceNumber-1;
                        // Dropping to zero clears the matching goods item first and removes the
                        // cart entry only afterwards. The id lookup reads the cart entry by
                        // adapter position, so it must run before the removal shifts the list.
                        if (reduceNumber <=0){
                            for (int i =0;i <goodsBeanList.size();i++){
                                if (TextUtils.equals(goodShopBeanList.get(holder.getAdapterPosition()).getId(),goodsBeanList.get(i).getId())){
                                    goodsBeanList.get(i).setNum(0);
                                }
                            }
                            goodsAdapter.notifyDataSetChanged();
                            goodShopBeanList.remove(holder.getAdapterPosition());
                            goodShopAdapter.notifyDataSetChanged();
                        }else{
                            for (int i =0;i <goodsBeanList.size();i++){
                                if (TextUtils.equals(goodShopBeanList.get(holder.getAdapterPosition()).getId(),goodsBeanList.get(i).getId())){
                                    goodsBeanList.get(i).setNum(reduceNumber);
                                }
                            }
                            goodsAdapter.notifyDataSetChanged();
                            // The field is a TextView with no watcher here, so it is set directly;
                            // the totals update through goodsAdapter's rebinding.
                            input_number.setText(reduceNumber+"");
                            goodsBean.setNum(reduceNumber);
                        }

                    }
                });

                add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int addNumber = goodsBean.getNum();
                        addNumber = addNumber +1;
                        // The same stock cap as in the goods rows, applied to the cart entry
                        // before it is copied to the matching goods item.
                        if (addNumber > goodsBean.getStore_num()){
                            addNumber = goodsBean.getStore_num();
                        }
                        goodsBean.setNum(addNumber);
                        input_number.setText(addNumber+"");
                        for (int i =0;i <goodsBeanList.size();i++){
                            if (TextUtils.equals(goodShopBeanList.get(holder.getAdapterPosition()).getId(),goodsBeanList.get(i).getId())){
                                goodsBeanList.get(i).setNum(goodShopBeanList.get(holder.getAdapterPosition()).getNum());
                            }
                        }
                        goodsAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        // The cart adapter is only refreshed when the panel opens or the cart changes, because it
        // is not notified by the goods-row watcher.
        mShopList.setAdapter(goodShopAdapter);
    }

    /**
     * Wires the fixed buttons to onClick and connects pull-to-refresh and load-more to the paged
     * goods request.
     */
    @Override
    protected void initEvent() {
        mShadeView.setOnClickListener(this);
        findViewById(R.id.settle).setOnClickListener(this);
        findViewById(R.id.total_item).setOnClickListener(this);
        findViewById(R.id.delete_all).setOnClickListener(this);

        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 so that getGoodsList replaces the list instead of
                // appending.
                page =1;
                mPresenter.getGoodsList(false,page+"","20",category_id);
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request; getError steps it back if this page fails.
                page =page +1;
                mPresenter.getGoodsList(false,page+"","20",category_id);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shade :
                hideStopTrolleyWind();
                break;
            case R.id.total_item :
                // The shade is visible exactly while the cart panel is open, so its visibility
                // decides whether this click opens or closes the panel.
                if (mShadeView.getVisibility() == View.GONE){
                    // Rebinds the cart rows before showing them, because the goods-row watcher
                    // changes goodShopBeanList without notifying goodShopAdapter.
                    goodShopAdapter.notifyDataSetChanged();
                    showStopTrolleyWind();
                }else{
                    hideStopTrolleyWind();
                }
                break;
            case R.id.settle :

                // An empty cart only shows a toast; nothing is sent to the settle screen.
                if (goodShopBeanList.size() <=0){
                    showToast("请选择商品");
                }else{
                    Intent intent = new Intent(mContext,VipSettleActivity.class);
                    // Hands over the live cart list as the "showList" extra, with request code 0.
                    intent.putExtra("showList", (Serializable) goodShopBeanList);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, 0);
                }
                break;
            // Clears the quantities and the cart in the same way as the VipPayOk handler, but does
            // not reload the goods.
            case R.id.delete_all :
                showToast("清空成功");
               for (int i =0;i <goodsBeanList.size();i++){
                   goodsBeanList.get(i).setNum(0);
               }
               goodShopBeanList.clear();
               goodShopAdapter.notifyDataSetChanged();
               goodsAdapter.notifyDataSetChanged();
                break;
        }
    }



    /**
     * 展示购物袋
     */
    public void showStopTrolleyWind(){
        // Alpha is reset to 1 before the panel slides back to a translationY of 0.
        mStopTrolleyWind.setVisibility(View.VISIBLE);
        mStopTrolleyWind.setAlpha(1);
        mShadeView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mStopTrolleyWind, "translationY", DensityUtil.dp2px(mContext, 0))
                .start();//购物袋
    }

    /**
     * 隐藏购物袋
     */
    public void hideStopTrolleyWind(){

        // Starts sliding the panel down by 376dp, while the two lines below hide it and the shade
        // at once.
        ObjectAnimator.ofFloat(mStopTrolleyWind, "translationY", DensityUtil.dp2px(mContext, 376))
                .start();//购物袋

        mShadeView.setVisibility(View.GONE);
        mStopTrolleyWind.setVisibility(View.GONE);
    }

    @Override
    public void getGoodsCategoryCategories(List<GoodsCategoryBean> categories) {
        // A null category list leaves the menu empty, and no goods are requested.
        if (categories != null){

            initLeftMenu(categories);
            if (categories.size() >0){
                // Selects the first category, which matches the initial highlight index of 0, and
                // loads its goods.
                category_id = categories.get(0).getId();
                mPresenter.getGoodsList(false,page+"","20",category_id);
            }
        }
    }



    /**
     * The goods rows shown for the current category and page range; goodsAdapter binds to this
     * same list object, so it is only ever cleared and refilled.
     */
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    /**
     * The cart: GoodsBean entries with a positive quantity, unique by id, shared with
     * goodShopAdapter.
     */
    private List<GoodsBean> goodShopBeanList = new ArrayList<>();
    @Override
    public void getGoodsList(List<GoodsBean> goodsBeans) {
        // Page 1 replaces the list, and any later page appends to it.
        if (page ==  1){
            goodsBeanList.clear();
        }
        goodsBeanList.addAll(goodsBeans);
        goodsAdapter.notifyDataSetChanged();
        // Both finishes are called because the same callback answers refreshes, load-mores and
        // category changes.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
        // Both are ended because either a refresh or a load-more may have started the failed
        // request; a failed later page is asked for again by the next load-more.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
        // Undoes the load-more increment, so a failed page is not skipped; page 1 never goes
        // lower.
        if (page > 1) page--;
    }

    /**
     * Binds one menu row per category and styles the row at mCurrentIndex as selected.
     */
    public void initLeftMenu(final List<GoodsCategoryBean> mainItems) {
        //菜单栏
        left_tag.setItem(mainItems, R.layout.item_left_meun, new LinearListView.ItemInit<GoodsCategoryBean>() {
            @Override
            public void onSetItemData(final int position, GoodsCategoryBean items, View convertView) {
                TextView text = convertView.findViewById(R.id.text);
                View index_view = convertView.findViewById(R.id.index_view);
                // Bold text, yellow color, white background and a visible marker show the selected
                // row; all other rows are reset to the normal style.
                if (mCurrentIndex == position) {
                    text.setTypeface(text.getTypeface(), Typeface.BOLD);
                    text.setTextColor(ContextCompat.getColor(VipMarketActivity.this, R.color.main_yellow_color));
                    convertView.setBackgroundResource(R.color.white);
                    index_view.setVisibility(View.VISIBLE);
                } else {
                    text.setTypeface(null, Typeface.NORMAL);
                    text.setTextColor(ContextCompat.getColor(VipMarketActivity.this, R.color.main_text_color));
                    convertView.setBackgroundResource(R.color.transparent);
                    index_view.setVisibility(View.GONE);
                }
                text.setText(items.getName());
                // Each bound row is appended, and the click handler below walks all of them to
                // move the highlight.
                mTagChild.add(convertView);
                convertView.setOnClickListener(view -> {
                    mCurrentIndex = position;
                    // Restyles every collected row, so that only the clicked one stays
                    // highlighted.
                    for (int i = 0; i < mTagChild.size(); i++) {
                        View v = mTagChild.get(i);
                        TextView t = v.findViewById(R.id.text);
                        View indexView = v.findViewById(R.id.index_view);
                        if (mCurrentIndex == i) {
                            t.setTypeface(t.getTypeface(), Typeface.BOLD);
                            t.setTextColor(ContextCompat.getColor(VipMarketActivity.this, R.color.main_yellow_color));
                            v.setBackgroundResource(R.color.white);
                            indexView.setVisibility(View.VISIBLE);
                        } else {
                            t.setTypeface(null, Typeface.NORMAL);
                            t.setTextColor(ContextCompat.getColor(VipMarketActivity.this, R.color.main_text_color));
                            v.setBackgroundResource(R.color.transparent);
                            indexView.setVisibility(View.GONE);
                        }

                    }
                    Log.e("下标", mCurrentIndex + " : ");
                    // A new category starts again at page 1, so its goods replace the old list.
                    category_id = mainItems.get(mCurrentIndex).getId();
                    page = 1;
                    // Unlike the refresh and load-more requests, this one passes true as the first
                    // argument.
                    mPresenter.getGoodsList(true,page+"","20",category_id);
                });
            }

            @Override
            public void onSetNullData(View view) {

            }
        });

    }


}
