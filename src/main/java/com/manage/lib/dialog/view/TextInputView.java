/*
 * Same flow as the short input view, plus a counter label from view_text_input that tracks typing.
 * initView binds the title, counter and field. setTextInput supplies the title, hint, owning
 * dialog and listener. initEvent wires cancel, confirm and a TextWatcher that rewrites the counter
 * on every change. Confirm closes the dialog only when the text is not empty, after passing it to
 * the listener if one was given.
 */
package com.manage.lib.dialog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class TextInputView extends BaseView {
    private TextView mTitle;
    private EditText mEditInput;
    private TextView mSizeText;
    private CustomDialog mCustomDialog;
    private TextInputListener mTextInputListener;

    public TextInputView(@NonNull Context context) {
        super(context);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touches views bound in initView, so initView must run before this; the dialog stored here is
     * what both buttons dismiss.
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
        return R.layout.view_text_input;
    }

    @Override
    protected void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mSizeText = view.findViewById(R.id.size_text);
        mEditInput = view.findViewById(R.id.edit_input);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.rl_dialog_cancel).setOnClickListener(v -> mCustomDialog.dismiss());
        view.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v -> {
            String input = mEditInput.getText().toString();
            // Empty text leaves the dialog open with a toast instead of calling the listener.
            if(StringUtils.isEmpty(input)){
                showToast("内容不能为空");
            } else {
                if(mTextInputListener!=null){
                    mTextInputListener.complete(input);
                }
                mCustomDialog.dismiss();
            }
        });
        // The counter changes only when the text changes, so until the user types, the label shows
        // whatever text the layout gives it.
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself rather than the callback arguments. String.length counts
                // UTF-16 units: typing "hello" shows "5/100", and one emoji outside the basic
                // plane adds 2. The 100 is only label text here; nothing in this method stops
                // longer input.
                String text = mEditInput.getText().toString();
                if(StringUtils.isEmpty(text)){
                    mSizeText.setText("0/100");
                } else {
                    mSizeText.setText(text.length()+"/100");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
