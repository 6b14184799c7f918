/*
 * Feedback form: a text watcher keeps an "n/500" counter and the submit button's enabled state in
 * step with the content. A click sends non-empty content through addFeedback, and success shows a
 * toast and closes the screen.
 */
package com.eldeto.manage.view.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.SuggentionPresenter;
import com.eldeto.manage.presenter.view.SuggentionView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.AddFeedbackBean;
import com.manage.lib.utils.StringUtils;

public class SuggestionActivity extends BaseMVPActivity<SuggentionPresenter> implements SuggentionView, TextWatcher {

    private EditText mEditContent;
    private TextView mNumberText, mSubmitButton;

    @Override
    protected void initPresenter() {
        mPresenter = new SuggentionPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView() {
        mEditContent = findViewById(R.id.edit_content);
        mNumberText = findViewById(R.id.number);
        mSubmitButton = findViewById(R.id.submit);
    }

    @Override
    protected void initEvent() {
        mEditContent.addTextChangedListener(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEditContent.getText().toString();
                // Repeats the watcher's emptiness test in case the button is clicked while
                // enabled.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    return;
                }
                mPresenter.addFeedback(true, content);
            }
        });
    }

    @Override
    protected String initTitle() {
        return "意见反馈";
    }

    @Override
    public void onAddFeedback(AddFeedbackBean addFeedbackBean) {
        showToast("反馈内容已提交");
        finish();
    }

    @Override
    public void onAddFeedbackError(String message) {
        showToast(message);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Typing "hello" shows "5/500" and enables submit; the 500 is only displayed here, and the
        // count is the string length.
        String content = mEditContent.getText().toString();
        if (StringUtils.isEmpty(content)) {
            mNumberText.setText("0/500");
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mNumberText.setText(content.length() + "/500");
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
