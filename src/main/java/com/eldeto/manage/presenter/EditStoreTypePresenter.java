/*
 * Presenter for one service category's intro: getServiceIntro reads it and updateServiceIntro
 * writes remark, pets, weight and hair back. Both run through the inherited mObservableExt, mApi
 * and mRxActivity, and both send failures to the same mView.getError callback.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.EditStoreTypeView;
import com.manage.lib.model.EditStoreTypeBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

public class EditStoreTypePresenter extends CustomPresenter<EditStoreTypeView>{


    public EditStoreTypePresenter() {
        super();
    }

    /**
     * Loads the intro for one service_category_id; the bean goes to mView.getServiceIntro and any
     * failure to mView.getError.
     */
    public void getServiceIntro(boolean isShow, String service_category_id){

        mObservableExt.execute(mRxActivity,mApi.getServiceIntro(service_category_id), isShow, new HttpResult<EditStoreTypeBean>() {
            @Override
            public void succeed(EditStoreTypeBean data) {
                mView.getServiceIntro(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }


    /**
     * Sends the four text fields as given, in the order the mApi call lists them. Success carries
     * no data, so mView.updateServiceIntro only signals that the write went through.
     */
    public void updateServiceIntro(boolean isShow, String service_category_id,String remark, String pets,
                                   String weight,
                                   String hair){

        mObservableExt.execute(mRxActivity,mApi.updateServiceIntro(service_category_id,remark,pets,weight,
                hair), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.updateServiceIntro(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

}
