/*
 * Collects four bank-card fields, which are card name, card number, holder and opening branch, and
 * sends them to the presenter as a new bank card. The activity listens to text changes on all four
 * inputs and greys out and disables the submit button until each is non-empty. The click handler
 * checks the same four fields again in order and shows a toast for the first empty one. The
 * activity also acts as the presenter's view: a success ends the screen with result code 99, and
 * an error message is shown as a toast.
 */
package com.eldeto.manage.view.activity.money;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.AddYhkPresenter;
import com.eldeto.manage.presenter.view.AddYhkView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;

public class AddYhkActivity extends BaseMVPActivity<AddYhkPresenter> implements TextWatcher, AddYhkView {
    private EditText mNumberText;
    private EditText mUserText;
    private TextView mSubmitButton;
    private EditText mYhkOpenName;
    private EditText  mYhkName;

    @Override
    protected void initPresenter() {
        mPresenter = new AddYhkPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
         return "添加银行卡";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_yhk;
    }

    @Override
    protected void initView() {
        mYhkName=findViewById(R.id.et_yhk_name);
        mUserText = findViewById(R.id.et_yhk_user);
        mNumberText = findViewById(R.id.et_yhk_number);
        mYhkOpenName=findViewById(R.id.et_yhk_open_name);
        mSubmitButton = findViewById(R.id.next_button);
        // Paints the last character of each field label red; see initRed.
        initRed(R.id.yhk_name);
        initRed(R.id.yhk_number);
        initRed(R.id.yhk_user);
        initRed(R.id.yhk_open_name);

    }

    @Override
    protected void initEvent() {
        // The button may still be enabled when the layout first shows, so the click handler checks
        // the fields again. They are checked in on-screen order, and only the first empty one is
        // reported.
        mSubmitButton.setOnClickListener(view -> {
            String yhk_name=mYhkName.getText().toString();
            String number = mNumberText.getText().toString();
            String name = mUserText.getText().toString();
            String yhk_open_name = mYhkOpenName.getText().toString();
            if (TextUtils.isEmpty(yhk_name)) {
               showToast("请输入银行卡名称");
            }else if (TextUtils.isEmpty(number)) {
                showToast("请输入银行卡号");
            } else if (TextUtils.isEmpty(name)) {
                showToast("请输入持卡人");
            } else if (TextUtils.isEmpty(yhk_open_name)) {
                showToast("请输入银行卡开户行");
            } else {
                // The arguments go in the order holder, opening branch, number, card name, which
                // differs from the field order above. Keep this order if the presenter signature
                // changes.
                mPresenter.addBankCard(true, name,yhk_open_name,number,yhk_name);
            }
        });
        // One watcher serves all four inputs. Each change re-reads every field, so it does not
        // matter which input fired.
        mUserText.addTextChangedListener(this);
        mNumberText.addTextChangedListener(this);
        mYhkName.addTextChangedListener(this);
        mYhkOpenName.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String name = mUserText.getText().toString();
        String number = mNumberText.getText().toString();
        String yhk_name = mYhkName.getText().toString();
         String yhk_open_name = mYhkOpenName.getText().toString();
        // The button is enabled only when all four fields are non-empty. Clearing any one of them
        // disables it again and switches to the grey background.
        if (!StringUtils.isEmpty( name )&& !StringUtils.isEmpty( number )&& !StringUtils.isEmpty( yhk_name ) && !StringUtils.isEmpty( yhk_open_name )) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }else{
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    /**
     * Recolours only the final character, the span from length-1 to length. For example, a
     * five-character label has only its character at index 4 painted. The label must have at least
     * one character.
     */
    public void initRed(int id) {
        TextView msg = findViewById(id);
        String value = msg.getText().toString();
        TextSpanModifyUtils.modifyTextColor(msg, value, R.color.main_red, value.length() - 1, value.length());
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }

    @Override
    public void addBankCard(NullEntity nullEntity) {
        showToast("添加成功");
        // Result code 99 lets a caller that started this screen for a result know a card was added
        // before it finishes.
        setResult(99);
        finish();
    }
}
