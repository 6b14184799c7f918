/*
 * Lets the user choose the shop's service tags from a server list. The list fills serviceTagBeans
 * and is shown as checkboxes in a flow layout. Each tap flips the tapped bean's is_has flag and
 * redraws the layout. updateSelectedNum rebuilds ids and the counter from the flags after the load
 * and after every tap, so save always sends the current selection.
 */
package com.eldeto.manage.view.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreTagPresenter;
import com.eldeto.manage.presenter.view.StoreTagView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServiceTagBean;
import com.manage.lib.model.param.UpdateServiceTagParam;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreTagActivity extends BaseMVPActivity<StoreTagPresenter> implements StoreTagView, View.OnClickListener {

    private TagFlowLayout mTagLayout;
    private TextView tag_number;
    /**
     * Holds the checked state per tag; replaced wholesale by the server list.
     */
    private List<ServiceTagBean> serviceTagBeans = new ArrayList<>();
    /**
     * Derived from serviceTagBeans by updateSelectedNum; never edited directly.
     */
    private List<String> ids = new ArrayList<>();

    @Override
    protected void initPresenter() {
        mPresenter = new StoreTagPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_tag;
    }

    @Override
    protected void initView() {
        tag_number = findViewById(R.id.tag_number);
        mTagLayout = findViewById(R.id.tag_list);
        // The result arrives in onGetServiceTags, or onGetServiceTagsError on failure.
        mPresenter.getServiceTags(false);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateServiceTagParam updateServiceTagParam = new UpdateServiceTagParam();
                // Sends whatever ids holds, including an empty list when nothing is checked.
                updateServiceTagParam.setIds(ids);
                mPresenter.updateServiceTag(true, updateServiceTagParam);
            }
        });

    }

    @Override
    public void onUpdateServiceTag(NullEntity updateServiceTag) {
        showToast("保存成功");
        finish();
    }

    @Override
    public void onUpdateServiceTagError(String message) {
        showToast(message);
    }

    @Override
    protected String initTitle() {
        return "店铺资料";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onGetServiceTags(List<ServiceTagBean> serviceTagBeans) {
        this.serviceTagBeans = serviceTagBeans;
        // tag_number was bound in initView, so the counter can be written before the adapter is
        // set.
        updateSelectedNum();
        mTagLayout.setAdapter(new TagAdapter<ServiceTagBean>(this.serviceTagBeans) {
            @Override
            public View getView(FlowLayout parent, int position, ServiceTagBean data) {
                CheckBox tvTag = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.item_store_tag,
                        parent, false);
                tvTag.setText(data.getName());
                // Only is_has equal to 1 shows as checked; any other value shows unchecked.
                if (data.getIs_has() == 1){
                    tvTag.setChecked(true);
                }else {
                    tvTag.setChecked(false);
                }
                return tvTag;
            }
        });
        mTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggle: 0 becomes 1, and any other value, including 1, becomes 0.
                StoreTagActivity.this.serviceTagBeans.get(position).setIs_has(
                        StoreTagActivity.this.serviceTagBeans.get(position).getIs_has() == 0 ? 1 : 0);
                // Redraws the tags through getView so each checkbox matches its flag again.
                mTagLayout.getAdapter().notifyDataChanged();
                updateSelectedNum();
                return false;
            }
        });
    }

    private void updateSelectedNum() {
        // Recounts from scratch. For example, five tags with two flagged 1 put those two ids in
        // ids and the label reads "请选择店铺标签（2/5）".
        ids.clear();
        for (ServiceTagBean serviceTagBean : serviceTagBeans) {
            if (serviceTagBean.getIs_has() == 1) {
                ids.add(serviceTagBean.getId() );
            }
        }
        tag_number.setText("请选择店铺标签（" + ids.size() + "/" + serviceTagBeans.size() + "）");
    }

    @Override
    public void onGetServiceTagsError(String message) {
        showToast(message);
    }
}
