/*
 * Receives either an error message or a CommentBean of service order appraisals.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.CommentBean;

public interface CommentView {
    void getError(String msg);

    void getServiceOrderAppraise(CommentBean bean);
}
