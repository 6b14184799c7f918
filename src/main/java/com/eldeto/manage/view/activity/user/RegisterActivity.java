/*
 * Runs a three-step merchant sign-up in a ViewPager with swiping turned off: phone verification,
 * then business info with image uploads, then a result page. Fragments send their input here
 * through EventBus subscribers, which forward it to RegisterPresenter. The presenter reports back
 * through the RegisterView callbacks, and those move the pager forward. Three pieces of state are
 * shared across steps: the SMS entity from the code request, which register needs, and the
 * uploaded ID-card and licence URLs, which completeInfo needs. A 60-second CountDownTimer locks
 * the code button after each code request and must be cancelled when the activity is destroyed.
 */
package com.eldeto.manage.view.activity.user;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.RegisterPresenter;
import com.eldeto.manage.presenter.view.RegisterView;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.adapter.RegisterContentAdapter;
import com.eldeto.manage.view.widget.NoSlideViewPager;
import com.eldeto.manage.view.widget.RegisterResultView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.CompleteInfoBean;
import com.manage.lib.model.RegisterBean;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class RegisterActivity extends BaseMVPActivity<RegisterPresenter> implements ViewPager.OnPageChangeListener, RegisterView {

    /**
     * Swiping is disabled on this pager, so pages change only through setCurrentItem calls in the
     * presenter callbacks.
     */
    private NoSlideViewPager mRegisterContent;
    private View mIndexView;
    private LinearLayout mRadioGroup;
    /**
     * Holds one translationX offset per page index for the underline indicator, filled by
     * initIndex.
     */
    private List<Float> mDistanceList;
    private float mScreenWidth;

    private TextView get_verification_code_tv;
    private Count mCount;
    private RegisterContentAdapter registerContentAdapter;
    /**
     * Starts as an empty entity so register can read an sms id even if no code was requested.
     */
    private SmsCodeEntity mSmsCodeEntity = new SmsCodeEntity();

    /**
     * An empty string means the front ID image has not been uploaded yet; completeInfo refuses to
     * submit until the upload callback or the saved profile sets it.
     */
    private String idCardPositive = "";
    private String idCardOtherSide = "";
    /**
     * Replaced, not merged, by each batch upload and by the saved profile; only the first entry is
     * previewed.
     */
    private List<String> businessLicenses = new ArrayList<>();

    @Override
    protected void initPresenter() {
        mPresenter = new RegisterPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mRegisterContent = findViewById(R.id.register);
        mIndexView = findViewById(R.id.index_view);
        mRadioGroup = findViewById(R.id.ll_select);
        ArrayList<String> data = new ArrayList<>();
        data.add("手机验证");
        data.add("信息完善");
        data.add("提交成功");
        registerContentAdapter = new RegisterContentAdapter(mContext, data);
        mRegisterContent.setAdapter(registerContentAdapter);
        mRegisterContent.setPagingEnabled(false);
        // Keeps the code button from page 0 so the SMS callback and the timer can change its
        // enabled state, text and background.
        get_verification_code_tv = registerContentAdapter.newView(0).findViewById(R.id.get_verification_code_tv);
        initIndex();
        //初始化计时器，总时长 60 秒，每隔 1 秒执行一次 onTick()
        mCount = new Count(60 * 1000, 1000);
    }

    @Override
    protected void initEvent() {
        mRegisterContent.addOnPageChangeListener(this);
        // The listener is added before the start page is set, so a non-zero start page can update
        // the tab styling and the indicator through onPageSelected.
        mRegisterContent.setCurrentItem(getIntent().getIntExtra("showPosition", 0));
    }

    private void initIndex() {
        // 每个标签占屏幕宽度的三分之一，指示器位于各格中居中的文字下方
        mDistanceList = new ArrayList<>();
        mScreenWidth = DensityUtil.getScreenWidth(mContext) * 1.0f;
        int childCount = mRadioGroup.getChildCount();
        float textWidth = DensityUtil.dp2px(mContext, 64);
        // Each tab takes a third of the screen and its label is 64dp wide, so the gap is half the
        // spare width. For example, with a 1080px screen and 64dp = 192px, the gap is (360 − 192)
        // / 2 = 84, which gives offsets of 84, 444 and 804: the label's left edge in each column.
        float distance = (float) ((mScreenWidth / 3.0 - DensityUtil.dp2px(mContext, 64)) / 2);
        mDistanceList.add(distance);
        mDistanceList.add(distance * 3 + textWidth);
        mDistanceList.add(distance * 5 + textWidth * 2);
        ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(0)).start();
        for (int i = 0; i < childCount; i++) {
            mRadioGroup.getChildAt(i).setOnClickListener(view -> {
            });
        }
    }

    public void initTagView(int position) {
        int childCount = mRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) mRadioGroup.getChildAt(i);
            if (i == position) {
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
            } else {
                // Unselected tabs are reset to the default typeface rather than their current one,
                // so the bold style from an earlier selection does not carry over.
                view.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        initTagView(position);
        // The offset is looked up by page index, so the pager must not have more than the three
        // pages whose offsets initIndex computed.
        ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(position)).start();
    }


    @Subscriber(tag = "getVerCodeInRegisterActivity")
    private void getVerCodeInRegisterActivity(String phone) {
        // The first argument and the "86" country code are passed unchanged into the presenter;
        // the result arrives in onGetSmsCode or onGetSmsError.
        mPresenter.getSmsCode(true, "86", phone);
    }

    @Subscriber(tag = "registerInRegisterActivity")
    private void registerInRegisterActivity(String data) {
        // At most three parts, so a password containing "-" is kept whole. The sms id comes from
        // the last successful code request, or from an empty entity if none was made.
        String[] split = data.split("-", 3);
        // The data needs at least two "-" separators, or split[2] does not exist. The first and
        // third parts go to the presenter as the fourth and fifth arguments, and the second part
        // goes last.
        mPresenter.register(true, "86", split[0], split[2], mSmsCodeEntity.getSms_id(), split[1]);
    }

    @Subscriber(tag = "completeInfoInRegisterActivity")
    private void completeInfoInRegisterActivity(String data) {
        // The checks run in a fixed order: front ID, back ID, then licence. Only the first one
        // that is missing is reported before returning.
        if (TextUtils.isEmpty(idCardPositive)) {
            showToast("请上传法人身份证正面图片");
            return;
        }
        if (TextUtils.isEmpty(idCardOtherSide)) {
            showToast("请上传法人身份证反面图片");
            return;
        }
        if (businessLicenses.size() == 0) {
            showToast("请上传营业执照图片");
            return;
        }
        // The data must have at least three "##" separators; its four fields are passed in order,
        // followed by the three upload results.
        String[] split = data.split("##");
        mPresenter.completeInfo(true, split[0], split[1], split[2], split[3], idCardPositive, idCardOtherSide, businessLicenses);
    }

    @Subscriber(tag = "completeInfoReInRegisterActivity")
    private void completeInfoReInRegisterActivity(String data) {
        // Fills step two with the saved profile so the merchant can edit and resubmit, then jumps
        // to that page.
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
        EditText input_shop_name_et = registerContentAdapter.newView(1).findViewById(R.id.input_shop_name_et);
        input_shop_name_et.setText(userInfo.getShop_name());
        EditText input_legal_person_name_et = registerContentAdapter.newView(1).findViewById(R.id.input_legal_person_name_et);
        input_legal_person_name_et.setText(userInfo.getLegal_person_name());
        EditText input_charge_person_name_et = registerContentAdapter.newView(1).findViewById(R.id.input_charge_person_name_et);
        input_charge_person_name_et.setText(userInfo.getPrincipal_name());
        EditText input_charge_person_contact_info_et = registerContentAdapter.newView(1).findViewById(R.id.input_charge_person_contact_info_et);
        input_charge_person_contact_info_et.setText(userInfo.getPrincipal_mobile());
        idCardPositive = userInfo.getLegal_person_idcard_front();
        idCardOtherSide = userInfo.getLegal_person_idcard_back();
        // The licence list is taken from the profile as is; the get(0) preview below needs at
        // least one entry.
        businessLicenses = userInfo.getBusiness_license();
        Glide.with(this).load(idCardPositive)
                .dontAnimate()
                .placeholder(R.mipmap.default_image_2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_image_2)
                .into((ImageView) registerContentAdapter.newView(1).findViewById(R.id.sfzFront));
        Glide.with(this).load(idCardOtherSide)
                .dontAnimate()
                .placeholder(R.mipmap.default_image_2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_image_2)
                .into((ImageView) registerContentAdapter.newView(1).findViewById(R.id.sfzReverse));
        Glide.with(this).load(businessLicenses.get(0))
                .dontAnimate()
                .placeholder(R.mipmap.default_image_2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_image_2)
                .into((ImageView) registerContentAdapter.newView(1).findViewById(R.id.businessProve));
        mRegisterContent.setCurrentItem(1);
    }


    @Override
    public void onCompleteInfo(CompleteInfoBean data) {
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
        if (userInfo != null) {
            // The review status is reset to 0 in the locally saved user, so it matches the
            // submission that was just made.
            userInfo.setCheck_status(0);
            AppUserUtils.saveUser(mContext, userInfo);
        }
        ((RegisterResultView) registerContentAdapter.newView(2)).checkView();
        mRegisterContent.setCurrentItem(2);
    }

    @Override
    public void onCompleteInfoError(String message) {
        showToast(message);
    }

    @Override
    public void onGetSmsCode(SmsCodeEntity data) {
        // The entity is kept so a later register call can send its sms id.
        mSmsCodeEntity = data;
        get_verification_code_tv.setEnabled(false);
        get_verification_code_tv.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        // The countdown re-enables the button in onFinish; until then repeated code requests are
        // blocked.
        mCount.start();
    }

    @Override
    public void onGetSmsError(String message) {
        showToast(message);
    }

    @Override
    public void onRegister(RegisterBean data) {
        showToast("注册成功，请继续完善信息");
        AppUserUtils.saveToken(mContext, data.getAccess_token());
        // A successful registration saves the access token first, so later info-completion
        // requests can use it, then moves on to step two.
        mRegisterContent.setCurrentItem(1, true);
    }

    @Override
    public void onRegisterError(String message) {
        if (message.equals("此账号已注册")) {
            showToast(message);
        } else {
            showToast(message);
        }
    }


    @Override
    public void onUploadImg(String data, int requestCode) {
        // The request code decides which ID image slot receives the returned URL: 1002 is the
        // front and 1003 is the back, the same codes used when the image was picked.
        if (requestCode == 1002) {
            idCardPositive = data;
            Glide.with(this).load(idCardPositive)
                    .dontAnimate()
                    .placeholder(R.mipmap.default_image_2)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.default_image_2)
                    .into((ImageView) registerContentAdapter.newView(1).findViewById(R.id.sfzFront));
        } else if (requestCode == 1003) {
            idCardOtherSide = data;
            Glide.with(this).load(idCardOtherSide)
                    .dontAnimate()
                    .placeholder(R.mipmap.default_image_2)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.default_image_2)
                    .into((ImageView) registerContentAdapter.newView(1).findViewById(R.id.sfzReverse));
        }
    }

    @Override
    public void onUploadImgError(String message) {
        showToast(message);
    }

    @Override
    public void onUploadImgBatch(List<UploadImgBean> data) {
        // An empty batch leaves the previous licence list and preview untouched.
        if (data.size() == 0) {
            return;
        }
        businessLicenses.clear();
        for (UploadImgBean uploadImgBean : data) {
            businessLicenses.add(uploadImgBean.getAbsolute_path());
        }
        Glide.with(this).load(businessLicenses.get(0))
                .dontAnimate()
                .placeholder(R.mipmap.default_image_2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_image_2)
                .into((ImageView) registerContentAdapter.newView(1).findViewById(R.id.businessProve));
    }

    @Override
    public void onUploadImgBatchError(String message) {
        showToast(message);
    }

    @Override
    public void onGetInfo(UserInfoEntity data) {
        showToast("asd");
    }

    @Override
    public void onGetInfoError(String message) {
        showToast(message);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class Count extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        /**
         * 计时过程
         */
        @Override
        public void onTick(long l) {

            // Integer division truncates, so a tick at 59 999 ms left shows 59s.
            get_verification_code_tv.setText("重新获取(" + l / 1000 + "s)");
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            // The button is unlocked and restyled so a new code can be requested.
            get_verification_code_tv.setEnabled(true);
            get_verification_code_tv.setText("重新获取");
            get_verification_code_tv.setBackgroundResource(R.drawable.base_round_6_ffd900);
            get_verification_code_tv.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_text_0c1f34_to_transparent));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's data is read only on RESULT_OK. The request code is passed through to
        // uploadImage, so onUploadImg knows which slot to fill.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            // Only the first selected file is used for a single ID image.
            if (selectItems.size() > 0) {
                String filePath = selectItems.get(0);
                mPresenter.uploadImage(true, filePath, requestCode);
            }
        }
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            if (selectItems.size() > 0) {
                String filePath = selectItems.get(0);
                mPresenter.uploadImage(true, filePath, requestCode);
            }
        }
        // Code 1004 uploads every selected file as business licences, and the results come back in
        // onUploadImgBatch.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            if (selectItems.size() > 0) {
                mPresenter.uploadImageBatch(true, selectItems);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CountDownTimer keeps ticking after the activity ends, so it is cancelled to stop onTick
        // and onFinish from updating the views of a destroyed activity.
        mCount.cancel();
    }


    @Override
    protected String initTitle() {
        return "商家注册";
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_register;
    }
}
