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
     * Loads the intro for one into_type; the bean goes to mView.getServiceIntro and any failure to
     * mView.getError.
     */
    public void getServiceIntro(boolean isShow, String into_type){

        mObservableExt.execute(mRxActivity,mApi.getServiceIntro(into_type), isShow, new HttpResult<EditStoreTypeBean>() {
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
     * All five fields are Strings forwarded in the order the API method takes them, so swapping
     * two still compiles but saves the wrong field. The reply carries no data.
     */
    public void updateServiceIntro(boolean isShow, String into_type,String intro_title, String intro_img_en,
                                   String intro_content,
                                   String online_chat_wexin){

        mObservableExt.execute(mRxActivity,mApi.updateServiceIntro(into_type,intro_title,intro_img_en,intro_content,
                online_chat_wexin), isShow, new HttpResult<NullEntity>() {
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
