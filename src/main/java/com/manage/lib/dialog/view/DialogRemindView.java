/*
 * Fills a single-button remind dialog from a DialogConfirmConfig and reports the tap.
 * setDialogInfo puts the title, content and confirm label into the views found in initView, and
 * keeps the dialog and an optional listener. The confirm row's handler calls the listener and then
 * dismisses the kept dialog. The config's cancelStr is not used.
 */
package com.manage.lib.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.dialog.config.DialogConfirmConfig;

public class DialogRemindView extends BaseView {

    private TextView mTitleDialog;
    private TextView mContentDialog;
    private TextView mDialogConfirm;

    private DialogConfirmListener mDialogConfirmListener;

    private CustomDialog mCustomDialog;

    public DialogRemindView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_remind_view;
    }

    @Override
    protected void initView(View view) {
        mTitleDialog = view.findViewById(R.id.tv_dialog_title);
        mContentDialog = view.findViewById(R.id.tv_dialog_content);
        mDialogConfirm = view.findViewById(R.id.tv_dialog_confirm);
    }

    @Override
    protected void initEvent(View view) {
        // The dismiss has no null check, so setDialogInfo must be called before the row can be
        // tapped.
        view.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v -> {
            if (mDialogConfirmListener != null) {
                mDialogConfirmListener.onDialogConfirmConfirm();
            }
            mCustomDialog.dismiss();
        });
    }

    public void setDialogInfo(CustomDialog customDialog,
                              DialogConfirmConfig config,
                              DialogConfirmListener listener){
        mCustomDialog = customDialog;
        mTitleDialog.setText(config.title);
        mContentDialog.setText(config.content);
        mDialogConfirm.setText(config.confirmStr);

        mDialogConfirmListener = listener;
    }

    /**
     * This interface has the same name as the one in DialogConfirmView but is a separate type with
     * only the confirm callback, so a listener of one type cannot be passed to the other view.
     */
    public interface DialogConfirmListener{
        void onDialogConfirmConfirm();
    }
}
