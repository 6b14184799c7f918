/*
 * Lists goods categories so one can be chosen, edited, deleted or added. Tapping a row returns its
 * name under SELECT_TYPE and its id under "id" with RESULT_OK, then closes the screen. Edit and
 * add open EditCommodityTypeActivity with request code 0. A result of 99 from there, like a
 * successful delete, posts an empty string tagged "CommoditySelectTypeActivity" on EventBus so
 * subscribers can reload categories. After such an edit the list here is fetched again.
 */
package com.eldeto.manage.view.activity.commodity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.CommoditySelectTypePresenter;
import com.eldeto.manage.presenter.view.CommoditySelectTypeView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.NullEntity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CommoditySelectTypeActivity  extends BaseMVPActivity<CommoditySelectTypePresenter> implements CommoditySelectTypeView {

    private RecyclerView mTypeList;
    private List<GoodsCategoryBean> mListType = new ArrayList<>();
    private BaseQuickAdapter<GoodsCategoryBean, BaseViewHolder> commodityTypeAdapter;

    /**
     * Result extra key for the chosen category name; callers read it from the returned intent.
     */
    public static final String SELECT_TYPE = "selectType";

    /**
     * Row saved by the delete click and removed in delGoodsCategory once the server confirms.
     */
    private int position = 0;

    @Override
    protected int initViewId() {
        return R.layout.activity_commodity_select_type;
    }

    @Override
    protected String initTitle() {
        return "选择分类";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CommoditySelectTypePresenter();
        mPresenter.setIView(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        mTypeList = findViewById(R.id.type_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mTypeList.setLayoutManager(linearLayoutManager);

        commodityTypeAdapter = new BaseQuickAdapter<GoodsCategoryBean, BaseViewHolder>(R.layout.item_commodity_type,mListType) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, GoodsCategoryBean item) {
                helper.setText(R.id.name,item.getName());
                ImageView edit = helper.getView(R.id.edit);
                ImageView delete = helper.getView(R.id.delete);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,EditCommodityTypeActivity.class);
                        // Type 1 with name and id opens the editor on this category; the add
                        // button sends type 0 and nothing else.
                        intent.putExtra("type",1);
                        intent.putExtra("name",item.getName());
                        intent.putExtra("id",item.getId());
                        startActivityForResult(intent,0);
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at click time rather than captured at bind
                        // time, so it reflects where the row sits when tapped.
                        position = helper.getAdapterPosition();
                        mPresenter.delGoodsCategory(true,item.getId());
                    }
                });
            }
        };
        mTypeList.setAdapter(commodityTypeAdapter);

        mPresenter.getGoodsCategory(true);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditCommodityTypeActivity.class);
                intent.putExtra("type",0);
                startActivityForResult(intent,0);
            }
        });

        commodityTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here position is the tapped row passed by the listener, not the field used for
                // deletes.
                String selectPic = mListType.get(position).getName();
                String id = mListType.get(position).getId();
                Intent intent = new Intent();
                intent.putExtra(SELECT_TYPE, selectPic);
                intent.putExtra("id",id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit, the result set here carries an empty name and id, so closing the screen
        // without a new pick hands the caller RESULT_OK with blank values; tapping a row later
        // replaces that result through setResult.
        if (requestCode == 0 && resultCode == 99){
            EventBus.getDefault().post("","CommoditySelectTypeActivity");
            Intent intent = new Intent();
            intent.putExtra(SELECT_TYPE, "");
            intent.putExtra("id","");
            setResult(Activity.RESULT_OK, intent);
            mPresenter.getGoodsCategory(true);
        }
    }

    @Override
    public void getGoodsCategoryCategories(List<GoodsCategoryBean> goodsCategoryBeanI) {
        // The list is replaced as a whole each time categories arrive, so edits and additions show
        // the server's current set.
        mListType.clear();
        mListType.addAll(goodsCategoryBeanI);
        commodityTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void delGoodsCategory(NullEntity nullEntity) {
        showToast("删除成功");
        mListType.remove(position);
        commodityTypeAdapter.notifyDataSetChanged();
        // This event makes CommodityActivity's subscriber reload its category menu.
        EventBus.getDefault().post("","CommoditySelectTypeActivity");
    }

    @Override
    public void getError(String err) {
        showToast(err);
    }
}
