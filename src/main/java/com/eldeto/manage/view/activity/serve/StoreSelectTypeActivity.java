/*
 * Lists the service categories fetched by StoreSelectTypePresenter and lets the user either pick
 * one or open EditStoreTypeActivity for it. Tapping a row returns the category name under
 * SELECT_TYPE and its id under "id" with RESULT_OK, then finishes. Tapping a row's edit icon
 * starts the editor with request code 0 and passes that category's id and name. mListType is the
 * adapter's backing list, so getServiceTags refills it in place and then notifies the adapter.
 */
package com.eldeto.manage.view.activity.serve;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreSelectTypePresenter;
import com.eldeto.manage.presenter.view.StoreSelectTypeView;
import com.eldeto.manage.view.adapter.StoreServeTypeAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class StoreSelectTypeActivity extends BaseMVPActivity<StoreSelectTypePresenter> implements StoreServeTypeAdapter.ItemClickListener, StoreSelectTypeView {

    private RecyclerView mTypeList;
    /**
     * Handed to the adapter at construction, so it must be changed in place. Assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<ServiceBean> mListType = new ArrayList<>();
    private BaseQuickAdapter<ServiceBean, BaseViewHolder> storeServeTypeAdapter;

    /**
     * Result extra key for the picked category name. The id goes back under "id".
     */
    public static final String SELECT_TYPE = "selectType";


    @Override
    protected void initPresenter() {
        mPresenter = new StoreSelectTypePresenter();
        mPresenter.setIView(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        mTypeList = findViewById(R.id.type_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTypeList.setLayoutManager(linearLayoutManager);

        // Each bound row sets its name and gives its own edit icon a listener that captures that
        // row's item.
        storeServeTypeAdapter = new BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.item_serve_type, mListType) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ServiceBean item) {
                helper.setText(R.id.name, item.getName());
                ImageView edit = helper.getView(R.id.edit);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EditStoreTypeActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra(EditStoreTypeActivity.TYPE, item.getName());
                        StoreSelectTypeActivity.this.startActivityForResult(intent, 0);
                    }
                });
            }
        };

        mTypeList.setAdapter(storeServeTypeAdapter);

        // The adapter is attached before the request, so the callback can notify it.
        mPresenter.getServiceTags(true);
    }

    @Override
    protected void initEvent() {
        storeServeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mListType directly, because the adapter shows that same
                // list with no header rows.
                String name = mListType.get(position).getName();
                String id = mListType.get(position).getId();
                Intent intent = new Intent();
                intent.putExtra(SELECT_TYPE, name);
                intent.putExtra("id", id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    protected String initTitle() {
        return "选择服务分类";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_select_type;
    }

    @Override
    public void getError(String msg) {

    }

    @Override
    public void getServiceTags(List<ServiceBean> serviceBeans) {
        // Clearing and then adding replaces the contents while keeping the list object the adapter
        // holds.
        mListType.clear();
        mListType.addAll(serviceBeans);
        storeServeTypeAdapter.notifyDataSetChanged();
    }
}
