/*
 * Receives the coupon list as YhjEntity items, the result of deleting a coupon, or an error
 * message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.YhjEntity;

import java.util.List;

public interface MarketYhjView {
    void getError(String msg);

    void getCouponList(List<YhjEntity> bean);

    void delCoupon(NullEntity bean);
}
