/*
 * Backs the shop's service list: loading service categories, paging through service items in a
 * category, deleting an item and switching its listing status. Every call goes through
 * mObservableExt.execute with mRxActivity and the caller's flag. Success goes to a matching view
 * method and every failure goes to mView.getError. The category loader calls
 * mApi.getPetServiceCategories and reports through the view's getPetServiceCategories, even though
 * its own name is getServiceTags.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServiceBean;
import com.manage.lib.model.StoreServeBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class StorePresenter extends CustomPresenter<StoreView> {
    /**
     * 获取服务种类
     *
     * @param isShow 是否显示加载圈
     */
    public void getServiceTags(boolean isShow) {
        // StoreSelectTypePresenter.getServiceTags makes the same request but reports to a
        // differently named view method, so the two view interfaces differ there.
        mObservableExt.execute(mRxActivity, mApi.getPetServiceCategories(), isShow, new HttpResult<List<ServiceBean>>() {
            @Override
            public void succeed(List<ServiceBean> result) {
                mView.getPetServiceCategories(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 服务项目列表
     * @param isShow 是否显示加载圈
     * @param page 页码
     * @param limit 每页条数
     * @param service_category_id 服务分类ID
     */
    public void getServiceList(boolean isShow,String page, String limit, String service_category_id) {
        // page, limit and service_category_id are all Strings passed by position. The reply goes to
        // getServiceList.
        mObservableExt.execute(mRxActivity, mApi.getServiceList(page,limit,service_category_id), isShow, new HttpResult<List<StoreServeBean>>() {
            @Override
            public void succeed(List<StoreServeBean> result) {
                mView.getServiceList(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 删除项目
     * @param isShow
     * @param subId
     */
    public void delService(boolean isShow,String subId) {
        // Only subId is sent. The NullEntity reply carries no data, so refreshing the shown list
        // afterwards, for example through getServiceList, is up to the caller.
        mObservableExt.execute(mRxActivity, mApi.delService(subId), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.delService(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 更新项目状态
     * @param isShow 是否显示加载圈
     * @param sub_id  项目ID
     * @param status  上架、下架状态，0-不限，1-上架，2-下架
     */
    public void updateServiceStatus(boolean isShow,String sub_id, String status) {
        // Neither sub_id nor status is checked here; any two strings reach mApi in that order, and
        // swapping them still compiles.
        mObservableExt.execute(mRxActivity, mApi.updateServiceStatus(sub_id,status), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.updateServiceStatus(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
