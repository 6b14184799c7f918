/*
 * Receives either an error message or the result of adding a coupon.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;

public interface AddYhqView {
    void getError(String msg);

    void addCoupon(NullEntity entity);
}
