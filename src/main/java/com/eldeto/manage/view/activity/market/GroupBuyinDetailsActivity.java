/*
 * Read-only details screen for one group-buy item. initView reads the item id from the intent
 * extra "id" and asks the presenter for that item. The answer arrives in getGroupGoodsInfo, which
 * stores the bean and, when it is non-null, fills the fields through initContent. Start and end
 * times arrive as second counts and are shown as yyyy-MM-dd days, and the image URLs go to the
 * image table widget.
 */
package com.eldeto.manage.view.activity.market;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.GroupBuyinDetailsPresenter;
import com.eldeto.manage.presenter.view.GroupBuyinDetailsView;
import com.eldeto.manage.view.widget.SelectImageTableView2;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.GroupPurchaseDetailsBean;
import com.manage.lib.utils.TextSpanModifyUtils;
import com.manage.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupBuyinDetailsActivity extends BaseMVPActivity<GroupBuyinDetailsPresenter> implements GroupBuyinDetailsView {

    public static final String TYPE = "type";

    /**
     * Not assigned in this class, so it keeps its default 0, which makes initRed mark its labels.
     */
    private int mType;

    private SelectImageTableView2 mSelectImageTableView;
    private String id;
    /**
     * Image URLs from the bean; initContent appends to it rather than replacing it.
     */
    private List<String> mListUrl = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();
    private TextView mTgName;
    private TextView mTgMsDes;
    private TextView mTgYxqStart;
    private TextView mTgYxqEnd;
    private TextView mTgJg, mTgMd;
    private TextView mTgTime;
    private TextView mTgKc;
    private TextView mTgYhDes;

    private Date mTgYxqEndDate;
    private Date mTgYxqStartDate;

    private GroupPurchaseDetailsBean groupPurchaseDetailsBean;
    private String mStart;
    private String mEnd;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mTgJg = findViewById(R.id.tg_jg);
        mTgYxqStart = findViewById(R.id.tg_yxq_start);
        mTgYxqEnd = findViewById(R.id.tg_yxq_end);
        mTgKc = findViewById(R.id.tg_kc);
        mTgMd = findViewById(R.id.tg_md);
        mTgTime = findViewById(R.id.tg_time);
        mTgName = findViewById(R.id.tg_name);
        mTgMsDes = findViewById(R.id.tg_ms_des);
        mTgYhDes = findViewById(R.id.tg_yh_des);
        mSelectImageTableView = findViewById(R.id.selectImageTableView);

        initRed(R.id.title_image);
        initRed(R.id.title_name);
        initRed(R.id.title_jg);
        // Called before the fetch, so the widget is set up before initContent adds images to it.
        mSelectImageTableView.initAddButton();
        // The id comes straight from the intent extra and is passed on unchanged, even when the
        // extra was missing.
        mPresenter.getGroupGoodsInfo(true, id);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GroupBuyinDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void getGroupGoodsInfo(GroupPurchaseDetailsBean entity) {
        groupPurchaseDetailsBean = entity;
        // A null answer leaves the views as the layout defines them.
        if (groupPurchaseDetailsBean != null) {
            initContent();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {
        return "团购优惠详情";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_group_buyin_details;
    }

    public void initRed(int id) {
        // Unlike the coupon screen's version, an asterisk is appended to the label text and only
        // that asterisk is colored red. The single | evaluates both comparisons and gives the same
        // result as ||.
        if (mType == 0 | mType == 1) {
            TextView view = findViewById(id);
            String str = view.getText().toString() + "*";
            TextSpanModifyUtils.modifyTextColor(view, str, R.color.main_red, str.length() - 1, str.length());
        }
    }

    @Override
    public void getError(String err) {
        showToast(err);
    }

    public void initContent() {
        mTgName.setText(groupPurchaseDetailsBean.getName());
        mTgMsDes.setText(groupPurchaseDetailsBean.getDesc());
        mTgJg.setText(groupPurchaseDetailsBean.getMoney());
        mTgMd.setText(groupPurchaseDetailsBean.getPrice());
        mTgKc.setText(groupPurchaseDetailsBean.getStore_num());
        mTgTime.setText(groupPurchaseDetailsBean.getUse_time());
        mTgYhDes.setText(groupPurchaseDetailsBean.getUse_rule());
        mListUrl.addAll(groupPurchaseDetailsBean.getImgs());

        mTgYxqStart.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        mTgYxqEnd.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        mTgTime.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));


        // Start and end are second counts; multiplying by 1000L gives milliseconds in long
        // arithmetic, so 86400 becomes 86400000, and the result is formatted as a day.
        mStart = TimeUtils.formTime("yyyy-MM-dd", groupPurchaseDetailsBean.getStart_time() * 1000L);

        mEnd = TimeUtils.formTime("yyyy-MM-dd", groupPurchaseDetailsBean.getEnd_time() * 1000L);

        mTgYxqStart.setText(mStart);
        mTgYxqEnd.setText(mEnd);

        mSelectImageTableView.addImage(mListUrl);

    }
}
