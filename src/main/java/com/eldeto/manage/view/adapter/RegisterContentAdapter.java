/*
 * Supplies the three pages of a view pager. Each page is created once in the constructor and
 * handed back whenever the pager asks for that position.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.View;

import com.eldeto.manage.view.widget.InfoEditView;
import com.eldeto.manage.view.widget.PhoneVerifyView;
import com.eldeto.manage.view.widget.RegisterResultView;
import com.manage.lib.base.BaseViewPageAdapter;

import java.util.List;

public class RegisterContentAdapter extends BaseViewPageAdapter<String> {

    private PhoneVerifyView mPhoneVerifyView;
    private InfoEditView mInfoEditView;
    private RegisterResultView mRegisterResultView;

    public RegisterContentAdapter(Context context, List<String> dataList) {
        super(context, dataList);

        mPhoneVerifyView = new PhoneVerifyView(context);
        mInfoEditView = new InfoEditView(context);
        mRegisterResultView = new RegisterResultView(context);
    }

    @Override
    public View newView(int position) {
        // Positions 0 and 1 map to their own pages, and any other position gets the result page;
        // each call returns the same instance.
        if (position == 0) {
            return mPhoneVerifyView;
        } else if (position == 1) {
            return mInfoEditView;
        } else {
            return mRegisterResultView;
        }
    }
}
