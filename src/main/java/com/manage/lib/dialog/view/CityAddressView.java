/*
 * Gives BaseView only a layout id through initViewId; the view-lookup and event hooks add nothing
 * to it.
 */
package com.manage.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;

public class CityAddressView extends BaseView{
    /**
     * The three constructors match the usual View ones, so the view can be built in code or from
     * XML, with or without a default style attribute.
     */
    public CityAddressView(@NonNull Context context) {
        super(context);
    }

    public CityAddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CityAddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_city_address;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initEvent(View view) {

    }
}
