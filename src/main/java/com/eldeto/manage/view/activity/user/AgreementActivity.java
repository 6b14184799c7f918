/*
 * Shows the user agreement screen: it returns the agreement layout and a fixed title, and wires no
 * views or listeners of its own.
 */
package com.eldeto.manage.view.activity.user;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @Override
    protected int initViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {
        return "用户协议";
    }
}
