/*
 * Shows a text input body for a dialog: a title, an edit field, and cancel and confirm buttons.
 * initView binds the title and field from view_short_text_input. setTextInput then fills them and
 * stores the owning CustomDialog and the listener. initEvent wires the buttons: cancel dismisses
 * the dialog, and confirm passes non-empty text to the listener before dismissing.
 */
package com.manage.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.utils.StringUtils;

public class ShortTextInputView extends BaseView {
    private TextView mTitle;
    private EditText mEditInput;
    private CustomDialog mCustomDialog;
    private TextInputListener mTextInputListener;

    public ShortTextInputView(@NonNull Context context) {
        super(context);
    }

    public ShortTextInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortTextInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads mTitle and mEditInput, which initView assigns, so initView must have run first. Both
     * click handlers dismiss the stored dialog, so this must be called before either button is
     * tapped.
     */
    public void setTextInput(CustomDialog customDialog, String title, String hint, TextInputListener textInputListener){
        mCustomDialog = customDialog;
        mTitle.setText(title);
        mEditInput.setHint(hint);
        mTextInputListener = textInputListener;
    }

    public interface TextInputListener{
        void complete(String text);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_short_text_input;
    }

    @Override
    protected void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mEditInput = view.findViewById(R.id.edit_input);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.rl_dialog_cancel).setOnClickListener(v -> mCustomDialog.dismiss());
        view.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v -> {
            String input = mEditInput.getText().toString();
            // Empty input keeps the dialog open and shows a toast saying content cannot be empty.
            // The listener is optional, but once text is present the dialog closes whether or not
            // a listener was given.
            if(StringUtils.isEmpty(input)){
                showToast("内容不能为空");
            } else {
                if(mTextInputListener!=null){
                    mTextInputListener.complete(input);
                }
                mCustomDialog.dismiss();
            }
        });
    }
}
