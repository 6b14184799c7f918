/*
 * Fills a two-button confirm dialog from a DialogConfirmConfig and reports which button was
 * tapped. setDialogInfo copies the config texts into the text views found in initView and keeps
 * the dialog and listener. The row handlers from initEvent call the listener first and then
 * dismiss that kept dialog. initView must therefore have run before setDialogInfo, and
 * setDialogInfo must run before either row can be tapped.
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

public class DialogConfirmView extends BaseView {

    private TextView mTitleDialog;
    private TextView mContentDialog;
    private TextView mDialogCancel;
    private TextView mDialogConfirm;

    private DialogConfirmListener mDialogConfirmListener;
    private CustomDialog mCustomDialog;

    public DialogConfirmView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_confirm_view;
    }

    @Override
    protected void initView(View view) {
        mTitleDialog = view.findViewById(R.id.tv_dialog_title);
        mContentDialog = view.findViewById(R.id.tv_dialog_content);
        mDialogCancel = view.findViewById(R.id.tv_dialog_cancel);
        mDialogConfirm = view.findViewById(R.id.tv_dialog_confirm);
    }

    @Override
    protected void initEvent(View view) {
        // The listener is optional, but the dismiss has no null check, so setDialogInfo must have
        // supplied the dialog before any tap.
        view.findViewById(R.id.rl_dialog_cancel).setOnClickListener(v -> {
            if (mDialogConfirmListener != null) {
                mDialogConfirmListener.onDialogConfirmCancel();
            }
            mCustomDialog.dismiss();
        });

        view.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v -> {
            if (mDialogConfirmListener != null) {
                mDialogConfirmListener.onDialogConfirmConfirm();
            }
            mCustomDialog.dismiss();
        });

    }

    /**
     * config must be non-null, though its fields may be null. With a null listener, a tap only
     * dismisses the dialog.
     */
    public void setDialogInfo(CustomDialog customDialog,
                              DialogConfirmConfig config,
                              DialogConfirmListener listener){
        mCustomDialog = customDialog;
        mTitleDialog.setText(config.title);
        mContentDialog.setText(config.content);
        mDialogCancel.setText(config.cancelStr);
        mDialogConfirm.setText(config.confirmStr);
        mDialogConfirmListener = listener;
    }

    /**
     * Each callback runs in the click handler, before the dialog is dismissed.
     */
    public interface DialogConfirmListener{
        void onDialogConfirmConfirm();
        void onDialogConfirmCancel();

    }


}
