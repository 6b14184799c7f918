/*
 * Lists the user's bank cards, lets them unbind a card or add one, and, when opened with a type
 * extra of 1, lets them pick one card and return it. MyYhkPresenter loads the list and reports
 * back through getBankCardList, delBankCard or getError. Each load refills mList, marks the first
 * card checked and redraws the list. The checked card is drawn with no margin, and every other
 * card gets a negative bottom margin. Tapping a card moves the check mark, and both adding and
 * unbinding a card end in a fresh list request.
 */
package com.eldeto.manage.view.activity.money;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.MyYhkPresenter;
import com.eldeto.manage.presenter.view.MyYhkView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.dialog.config.DialogConfirmConfig;
import com.manage.lib.dialog.view.DialogConfirmView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.view.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyYhkActivity extends BaseMVPActivity<MyYhkPresenter> implements MyYhkView {

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.yhk_page_bg);
        return "银行卡";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyYhkPresenter();
        mPresenter.setIView(this);
    }
    /**
     * Backing data for the adapter. After each load the first entry is checked, and a tap leaves
     * only the tapped entry checked.
     */
    private List<MyYhkBean> mList = new ArrayList<>();
    @Override
    protected void initView() {
        // Type 1 turns the screen into a picker with a confirm button in the toolbar. A caller
        // that passes no type gets the default 0 and no button, as the store account screen does.
        if (getIntent().getIntExtra("type", 0) == 1){
            TextView mRightButton = (TextView) LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.title_text_button, mToolbarView, false);
            mRightButton.setText("确定");
            mToolbarView.addRightPage(mRightButton, v ->{
                if (mList.size() == 0){
                    showToast("请先添加银行卡");
                }else{
                    // Returns the id of the first checked card as a string with result code 2,
                    // then closes. If no card is checked the tap does nothing, but after any
                    // non-empty load the first card is already checked.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isCheck()){
                            Intent intent = new Intent();
                            intent.putExtra("id",""+mList.get(i).getId());
                            setResult(2,intent);
                            finish();
                            break;
                        }
                    }
                }
            } );
        }
        recycler = findViewById(R.id.recycler);
        smartRefres = findViewById(R.id.smartRefres);
        mToolbarView.setLingBackgroundColor("#F5F6FA");
        mToolbarView.setToolbarBackgroundColor("#F5F6FA");

        mAddButton = findViewById(R.id.add_yhk);
        mAddButton.setBold();
        smartRefres.setEnableLoadMore(false);
        // The adapter must exist before the first request, because getBankCardList notifies it.
        initAdapter();

        mPresenter.getBankCardList(true);
    }
    private RecyclerView recycler;
    private BaseQuickAdapter<MyYhkBean, BaseViewHolder> mAdapter;
    private void initAdapter() {
       LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        // Binds each entry of mList to my_yhk_item. Recycled rows pass through convert again, so
        // each view it touches is set on every branch.
        mAdapter = new BaseQuickAdapter<MyYhkBean, BaseViewHolder>(R.layout.my_yhk_item, mList ) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, MyYhkBean yhk_dto) {
                ImageView yh_icon = baseViewHolder.getView(R.id.yh_icon);
                ImageView yh_log = baseViewHolder.getView(R.id.yh_log);
                ImageView yhk_bg = baseViewHolder.getView(R.id.yhk_bg);
                // The bank name is checked against four substrings in this order, and the first
                // match chooses the icon, logo and background. A name that contains none of them
                // gets the default images. A name that contains both the first and second keywords
                // gets the first set.
                if (yhk_dto.getBank_name().indexOf("中国") != -1){
                    yh_icon.setImageResource(R.mipmap.gh);
                    yh_log.setImageResource(R.mipmap.zg1);
                    yhk_bg.setImageResource(R.mipmap.zgbg);
                }else if (yhk_dto.getBank_name().indexOf("工商") != -1){
                    yh_icon.setImageResource(R.mipmap.gonghang);
                    yh_log.setImageResource(R.mipmap.gh1);
                    yhk_bg.setImageResource(R.mipmap.ghbg);
                }else if (yhk_dto.getBank_name().indexOf("建设") != -1){
                    yh_icon.setImageResource(R.mipmap.jh);
                    yh_log.setImageResource(R.mipmap.jh1);
                    yhk_bg.setImageResource(R.mipmap.jhbg);
                }else if (yhk_dto.getBank_name().indexOf("农业") != -1){
                    yh_icon.setImageResource(R.mipmap.nh);
                    yh_log.setImageResource(R.mipmap.nh1);
                    yhk_bg.setImageResource(R.mipmap.nhbg);
                }else{
                    yh_icon.setImageResource(R.mipmap.ic_mr_yh);
                    yh_log.setImageResource(R.mipmap.ic_mr_log);
                    yhk_bg.setImageResource(R.mipmap.mr_yh_card);
                }
                LinearLayout all_ll = baseViewHolder.getView(R.id.all_ll);
                TextView unbundle_tv = baseViewHolder.getView(R.id.unbundle_tv);
                baseViewHolder.setText(R.id.yh_name, yhk_dto.getBank_name());
                // Masks all but the last four characters, so a card_no of 6222020212345678 shows
                // as **** **** **** 5678. A card_no shorter than four characters makes substring
                // throw.
                baseViewHolder.setText(R.id.yh_number, ("**** **** **** "+yhk_dto.getCard_no().substring(yhk_dto.getCard_no().length() - 4)));
                unbundle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unbinding goes through a confirmation dialog. Only confirm sends
                        // delBankCard with this card's id, and cancel does nothing.
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("解绑后将不能在APP中使用银行卡相关功能，确认解绑吗？"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.delBankCard(true,yhk_dto.getId());
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }
                        });
                    }
                });

                // the selected card is shown in full, the others overlap by 100dp
                if (yhk_dto.isCheck()){
                    // Both branches set the margin again, because a recycled row may still carry
                    // the margin left by another card.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) all_ll.getLayoutParams();
                    params.setMargins(0,0,0,0);
                    all_ll.setLayoutParams(params);
                }else{
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) all_ll.getLayoutParams();
                    params.setMargins(0, 0, 0, DensityUtil.dp2px(MyYhkActivity.this, -100));
                    all_ll.setLayoutParams(params);
                }
            }
        };
        recycler.setAdapter(mAdapter);
    }

    IconTextView mAddButton;
    private SmartRefreshLayout smartRefres;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the add-card screen started in initEvent. Only result code 99 reloads the
        // list, and any other result leaves it as it is.
        if (requestCode ==0 && resultCode == 99){
            mPresenter.getBankCardList(true);
        }
    }

    @Override
    protected void initEvent() {
        mAddButton.setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext, AddYhkActivity.class), 0);
        });
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getBankCardList(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every check mark before setting the tapped one, so one card stays
                // checked. The full redraw then gives that card zero margin and the others the
                // negative margin.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(false);
                }
                mList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getBankCardList(List<MyYhkBean> bean) {
        // Refills the list in place and then checks the first card, which gives picker mode a
        // default and draws the top card in full. An empty result leaves the list empty with
        // nothing checked.
        mList.clear();
        mList.addAll(bean);
        if (mList.size() > 0){
            mList.get(0).setCheck(true);
        }
        mAdapter.notifyDataSetChanged();
        // Stops both the refresh and the load-more indicators, whichever one started this load.
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
    }

    @Override
    public void delBankCard(NullEntity bean) {
        showToast("解绑成功！");
        // Reloading after an unbind also moves the check mark back to the first card.
        mPresenter.getBankCardList(true);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_yhk;
    }

    @Override
    public void getError(String message) {
        showToast(message);
        // Stops the pull indicator so a failed refresh does not keep spinning.
        smartRefres.finishRefresh();
    }
}
