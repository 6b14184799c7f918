/*
 * Edits the shop's address. The saved address, coordinates and detail text arrive from the
 * presenter's getInfo in onGetInfo, a new address is picked on SelectMapActivity, and the detail
 * is typed by the user. mAddress, latitude and longitude hold the chosen place until submit sends
 * them with the detail to updateShopAddress, and success shows a toast and closes the screen. The
 * submit button is greyed and disabled whenever the address or the detail text is empty, and this
 * is re-checked after info loads, after each map result and on every edit of the detail field.
 */
package com.eldeto.manage.view.activity.user;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreAddressPresenter;
import com.eldeto.manage.presenter.view.StoreAddressView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.PermissionManager;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.StringUtils;

public class StoreAddressActivity extends BaseMVPActivity<StoreAddressPresenter> implements TextWatcher, PermissionManager.PermissionInterface, StoreAddressView {

    private String mAddress;
    private TextView mAddressItem;
    private EditText mDetailAddress;
    private TextView mSubmitButton;
    private double latitude;
    private double longitude;
    /**
     * Requested through PermissionManager each time the address row is tapped, before the map
     * screen opens.
     */
    private String[] permissionList = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void initPresenter() {
        mPresenter = new StoreAddressPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mAddressItem = findViewById(R.id.address_item);
        mDetailAddress = findViewById(R.id.detail_address);
        mSubmitButton = findViewById(R.id.submit);
        mPresenter.getInfo(true);
    }

    @Override
    protected void initEvent() {
        mAddressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is handed over as the PermissionInterface callback; completeResult
                // is the method that opens the map screen.
                PermissionManager.getInstance().permission(mContext, permissionList, StoreAddressActivity.this);
            }
        });
        mDetailAddress.addTextChangedListener(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailAddress = mDetailAddress.getText().toString();
                // These checks repeat the button's enabling rule and show a toast for the first
                // missing field.
                if(TextUtils.isEmpty(mAddress)){
                    showToast("请选择地址");
                    return;
                }
                if(TextUtils.isEmpty(detailAddress)){
                    showToast("请输入详细地址");
                    return;
                }
                // Longitude is passed before latitude in this call.
                mPresenter.updateShopAddress(true,longitude,latitude,mAddress,detailAddress);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one completeResult uses for the map screen. Any other result code,
        // including a plain back from that screen, changes nothing.
        if (requestCode == 0){
           switch (resultCode){
               case 98:
                   // Result 98 clears the chosen address, so the check below always takes the
                   // disabling branch.
                   mAddress = "";
                   mAddressItem.setText(mAddress);
                   if (StringUtils.isEmpty(mAddress) || StringUtils.isEmpty(mDetailAddress.getText().toString())) {
                       mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                       mSubmitButton.setEnabled(false);
                   } else {
                       mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
                       mSubmitButton.setEnabled(true);
                   }
                   break;
               case 99:
                   //从地图选择页面返回
                   latitude = data.getDoubleExtra("latitude",0);
                   longitude = data.getDoubleExtra("longitude",0);
                   mAddress = data.getStringExtra("address");
                   mAddressItem.setText(mAddress);
                   if (StringUtils.isEmpty(mAddress) || StringUtils.isEmpty(mDetailAddress.getText().toString())) {
                       mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                       mSubmitButton.setEnabled(false);
                   } else {
                       mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
                       mSubmitButton.setEnabled(true);
                   }
                   break;
           }
        }
    }


    @Override
    protected String initTitle() {
        return "店铺地址";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_address;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of the detail field, so the button state tracks the text as the user
        // types.
        if (StringUtils.isEmpty(mAddress) || StringUtils.isEmpty(mDetailAddress.getText().toString())) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void completeResult() {
        //进入选择地图页面
        startActivityForResult(new Intent(mContext, SelectMapActivity.class),0);
    }

    @Override
    public void onUpdateShopAddress(NullEntity entity) {
        showToast("设置地址成功");
        finish();
    }

    @Override
    public void onGetInfo(UserInfoEntity user) {
        // The saved address and coordinates become the current choice, so submitting without
        // picking again resends them.
        mAddress = user.getAddress();
        latitude = user.getLat();
        longitude = user.getLng();
        mAddressItem.setText(mAddress);
        mDetailAddress.setText(user.getAddress_name());
        if (StringUtils.isEmpty(mAddress) || StringUtils.isEmpty(mDetailAddress.getText().toString())) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }
}
