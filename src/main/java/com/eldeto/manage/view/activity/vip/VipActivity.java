/*
 * Lists members page by page in a pull-to-refresh list with keyword search, and opens the detail
 * and add screens. initView loads page 1 through the presenter. Refresh sets page back to 1 and
 * load-more raises it, and both send the current keyword. The presenter answers through
 * getMemberList or getError, and both read the shared page field to decide between replacing the
 * list, appending to it, or stepping the page back. Child screens started with request code 0 that
 * return result 99 trigger an auto-refresh, which fetches page 1 again.
 */
package com.eldeto.manage.view.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipPresenter;
import com.eldeto.manage.presenter.view.VipView;
import com.eldeto.manage.view.adapter.VipUserAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.MemberListBean;
import com.manage.lib.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseMVPActivity<VipPresenter>implements View.OnClickListener, VipView {

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipPresenter();
        mPresenter.setIView(this);
    }

    private EditText mInputSearch;
    private RecyclerView mVipUserList;
    private VipUserAdapter mVipUserAdapter;
    /**
     * The adapter was given this same list object, so it is changed in place and
     * notifyDataSetChanged is called rather than handing the adapter a new list.
     */
    private ArrayList<MemberListBean> mListUser = new ArrayList<>();
    private SmartRefreshLayout smartRefres;
    /**
     * A 1-based page number for the most recent request; getMemberList and getError read it to
     * know which page just answered.
     */
    private int page = 1;
    /**
     * Null until a search is submitted, and then sent unchanged with every later refresh and
     * load-more, so a search filter stays in effect across paging.
     */
    private String search;

    private ImageView home_img;
    private ImageView add;

    @Override
    protected void initView() {
        mInputSearch = findViewById(R.id.input_search);
        mVipUserList = findViewById(R.id.vip_user_list);
        smartRefres = findViewById(R.id.smartRefres);
        home_img = findViewById(R.id.home_img);
        add = findViewById(R.id.add);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mVipUserList.setLayoutManager(layoutManager);
        mVipUserAdapter = new VipUserAdapter(mContext, mListUser);
        View null_data = LayoutInflater.from(VipActivity.this).inflate(R.layout.null_data, null);
        mVipUserAdapter.setEmptyView(null_data);
        mVipUserList.setAdapter(mVipUserAdapter);
        // The first load asks for page 1 with a page size of 20 and no keyword; refresh and
        // load-more use the same size of 20.
        mPresenter.getMemberList(true, page + "", "20",search);
    }

    @Override
    protected void initEvent() {
        add.setOnClickListener(this);
        // Only the search action is handled. An empty keyword returns true, which consumes the
        // action; after a real search the lambda returns false.
        mInputSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The field is written before the empty check, so an empty submit still replaces
                // the stored keyword with "", and later refreshes and load-mores send that.
                search = mInputSearch.getText().toString();
                if (StringUtils.isEmpty(search)){
                    showToast("请输入关键字");
                    return true;
                }
                // autoRefresh runs the onRefresh listener below, which sets page back to 1 and
                // fetches with the keyword that was just stored.
                smartRefres.autoRefresh();
                mVipUserAdapter.setKeyword(search);

                // The add button is hidden while a keyword is active; getMemberList sets its
                // visibility again from the keyword each time results arrive.
                add.setVisibility(View.GONE);

                //隐藏键盘
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return false;
        });
        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getMemberList(false, page + "", "20",search);
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so after page 1 a load-more asks for page
                // 2; if that fails, getError lowers it again.
                page++;
                mPresenter.getMemberList(false, page + "", "20",search);
            }
        });
        mVipUserAdapter.setOnItemClickLixtener(new VipUserAdapter.OnItemClickLixtener() {
            @Override
            public void onItemClickLixtener(int position) {
                Intent intent = new Intent(mContext,VipDetailsActivity.class);
                // The clicked position is used as an index into mListUser, the same list the
                // adapter was given.
                intent.putExtra("id",mListUser.get(position).getId());
                // Request code 0 lets onActivityResult recognise this screen's result and refresh
                // the list.
                startActivityForResult(intent,0);
            }
        });
        home_img.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VipAddActivity sets 99 after a member is added. Any screen started here with code 0 that
        // returns 99 causes page 1 to be reloaded.
        if (requestCode == 0 && resultCode == 99) {
            smartRefres.autoRefresh();
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                startActivityForResult(new Intent(mContext, VipAddActivity.class), 0);
                break;
            case R.id.home_img:
                finish();
                break;
        }
    }

    @Override
    public void getMemberList(List<MemberListBean> list) {
        // TextUtils.isEmpty treats both null and "" as no keyword, so the add button comes back
        // after an empty search as well.
        if (TextUtils.isEmpty(search)){
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }

        // Both indicators are stopped on every response, because the callback does not know
        // whether a refresh or a load-more started the request.
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
        // Page 1 replaces the contents. For example, a refresh after three pages of 20 clears all
        // 60 rows before adding the new 20; any other page is appended.
        if (page == 1) {
            mListUser.clear();
        }
        mListUser.addAll(list);
        mVipUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void getError(String msg) {
        // Stops both indicators so a failed request does not leave a spinner running. The list
        // itself is left unchanged, and a failed later page is asked for again by the next load-more.
        smartRefres.finishRefresh();
        smartRefres.finishLoadMore();
        if (page > 1) page--;
        showToast(msg);
    }
}
