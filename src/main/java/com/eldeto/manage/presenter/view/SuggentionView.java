/*
 * Receives either the feedback submission result or its error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.AddFeedbackBean;

public interface SuggentionView {
    void onAddFeedback(AddFeedbackBean bean);

    void onAddFeedbackError(String msg);
}
