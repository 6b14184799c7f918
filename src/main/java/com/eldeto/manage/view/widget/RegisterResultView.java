/*
 * Shows the user's registration review result from the stored user info: "under review" with the
 * resubmit button hidden, or "rejected" with the reason and the resubmit button shown. Tapping
 * resubmit posts a string event on the shared EventBus under a fixed tag, for a subscriber
 * elsewhere to act on. checkView can be called again later to refresh the display.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.utils.AppUserUtils;
import com.manage.lib.base.BaseView;
import com.manage.lib.model.UserInfoEntity;

import org.simple.eventbus.EventBus;

public class RegisterResultView extends BaseView {
    private TextView mResults;
    private TextView mResubmit;
    private TextView mResultsDes;

    public RegisterResultView(@NonNull Context context) {
        super(context);
    }

    public RegisterResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_register_results;
    }

    @Override
    protected void initView(View view) {
        // All three fields must be set before checkView runs, because it writes into each of them;
        // calling it earlier would dereference null views.
        mResults = view.findViewById(R.id.results);
        mResubmit = view.findViewById(R.id.resubmit);
        mResultsDes = view.findViewById(R.id.results_des);
        checkView();
        // The event goes out with the tag completeInfoReInRegisterActivity, so only subscribers
        // registered for that tag receive it.
        mResubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新提交
                EventBus.getDefault().post("completeInfoRe", "completeInfoReInRegisterActivity");
            }
        });
    }

    @Override
    protected void initEvent(View view) {

    }

    /**
     * 检查视图
     */
    public void checkView() {
        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(mContext);
        // With no stored user info, the view shows the same pending state as check status 0 or 1.
        if (null == userInfoEntity) {
            mResults.setText("审核中");
            mResultsDes.setText("温馨提示：提交成功，请耐心等待平台审核，有结果会第一时间通知你");
            mResubmit.setVisibility(View.GONE);
        } else {
            // Status 0 or 1 shows pending and -1 or 2 shows rejected. Any other value leaves the
            // texts and button visibility as they were.
            switch (userInfoEntity.getCheck_status()) {
                case 0:
                case 1:
                    mResults.setText("审核中");
                    mResultsDes.setText("温馨提示：提交成功，请耐心等待平台审核，有结果会第一时间通知你");
                    mResubmit.setVisibility(View.GONE);
                    break;
                case -1:
                case 2:
                    mResults.setText("已驳回");
                    mResultsDes.setText("驳回原因：" + userInfoEntity.getCheck_reason());
                    mResubmit.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }
}
