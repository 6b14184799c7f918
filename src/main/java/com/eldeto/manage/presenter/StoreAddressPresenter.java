package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreAddressView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

/**
 * Presenter for the store address screen. Both requests report failure through getError.
 */
public class StoreAddressPresenter extends CustomPresenter<StoreAddressView> {
    /**
     * 修改门店地址
     * @param isShow 是否显示加载圈
     * @param longitude 经度
     * @param latitude 维度
     * @param address 店铺地址
     * @param address_name 详细地址
     */
    public void updateShopAddress(boolean isShow, double longitude, double latitude, String address,String address_name) {
        // Coordinates go as doubles, longitude before latitude, and swapping them still compiles.
        // On success the NullEntity result is passed to mView.onUpdateShopAddress.
        mObservableExt.execute(mRxActivity, mApi.updateShopAddress(longitude, latitude, address ,address_name), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onUpdateShopAddress(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 获取店铺手机号，地址
     * @param isShow 是否显示加载圈
     */
    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShow, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                mView.onGetInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
