/*
 * Adds a goods category or renames one, depending on the int "type" extra. In edit mode, the
 * "name" and "id" extras prefill the field and identify the category. A text watcher keeps an
 * "n/10" counter and enables submit only while the name is non-empty. Submit calls the presenter's
 * add or update, and the success callbacks return result 99 and close the screen.
 */
package com.eldeto.manage.view.activity.commodity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.EditCommodityTypePresenter;
import com.eldeto.manage.presenter.view.EditCommodityTypeView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;

/**
 * <p>Description: 添加、编辑商品分类</p>
 */


public class EditCommodityTypeActivity extends BaseMVPActivity<EditCommodityTypePresenter> implements TextWatcher, EditCommodityTypeView {

    public static final String TYPE = "type";
    /**
     * Extra carrying the current name, read only in edit mode.
     */
    public static final String TYPE_NAME = "name";

    private EditText mTypeName;
    private TextView mNumberView;
    private TextView mSubmitButton;

    private int mType;
    private String id;

    @Override
    protected int initViewId() {
        return R.layout.activity_edit_commodity_type;
    }

    @Override
    protected String initTitle() {
        // initView reads mType, so initTitle has to run before initView for edit mode to prefill
        // anything.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == 0) {
            return "添加分类";
        } else {
            return "编辑分类";
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditCommodityTypePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mTypeName = findViewById(R.id.type_name);
        mNumberView = findViewById(R.id.number);
        mSubmitButton = findViewById(R.id.submit);
        // Attached before the prefill, so setText in edit mode fires the watcher and enables
        // submit for the existing name.
        mTypeName.addTextChangedListener(this);
        if (mType != 0) {
            mTypeName.setText(getIntent().getStringExtra(TYPE_NAME));
            // Puts the cursor after the prefilled name.
            mTypeName.setSelection(mTypeName.getText().toString().length());
            // The id is read only for edits; in add mode it stays null and is never sent.
            id = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void initEvent() {
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is not checked here, because the watcher disables the button while the
                // field is empty.
                String typeName = mTypeName.getText().toString();
                if (mType != 0) {
                    // Both calls report back through the callbacks below, or through getError on
                    // failure.
                    mPresenter.updateGoodsCategory(true, id, typeName);
                } else {
                    mPresenter.addGoodsCategory(true, typeName);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // For example, "abc" shows "3/10" and enables the blue button, while clearing the field
        // shows "0/10" and grays it out.
        String content = mTypeName.getText().toString();
        if (StringUtils.isEmpty(content)) {
            mNumberView.setText("0/10");
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mNumberView.setText(content.length() + "/10");
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void addGoodsCategory(NullEntity nullEntity) {
        showToast("提交成功");
        // Result code 99 tells the caller to refresh its category list; updateGoodsCategory
        // follows the same path.
        setResult(99);
        finish();
    }

    @Override
    public void updateGoodsCategory(NullEntity nullEntity) {
        showToast("编辑成功");
        setResult(99);
        finish();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }
}
