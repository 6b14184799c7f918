/*
 * Shows one system message. initView reads the message id from the "id" intent extra and asks
 * MessageDetailsPresenter to load it. getSystemMsgInfo then fills the time, title and content
 * views from the result, and getError shows a failure as a toast.
 */
package com.eldeto.manage.view.activity.user;

import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.MessageDetailsPresenter;
import com.eldeto.manage.presenter.view.MessageDetailsView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.SystemMsgInfo;

/**
 * @desc 消息详情
 */
public class MessageDetailsActivity extends BaseMVPActivity<MessageDetailsPresenter> implements MessageDetailsView {
    private String id;
    private TextView time;
    private TextView message_title, message_content;

    @Override
    protected void initPresenter() {
        mPresenter = new MessageDetailsPresenter();
        mPresenter.setIView(this);
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        time = findViewById(R.id.time);
        message_title = findViewById(R.id.message_title);
        message_content = findViewById(R.id.message_content);
        // The request is issued after the three views are looked up, so the callback that writes
        // them finds them set; a missing extra passes a null id.
        mPresenter.getSystemMsgInfo(true, id);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void getSystemMsgInfo(SystemMsgInfo systemMsgInfo) {
        time.setText(systemMsgInfo.getCreated_at());
        message_title.setText(systemMsgInfo.getTitle());
        message_content.setText(systemMsgInfo.getContent());
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }

    @Override
    protected String initTitle() {
        return "消息详情";
    }
}
