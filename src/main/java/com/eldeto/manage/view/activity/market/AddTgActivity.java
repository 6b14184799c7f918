/*
 * Form to create a group-purchase item (type extra 0) or edit one (any other type, identified by
 * the "id" extra), sent through AddTgPresenter, which answers through the AddTgView methods here.
 * In edit mode the presenter's getGroupGoodsInfo callback fills the form via initContent. Images
 * are split into two lists: mListUrl holds http or https URLs ready to send, and imagePaths holds
 * local paths that must be uploaded first. Submit validates the fields, then either saves directly
 * or uploads local images and saves from onUploadImgBatch; a successful save sets result code 99
 * and finishes.
 */
package com.eldeto.manage.view.activity.market;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.AddTgPresenter;
import com.eldeto.manage.presenter.view.AddTgView;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.GroupPurchaseDetailsBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.SelectImageEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddTgActivity extends BaseMVPActivity<AddTgPresenter> implements TextWatcher, View.OnClickListener, AddTgView {
    private EditText mTgName;
    private EditText mTgJg;
    private EditText mTgMs;
    private TextView mMsNumber;
    private TextView mYhNumber;
    private TextView mTgYxqStart;
    private TextView mTgYxqEnd;
    private EditText mTgKc;
    private EditText mTgMd;
    private EditText mTgYh;
    private TextView mTgTime;
    private TextView mSubmitButton;
    private Date mTgYxqStartDate;
    private Date mTgYxqEndDate;
    private SelectImageTableView mSelectImageTableView;
    private String mStart;
    /**
     * Remote image URLs sent as the image list on save; filled from the server record, from kept
     * remote images and from finished uploads.
     */
    private List<String> mListUrl = new ArrayList<>();
    /**
     * Local image paths not yet uploaded; a non-empty list makes submit upload before saving.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String mEnd;
    private String name;
    private String jg;
    private String ms;
    private String yh;
    private String md;
    private String kc;
    /**
     * 0 means add, anything else edit; read in initTitle and relied on by initView, initRed and
     * both save paths.
     */
    private int mType;
    /**
     * Raw text of the use-time field, sent as it is; unlike mStart and mEnd it is not picked from
     * a date dialog.
     */
    private String stime;
    public final static String TYPE = "type";
    private String id;
    private GroupPurchaseDetailsBean groupPurchaseDetailsBean;

    @Override
    protected void initPresenter() {
        mPresenter = new AddTgPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        // With no extra, the default 0 opens the screen in add mode.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == 0) {
            return "添加团购商品";
        } else {
            return "编辑团购商品";
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_tg;
    }

    @Override
    protected void initView() {
        mTgMs = findViewById(R.id.tg_ms);
        mTgJg = findViewById(R.id.tg_jg);
        mTgYxqStart = findViewById(R.id.tg_yxq_start);
        mTgYxqEnd = findViewById(R.id.tg_yxq_end);
        mTgKc = findViewById(R.id.tg_kc);
        mTgMd = findViewById(R.id.tg_md);
        mTgYh = findViewById(R.id.tg_yh);
        mTgTime = findViewById(R.id.tg_time);
        mTgName = findViewById(R.id.tg_name);
        mMsNumber = findViewById(R.id.ms_number);
        mYhNumber = findViewById(R.id.yh_number);
        mSubmitButton = findViewById(R.id.submit);


        mSelectImageTableView = findViewById(R.id.selectImageTableView);

        initRed(R.id.title_image);
        initRed(R.id.title_name);
        initRed(R.id.title_jg);
        mSelectImageTableView.initAddButton();
        // Edit mode: the details request answers through getGroupGoodsInfo, which fills the form.
        if (mType != 0) {
            id = getIntent().getStringExtra("id");
            mPresenter.getGroupGoodsInfo(true, id);
        }
    }

    @Override
    protected void initEvent() {
        mTgJg.addTextChangedListener(this);
        mTgName.addTextChangedListener(this);
        mTgMs.addTextChangedListener(this);
        mTgYh.addTextChangedListener(this);
        mSubmitButton.setOnClickListener(this);
        mTgYxqStart.setOnClickListener(this);
        mTgYxqEnd.setOnClickListener(this);

        mSelectImageTableView.setImageDetListener(new SelectImageTableView.ImageDetListener() {
            @Override
            public void onDetImageListener() {
                // Called when the image view removes an image; both lists are rebuilt from what
                // the view still shows, so neither keeps a removed entry.
                imagePaths.clear();
                mListUrl.clear();
                if (mSelectImageTableView.getSelectImage() != null && mSelectImageTableView.getSelectImage().size() > 0) {
                    for (SelectImageEntity selectImageEntity : mSelectImageTableView.getSelectImage()) {
                        // Local paths still need uploading; remote URLs are kept as they are
                        if (selectImageEntity.getPath().indexOf("http://") == -1 && selectImageEntity.getPath().indexOf("https://") == -1) {
                            imagePaths.add(selectImageEntity.getPath());
                        } else {
                            mListUrl.add(selectImageEntity.getPath());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces both lists, dropping any server images; the view is only
        // cleared and refilled when at least one path came back, so an empty result empties the
        // lists but leaves the old thumbnails on screen.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            mListUrl.clear();
            imagePaths.clear();
            imagePaths.addAll(data.getStringArrayListExtra("selectItems"));
            if (imagePaths.size() > 0) {
                mSelectImageTableView.deleteImage();
                mSelectImageTableView.addImage(imagePaths);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String contentMs = mTgMs.getText().toString();
        // Both counters are recomputed on any watched change, including name and price edits:
        // empty shows "0/500", 12 characters show "12/500". Nothing here enforces the 500.
        mMsNumber.setText(StringUtils.isEmpty(contentMs) ? "0/500" : contentMs.length() + "/500");

        String contentYh = mTgYh.getText().toString();
        mYhNumber.setText(StringUtils.isEmpty(contentYh) ? "0/500" : contentYh.length() + "/500");

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Form values are kept in fields because onUploadImgBatch sends them after the
                // upload finishes.
                name = mTgName.getText().toString();
                jg = mTgJg.getText().toString();
                ms = mTgMs.getText().toString();
                yh = mTgYh.getText().toString();
                md = mTgMd.getText().toString();
                kc = mTgKc.getText().toString();
                stime = mTgTime.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入团购优惠名");
                    return;
                }
                if (TextUtils.isEmpty(jg)) {
                    showToast("请输入价格");
                    return;
                }
                // An end date is required only once a start is picked; with neither picked in add
                // mode, both go to the presenter as null.
                if (!TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd)) {
                    showToast("请选择有效期");
                    return;
                }
                // Either list satisfies the image rule, so an edit with untouched server images
                // passes.
                if (imagePaths.size() == 0 && mListUrl.size() == 0) {
                    showToast("请选择图片");
                    return;
                }
                // Any local image forces an upload first, and the save request is then sent from
                // onUploadImgBatch.
                if (imagePaths.size() > 0) {
                    mPresenter.uploadImageBatch(true, imagePaths);
                } else {
                    if (mType != 0) {
                        mPresenter.updateGroupGoods(true, id, name, mListUrl, ms, jg, md, kc, mStart, mEnd, stime, yh);
                    } else {
                        mPresenter.addGroupGoods(true, name, mListUrl, ms, jg, md, kc, mStart, mEnd, stime, yh);
                    }
                }
                break;
            case R.id.tg_yxq_start:
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The Date is kept for the end-date check; the yyyy-MM-dd string is what
                        // gets sent.
                        mTgYxqStartDate = date;
                        mTgYxqStart.setText(TimeUtils.formTime("yyyy-MM-dd", date.getTime()));
                        mTgYxqStart.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                        mStart = TimeUtils.formTime("yyyy-MM-dd", date.getTime());
                    }
                });

                break;
            case R.id.tg_yxq_end:
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // An end earlier than the start is rejected and an equal one accepted;
                        // picking an end before any start only shows a toast.
                        if (mTgYxqStartDate != null) {
                            if (date.getTime() < mTgYxqStartDate.getTime()) {
                                showToast("请选择有效过期时间");
                                return;
                            }
                            mTgYxqEndDate = date;
                            mTgYxqEnd.setText(TimeUtils.formTime("yyyy-MM-dd", date.getTime()));
                            mTgYxqEnd.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                            mEnd = TimeUtils.formTime("yyyy-MM-dd", date.getTime());
                        } else {
                            showToast("请选择开始时间");
                        }
                    }
                });
                break;
        }


    }

    public void initRed(int resId) {
        // Appends "*" and colors only that last character red, e.g. a 2-character label becomes 3
        // characters with range 2 to 3; the check covers add (0) and type 1.
        if (mType == 0 || mType == 1) {
            TextView titleName = findViewById(resId);
            String titleNameString = titleName.getText().toString() + "*";
            TextSpanModifyUtils.modifyTextColor(titleName, titleNameString, R.color.main_red, titleNameString.length() - 1, titleNameString.length());
        }
    }

    public void initContent() {
        mTgName.setText(groupPurchaseDetailsBean.getName());
        mTgMs.setText(groupPurchaseDetailsBean.getDesc());
        mTgJg.setText(groupPurchaseDetailsBean.getMoney());
        mTgMd.setText(groupPurchaseDetailsBean.getPrice());
        mTgKc.setText(groupPurchaseDetailsBean.getStore_num());
        mTgTime.setText(groupPurchaseDetailsBean.getUse_time());
        mTgYh.setText(groupPurchaseDetailsBean.getUse_rule());
        // Server images go into mListUrl, so saving without picking new images needs no upload.
        mListUrl.addAll(groupPurchaseDetailsBean.getImgs());
        mTgYxqStart.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        mTgYxqEnd.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        mTgTime.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));

        String contentMs = mTgMs.getText().toString();
        mMsNumber.setText(StringUtils.isEmpty(contentMs) ? "0/500" : contentMs.length() + "/500");

        String contentYh = mTgYh.getText().toString();
        mYhNumber.setText(StringUtils.isEmpty(contentYh) ? "0/500" : contentYh.length() + "/500");
        // Start and end times arrive in seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, e.g. 86400 becomes 86400000.
        mStart = TimeUtils.formTime("yyyy-MM-dd", groupPurchaseDetailsBean.getStart_time() * 1000L);
        mEnd = TimeUtils.formTime("yyyy-MM-dd", groupPurchaseDetailsBean.getEnd_time() * 1000L);
        // Only the start Date is restored, since the end-date picker compares against the start
        // alone.
        mTgYxqStartDate = new Date(groupPurchaseDetailsBean.getStart_time() * 1000L);
        mTgYxqStart.setText(mStart);
        mTgYxqEnd.setText(mEnd);

        mSelectImageTableView.addImage(mListUrl);

    }

    @Override
    public void addGroupGoods(NullEntity entity) {
        showToast("添加商品成功");
        // Both success callbacks set result code 99 before finishing.
        setResult(99);
        finish();
    }

    @Override
    public void updateGroupGoods(NullEntity entity) {
        showToast("编辑商品成功");
        setResult(99);
        finish();
    }

    @Override
    public void onUploadImgBatch(List<UploadImgBean> uploadImgBeans) {
        // Uploaded addresses are appended after any remote URLs already in mListUrl, in the order
        // the upload returned them.
        for (UploadImgBean uploadImgBean : uploadImgBeans) {
            mListUrl.add(uploadImgBean.getAbsolute_path());
        }
        // uploaded now: a retry after a refused save must not upload them a second time
        imagePaths.clear();
        // Same add-or-update choice as on submit, now with the completed URL list.
        if (mType != 0) {
            mPresenter.updateGroupGoods(true, id, name, mListUrl, ms, jg, md, kc, mStart, mEnd, stime, yh);
        } else {
            mPresenter.addGroupGoods(true, name, mListUrl, ms, jg, md, kc, mStart, mEnd, stime, yh);
        }
    }

    @Override
    public void getGroupGoodsInfo(GroupPurchaseDetailsBean groupPurchaseDetailsBean) {
        this.groupPurchaseDetailsBean = groupPurchaseDetailsBean;
        // A null bean leaves the edit form empty.
        if (this.groupPurchaseDetailsBean != null) {
            initContent();
        }
    }

    @Override
    public void getError(String msg) {
        // Failures only show the message; fields and image lists stay as they were, so submit can
        // be tried again.
        showToast(msg);
    }
}
