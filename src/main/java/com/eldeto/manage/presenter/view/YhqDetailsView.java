/*
 * Receives either coupon details as a YhjDetailsBean or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.YhjDetailsBean;

public interface YhqDetailsView {
    void getError(String msg);

    void getCouponInfo(YhjDetailsBean bean);
}
