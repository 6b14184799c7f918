/*
 * Receives the result of adding or updating a goods category, or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;

public interface EditCommodityTypeView {
    void getError(String msg);

    void updateGoodsCategory(NullEntity entity);

    void addGoodsCategory(NullEntity entity);
}
