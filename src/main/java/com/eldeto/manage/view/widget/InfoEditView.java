/*
 * Collects shop details in four text fields and shows three image slots. On the next-step click it
 * validates the fields and posts them on the EventBus under completeInfoInRegisterActivity.
 * initView sizes the image slots and marks five titles with a red asterisk. initEvent routes slot
 * clicks to ImageManager's camera dialog and the next-step click to validation. The hosting
 * Context must be an Activity, because every slot click casts it.
 */
package com.eldeto.manage.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.manage.lib.base.BaseView;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.TextSpanModifyUtils;

import org.simple.eventbus.EventBus;

public class InfoEditView extends BaseView implements View.OnClickListener {
    public InfoEditView(@NonNull Context context) {
        super(context);
    }

    public InfoEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoEditView(@NonNull Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private EditText input_shop_name_et, input_legal_person_name_et, input_charge_person_name_et,
            input_charge_person_contact_info_et;

    private ImageView mSfzFront, mSfzReverse, mBusinessProve;

    @Override
    protected void initView(View mView) {
        input_shop_name_et = mView.findViewById(R.id.input_shop_name_et);
        input_legal_person_name_et = mView.findViewById(R.id.input_legal_person_name_et);
        input_charge_person_name_et = mView.findViewById(R.id.input_charge_person_name_et);
        input_charge_person_contact_info_et =
                mView.findViewById(R.id.input_charge_person_contact_info_et);
        mSfzFront = mView.findViewById(R.id.sfzFront);
        mSfzReverse = mView.findViewById(R.id.sfzReverse);
        mBusinessProve = mView.findViewById(R.id.businessProve);

        // Each image slot spans the screen width less 32dp and has a width-to-height ratio of 1.7,
        // truncated to int. If 32dp is 96px on a 1080px screen, the width is 984 and the height is
        // 984 / 1.7 = 578.8, so 578.
        int width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32);
        ViewGroup.LayoutParams frontParams = mSfzFront.getLayoutParams();
        frontParams.width = width;
        frontParams.height = (int) (width / 1.7);
        mSfzFront.setLayoutParams(frontParams);

        ViewGroup.LayoutParams reverseParams = mSfzReverse.getLayoutParams();
        reverseParams.width = width;
        reverseParams.height = (int) (width / 1.7);
        mSfzReverse.setLayoutParams(reverseParams);

        ViewGroup.LayoutParams businessParams = mBusinessProve.getLayoutParams();
        businessParams.width = width;
        businessParams.height = (int) (width / 1.7);
        mBusinessProve.setLayoutParams(businessParams);

        // initRed appends to whatever text each title already holds, so it must run once per
        // title; a second call would add a second asterisk.
        initRed(mView, R.id.title_dp);
        initRed(mView, R.id.title_fr);
        initRed(mView, R.id.title_fzr);
        initRed(mView, R.id.title_lx);
        initRed(mView, R.id.title_zj);
    }

    @Override
    protected void initEvent(View mView) {
        mView.findViewById(R.id.sfzFront_rel).setOnClickListener(this);
        mView.findViewById(R.id.sfzReverse_rel).setOnClickListener(this);
        mView.findViewById(R.id.businessProve_rel).setOnClickListener(this);
        mView.findViewById(R.id.next_step_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sfzFront_rel:
                // The front and reverse slots pass 1 as the second argument and the business slot
                // passes 3. Each slot passes its own distinct third argument.
                ImageManager.getInstance().showCameraDialog((Activity) mContext, 1, 1002);
                break;
            case R.id.sfzReverse_rel:
                ImageManager.getInstance().showCameraDialog((Activity) mContext, 1, 1003);
                break;
            case R.id.businessProve_rel:
                ImageManager.getInstance().showCameraDialog((Activity) mContext, 3, 1004);
                break;
            case R.id.next_step_tv:
                String name = input_shop_name_et.getText().toString().toString();
                String fr = input_legal_person_name_et.getText().toString().toString();
                String fzr = input_charge_person_name_et.getText().toString().toString();
                String lxfs = input_charge_person_contact_info_et.getText().toString().toString();

                // Fields are checked in order: shop name, legal person, person in charge, contact.
                // The first empty one shows its toast and stops, so at most one message appears
                // per click. Text made only of spaces is not empty to TextUtils.isEmpty and
                // passes.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入店铺名称");
                    return;
                }
                if (TextUtils.isEmpty(fr)) {
                    showToast("请输入法人姓名");
                    return;
                }
                if (TextUtils.isEmpty(fzr)) {
                    showToast("请输入负责人姓名");
                    return;
                }
                if (TextUtils.isEmpty(lxfs)) {
                    showToast("请输入负责人联系方式");
                    return;
                }

                // The four values are joined with ## into one string, for example A##B##C##D, and
                // posted with the tag string as the event key, so a receiver gets them in that
                // order.
                EventBus.getDefault().post(name + "##" + fr + "##" + fzr + "##" + lxfs, "completeInfoInRegisterActivity");
                break;
        }
    }

    /**
     * Appends an asterisk to the title's current text and colors the last character with main_red.
     * For example, a title Shop becomes Shop*, length 5, so the range passed is 4 to 5, which
     * covers only the asterisk.
     */
    public void initRed(View mView, int id) {
        TextView mTitle = mView.findViewById(id);
        String title = mTitle.getText().toString() + "*";
        TextSpanModifyUtils.modifyTextColor(mTitle, title, R.color.main_red, title.length() - 1,
                                            title.length());
    }

    @Override
    protected int initViewId() {
        return R.layout.view_info_edit;
    }
}
