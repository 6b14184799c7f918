/*
 * Adds a new product or edits an existing one, depending on the int "type" extra. With type 1,
 * initView asks the presenter for the goods, and getGoodsInfo fills the fields, the image tile,
 * imgUrl and category_id. The category comes back from CommoditySelectTypeActivity through
 * onActivityResult. A picked image is uploaded at once, and onUploadImg stores the returned URL.
 * Submit checks the fields and calls updateGoods or addGoods, and the success callbacks return
 * result 99 and close the screen.
 */
package com.eldeto.manage.view.activity.commodity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.EditCommodityPresenter;
import com.eldeto.manage.presenter.view.EditCommodityView;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.GoodsInfoBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 添加、编辑商品</p>
 */


public class EditCommodityActivity extends BaseMVPActivity<EditCommodityPresenter> implements TextWatcher, EditCommodityView {

    /**
     * Intent extra key: 1 means edit an existing product, and 0 or a missing extra means add one.
     */
    public static final String TYPE = "type";

    private EditText mCommName;
    private TextView mCommType;
    private EditText mCommPrice;
    private EditText mCommNumber;
    private EditText mCommNote;
    private TextView mInputNumber;

    private TextView mSubmitButton;
    private ImageView biack_img;
    private TextView toolbar_title2;

    private SelectImageTableView mSelectImageTableView;
    /**
     * Request code for the category picker; onActivityResult tells it apart from
     * ImageManager.REQUEST_SELECT_IMAGES_CODE used by the image picker.
     */
    private int REQUEST_CODE = 1;
    /**
     * Set only from the upload callback or from the loaded goods, never from the local pick,
     * and emptied when the picture is removed.
     * Submit therefore stays blocked until an upload has answered.
     */
    private String imgUrl = "";
    /**
     * Filled by the picker result or by the loaded goods; submit refuses to proceed while it is
     * empty.
     */
    private String category_id;
    /**
     * Kept after loading but read only inside getGoodsInfo itself.
     */
    private GoodsInfoBean goodsBean;
    /**
     * Read from the "goodid" extra only in edit mode and passed unchanged to both getGoodsInfo and
     * updateGoods.
     */
    private String goodid;

    @Override
    protected int initViewId() {
        return R.layout.activity_edit_commodity;
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditCommodityPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // The title reads "edit" for any non-zero type, but loading and updating happen only when
        // the value is exactly 1.
        int type = getIntent().getIntExtra(TYPE, 0);

        mCommName = findViewById(R.id.comm_name);
        mCommType = findViewById(R.id.comm_type);
        mCommPrice = findViewById(R.id.comm_price);
        mCommNumber = findViewById(R.id.comm_number);
        mCommNote = findViewById(R.id.comm_note);
        mInputNumber = findViewById(R.id.number);
        mSubmitButton = findViewById(R.id.submit);
        biack_img = findViewById(R.id.biack_img);
        toolbar_title2 = findViewById(R.id.toolbar_title2);


        mSelectImageTableView = findViewById(R.id.selectImageTableView);
        mSelectImageTableView.initAddButton();
        // Colors the last character of each required-field label red.
        initRed(R.id.title_image);
        initRed(R.id.title_name);
        initRed(R.id.title_type);
        initRed(R.id.title_price);
        if (type == 0)
            toolbar_title2.setText("添加商品");
        else
            toolbar_title2.setText("编辑商品");
        // The note counter is driven from here; the name and price fields get the same watcher in
        // initEvent.
        mCommNote.addTextChangedListener(this);

        if (getIntent().getIntExtra(TYPE, 0) == 1) {
            goodid = getIntent().getStringExtra("goodid");
            // The answer arrives asynchronously in getGoodsInfo, so the fields stay empty until
            // then.
            mPresenter.getGoodsInfo(true, goodid);
        }
    }

    @Override
    protected void initEvent() {
        mCommType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommoditySelectTypeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commName = mCommName.getText().toString();
                String commPrice = mCommPrice.getText().toString();
                String commNumber = mCommNumber.getText().toString();
                String commNote = mCommNote.getText().toString();

                // The checks run in display order and stop at the first failure, so only one toast
                // appears per tap; the image check fails until an upload has returned a URL.
                if (TextUtils.isEmpty(imgUrl)) {
                    showToast("请选择商品图片");
                    return;
                }
                if (TextUtils.isEmpty(commName)) {
                    showToast("请输入商品名称");
                    return;
                }
                if (TextUtils.isEmpty(category_id)) {
                    showToast("请选择分类");
                    return;
                }
                if (TextUtils.isEmpty(commPrice)) {
                    showToast("请输入商品价格");
                    return;
                }
                if (TextUtils.isEmpty(commNumber)) {
                    showToast("请输入商品库存");
                    return;
                }
                if (TextUtils.isEmpty(commNote)) {
                    showToast("请输入商品备注");
                    return;
                }

                // Edit submits against the "goodid" extra, so it works even if getGoodsInfo
                // never delivered the goods.
                if (getIntent().getIntExtra(TYPE, 0) == 1) {
                    mPresenter.updateGoods(true, goodid, category_id, commName, imgUrl,
                            commPrice, commNumber, commNote);
                } else {
                    mPresenter.addGoods(true, category_id, commName, imgUrl, commPrice, commNumber, commNote);
                }
            }
        });

        mCommName.addTextChangedListener(this);
        mCommPrice.addTextChangedListener(this);

        biack_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The tile holds one picture at most, so removing it leaves none to submit.
        mSelectImageTableView.setImageDetListener(new SelectImageTableView.ImageDetListener() {
            @Override
            public void onDetImageListener() {
                imgUrl = "";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The whole picked list goes to the tile, but only the first path is uploaded, so imgUrl
        // tracks a single image.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // A RESULT_OK reply is expected to carry its Intent, so data is used without a null
            // check.
            List<String> selectItems = data.getStringArrayListExtra("selectItems");
            if (selectItems.size() > 0) {
                mSelectImageTableView.addImage(selectItems);
                mPresenter.uploadImage(true, selectItems.get(0));
            }
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {

            String type = data.getStringExtra("selectType");
            category_id = data.getStringExtra("id");
            // An empty id from the picker restores the placeholder text and gray color, and submit
            // treats the category as unchosen.
            if (TextUtils.isEmpty(category_id)) {
                mCommType.setText("点击选择商品分类");
                mCommType.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
            } else {
                mCommType.setText(type);
                mCommType.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
            }
        }
        // Runs after every result, including cancelled ones.
        detection();
    }

    /**
     * 设置星号红色
     */
    public void initRed(int id) {
        // Colors the range from length-1 to length, the trailing asterisk; for a five-character
        // label that is characters 4 to 5.
        TextView textView = findViewById(id);
        String text = textView.getText().toString();
        TextSpanModifyUtils.modifyTextColor(textView, text, R.color.main_red, text.length() - 1, text.length());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The same watcher is attached to the name, price and note fields, so it always reads the
        // note field; typing in the name redraws the unchanged note count.
        String content = mCommNote.getText().toString();
        if (StringUtils.isEmpty(content)) {
            mInputNumber.setText("0/500");
        } else {
            // For example, a 37-character note shows "37/500".
            mInputNumber.setText(content.length() + "/500");
        }
        detection();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Called after text changes and activity results, but it currently does nothing, so the submit
     * button state never changes here.
     */
    public void detection() {
    }


    @Override
    public void addGoods(NullEntity nullEntity) {
        showToast("添加商品成功");
        // Result code 99 tells the caller that the list changed; delGoods is never triggered from
        // this screen.
        setResult(99);
        finish();
    }

    @Override
    public void updateGoods(NullEntity nullEntity) {
        showToast("修改成功");
        setResult(99);
        finish();
    }

    @Override
    public void delGoods(NullEntity nullEntity) {
        showToast("删除商品成功");
        setResult(99);
        finish();
    }

    @Override
    public void getGoodsInfo(GoodsInfoBean goodsBean) {
        this.goodsBean = goodsBean;
        // A null result leaves the screen as it was, so category_id and imgUrl stay empty and
        // submit stays blocked.
        if (this.goodsBean != null) {
            mCommName.setText(this.goodsBean.getName());
            mCommType.setText(this.goodsBean.getCategory_name());
            mCommPrice.setText(this.goodsBean.getMoney());
            mCommNumber.setText(this.goodsBean.getStore_num());
            mCommNote.setText(this.goodsBean.getRemark());
            imgUrl = this.goodsBean.getImg();
            category_id = this.goodsBean.getCategory_id();

            // The list always holds exactly the loaded image, so the size check below always
            // passes.
            List<String> selectItems = new ArrayList<>();
            selectItems.add(imgUrl);
            if (selectItems.size() > 0) {
                mSelectImageTableView.addImage(selectItems);
            }
            // The category label switches from the gray placeholder color because a category is
            // now set.
            mCommType.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        }
    }

    @Override
    public void onUploadImg(String url) {
        // Replaces any earlier URL, so the latest finished upload is the one that gets submitted.
        imgUrl = url;
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }
}
