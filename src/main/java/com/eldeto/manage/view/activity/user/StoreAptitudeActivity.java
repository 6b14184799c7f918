/*
 * Shows the shop's qualification details read-only, from the user info returned by
 * AppUserUtils.getUserInfo: four text fields, the legal person's ID card front and back images,
 * and up to three business licence images. initView gives all five image views the same width and
 * height, then updateUI fills in the texts and loads the images with Glide. Tapping any image
 * rebuilds the image URL list in the same order as the views and opens ActionUtils.imageShow at
 * the tapped view's index.
 */
package com.eldeto.manage.view.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldeto.manage.R;
import com.eldeto.manage.utils.AppUserUtils;
import com.manage.lib.base.BaseActivity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.ActionUtils;
import com.manage.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreAptitudeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mSfzFront;
    private ImageView mSfzReverse;
    private ImageView businessProve1;
    private ImageView businessProve2;
    private ImageView businessProve3;
    private TextView input_shop_name_tv;
    private TextView input_legal_person_name_tv;
    private TextView input_charge_person_name_tv;
    private TextView input_charge_person_contact_info_tv;


    @Override
    protected String initTitle() {
        return "店铺资质";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_aptitude;
    }

    @Override
    protected void initView() {
        input_shop_name_tv = findViewById(R.id.input_shop_name_tv);
        input_legal_person_name_tv = findViewById(R.id.input_legal_person_name_tv);
        input_charge_person_name_tv = findViewById(R.id.input_charge_person_name_tv);
        input_charge_person_contact_info_tv = findViewById(R.id.input_charge_person_contact_info_tv);
        mSfzFront = findViewById(R.id.sfzFront);
        mSfzReverse = findViewById(R.id.sfzReverse);
        businessProve1 = findViewById(R.id.businessProve1);
        businessProve2 = findViewById(R.id.businessProve2);
        businessProve3 = findViewById(R.id.businessProve3);
        // Images span the screen width less 32 dp, with a height of width / 1.7 truncated to an
        // int. For example, a 1080 px screen at density 3 gives 1080 - 96 = 984 px wide, and 984 /
        // 1.7 = 578.8 gives 578 px high.
        int width = DensityUtil.getScreenWidth(mContext)
                - DensityUtil.dp2px(mContext, 32);

        ViewGroup.LayoutParams layoutParams = mSfzFront.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width / 1.7 );
        mSfzFront.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mSfzReverse.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = (int) (width / 1.7 );
        mSfzReverse.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = businessProve1.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = (int) (width / 1.7 );
        businessProve1.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = businessProve2.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = (int) (width / 1.7 );
        businessProve2.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = businessProve3.getLayoutParams();
        layoutParams4.width = width;
        layoutParams4.height = (int) (width / 1.7 );
        businessProve3.setLayoutParams(layoutParams4);
        updateUI();
    }

    private void updateUI() {
        UserInfoEntity user = AppUserUtils.getUserInfo(mContext);
        input_shop_name_tv.setText(user.getShop_name());
        input_legal_person_name_tv.setText(user.getLegal_person_name());
        input_charge_person_name_tv.setText(user.getPrincipal_name());
        input_charge_person_contact_info_tv.setText(user.getPrincipal_mobile());
        // DiskCacheStrategy.DATA caches the originally downloaded image data. The placeholder
        // also stands in on load errors.
        Glide.with(this)
                .load(user.getLegal_person_idcard_front())
                .dontAnimate()
                .placeholder(R.mipmap.default_image_2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_image_2)
                .into(mSfzFront);
        Glide.with(this)
                .load(user.getLegal_person_idcard_back())
                .dontAnimate()
                .placeholder(R.mipmap.default_image_2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_image_2)
                .into(mSfzReverse);
        // Only the first three licence URLs are shown, one per view. The second and third views
        // are made visible only when their URL exists, and any further entries are skipped.
        for(int i = 0; i < user.getBusiness_license().size(); i++){
            switch (i){
                case 0:
                    Glide.with(this)
                            .load(user.getBusiness_license().get(0))
                            .dontAnimate()
                            .placeholder(R.mipmap.default_image_2)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.mipmap.default_image_2)
                            .into(businessProve1);
                    break;
                case 1:
                    Glide.with(this)
                            .load(user.getBusiness_license().get(1))
                            .dontAnimate()
                            .placeholder(R.mipmap.default_image_2)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.mipmap.default_image_2)
                            .into(businessProve2);
                    businessProve2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Glide.with(this)
                            .load(user.getBusiness_license().get(2))
                            .dontAnimate()
                            .placeholder(R.mipmap.default_image_2)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.mipmap.default_image_2)
                            .into(businessProve3);
                    businessProve3.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    protected void initEvent() {
        mSfzFront.setOnClickListener(this);
        mSfzReverse.setOnClickListener(this);
        businessProve1.setOnClickListener(this);
        businessProve2.setOnClickListener(this);
        businessProve3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // The user info is read again on every tap rather than kept from updateUI.
        UserInfoEntity entity = AppUserUtils.getUserInfo(mContext);
        List<String> image = new ArrayList<>();
        image.add(entity.getLegal_person_idcard_front());
        image.add(entity.getLegal_person_idcard_back());
        // All licence URLs are added here, even beyond the three that are shown.
        image.addAll(entity.getBusiness_license());
        // The list order (front, back, then licences) matches the view order here, so indexOf
        // gives the start index. For example, tapping businessProve2 gives 3, which is the second
        // licence.
        ActionUtils.imageShow(mContext, image, Arrays.asList(mSfzFront, mSfzReverse, businessProve1, businessProve2, businessProve3).indexOf(view));
    }
}
