/*
 * Paged system-message list. page starts at 1; refresh resets it to 1 and load-more increments it,
 * and each request asks for 20 items. getSystemMsgList replaces the list when page is 1 and
 * otherwise appends, and getError rolls back a failed load-more page. Tapping an item marks it
 * read locally and opens its details by id.
 */
package com.eldeto.manage.view.activity.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.SysMessagePresenter;
import com.eldeto.manage.presenter.view.SysMessageView;
import com.eldeto.manage.view.adapter.SysMessageAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.SysMessageItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseMVPActivity<SysMessagePresenter> implements SysMessageView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefres;
    private SysMessageAdapter sysMessageAdapter;
    /**
     * Shared with the adapter, so changes here show after notifyDataSetChanged.
     */
    private List<SysMessageItem> messageItemList = new ArrayList<>();
    /**
     * One-based number of the last page requested.
     */
    private int page = 1;

    @Override
    protected void initPresenter() {
        mPresenter = new SysMessagePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_sys_message;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.list);
        smartRefres = findViewById(R.id.smartRefres);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        View notDateView = LayoutInflater.from(this).inflate(R.layout.null_data, null);
        sysMessageAdapter = new SysMessageAdapter(mContext, messageItemList);
        // Shown by the adapter whenever messageItemList is empty.
        sysMessageAdapter.setEmptyView(notDateView);
        mRecyclerView.setAdapter(sysMessageAdapter);
        // The first load passes true, while the refresh and load-more gestures pass false; the
        // page and the page size are sent as strings.
        mPresenter.getSystemMsgList(true, page + "", "20");
    }

    @Override
    protected void initEvent() {
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getSystemMsgList(false, page + "", "20");
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request: after page 2 the next load-more asks for page 3,
                // and getError undoes this on failure.
                page++;
                mPresenter.getSystemMsgList(false, page + "", "20");
            }
        });
        sysMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The unread count is cleared locally before opening the details, so the list
                // shows the item as read on return.
                messageItemList.get(position).setUnread_num("0");
                Intent intent = new Intent(mContext, MessageDetailsActivity.class);
                intent.putExtra("id", messageItemList.get(position).getId());
                startActivity(intent);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected String initTitle() {
        return "系统消息";
    }

    @Override
    public void getSystemMsgList(List<SysMessageItem> dataList) {
        // Page 1 replaces the list and later pages append: 20 items from page 1 then 5 from page 2
        // give 25 items, and an empty page adds nothing.
        if (page == 1) {
            messageItemList.clear();
        }
        messageItemList.addAll(dataList);
        sysMessageAdapter.notifyDataSetChanged();
        // Both animations are finished because this callback cannot tell whether a refresh or a
        // load-more started it.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    @Override
    public void getError(String message) {
        showToast(message);
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        // Finishes both animations, as the success path does, so neither spinner stays on after a
        // failure.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }
}
