/*
 * Edits the pet, weight, hair-length and note fields of one service category, chosen by the "id"
 * extra, and submits them through EditStoreTypePresenter. initView binds the views, colours the
 * last character of each field title red and asks the presenter for the current values, which
 * getServiceIntro copies into the inputs. The activity is the single TextWatcher for all four
 * inputs, so every edit recounts the note length and enables the submit button only while no input
 * is empty. A successful update shows a toast and closes the screen; errors only show a toast.
 */
package com.eldeto.manage.view.activity.serve;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.EditStoreTypePresenter;
import com.eldeto.manage.presenter.view.EditStoreTypeView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.EditStoreTypeBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;

public class EditStoreTypeActivity extends BaseMVPActivity<EditStoreTypePresenter> implements TextWatcher, EditStoreTypeView {

    /**
     * Extra key for the category name shown in the heading; StoreSelectTypeActivity sends it
     * together with "id".
     */
    public static final String TYPE = "type";
    private EditStoreTypeBean editStoreTypeBean;
    private EditText mTypePet;
    private EditText mTypeWeight;
    private EditText mTypeLength;
    private EditText mTypeNote;
    private TextView mNumberText;
    private TextView mSubmitButton;
    /**
     * Category id from the "id" extra; sent with both the load request and the update request.
     */
    private String id;

    @Override
    protected void initPresenter() {
        mPresenter = new EditStoreTypePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra(TYPE);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.type_name)).setText(title);
        mTypePet = findViewById(R.id.type_pet);
        mTypeWeight = findViewById(R.id.type_weight);
        mTypeLength = findViewById(R.id.type_length);
        mTypeNote = findViewById(R.id.type_note);
        mNumberText = findViewById(R.id.number);
        mSubmitButton = findViewById(R.id.submit);

        initRed(R.id.title_pet);
        initRed(R.id.title_weight);
        initRed(R.id.title_length);
        initRed(R.id.title_note);
        // Loads the stored values; they come back through getServiceIntro.
        mPresenter.getServiceIntro(true, id);
    }

    @Override
    protected void initEvent() {
        mTypePet.addTextChangedListener(this);
        mTypeWeight.addTextChangedListener(this);
        mTypeLength.addTextChangedListener(this);
        mTypeNote.addTextChangedListener(this);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pet = mTypePet.getText().toString();
                String weight = mTypeWeight.getText().toString();
                String length = mTypeLength.getText().toString();
                String note = mTypeNote.getText().toString();
                // Sends all four inputs as typed. onTextChanged keeps the button disabled while
                // any of them is empty.
                mPresenter.updateServiceIntro(true, id, note, pet, weight, length);
            }
        });
    }

    /**
     * Recolours only the final character of the title text. For a four-character title the span
     * runs from 3 to 4.
     */
    public void initRed(int id) {
        TextView titlePet = findViewById(id);
        String petText = titlePet.getText().toString();
        TextSpanModifyUtils.modifyTextColor(titlePet, petText, R.color.main_red, petText.length() - 1, petText.length());
    }

    /**
     * The arguments are ignored. One watcher serves all four inputs, so every call rereads them
     * all instead of relying on which field changed.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String pet = mTypePet.getText().toString();
        String weight = mTypeWeight.getText().toString();
        String length = mTypeLength.getText().toString();
        String note = mTypeNote.getText().toString();

        // Shows the note length against 120, e.g. a 35-character note gives "35/120". The 120 is
        // only displayed here.
        mNumberText.setText(StringUtils.isEmpty(note) ? "0/120" : note.length() + "/120");

        // One empty input is enough to swap to the other background and disable the button. All
        // four filled restores it and enables it.
        if (StringUtils.isEmpty(pet) || StringUtils.isEmpty(weight) || StringUtils.isEmpty(length) || StringUtils.isEmpty(note)) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected String initTitle() {
        return "编辑服务分类";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_edit_store_type;
    }

    @Override
    public void getServiceIntro(EditStoreTypeBean serviceIntro) {
        // Fields whose stored value is null or empty are skipped, so the input keeps whatever it
        // already holds. The hair value goes into the length input.
        editStoreTypeBean = serviceIntro;
        if (!TextUtils.isEmpty(editStoreTypeBean.getPets())) {
            mTypePet.setText(editStoreTypeBean.getPets());
        }
        if (!TextUtils.isEmpty(editStoreTypeBean.getWeight())) {
            mTypeWeight.setText(editStoreTypeBean.getWeight());
        }
        if (!TextUtils.isEmpty(editStoreTypeBean.getHair())) {
            mTypeLength.setText(editStoreTypeBean.getHair());
        }
        if (!TextUtils.isEmpty(editStoreTypeBean.getRemark())) {
            mTypeNote.setText(editStoreTypeBean.getRemark());
        }
    }

    @Override
    public void updateServiceIntro(NullEntity nullEntity) {
        // The screen closes right after the toast, and no result is set for the caller.
        showToast("提交成功");
        finish();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }
}
