/*
 * Shows one goods item's details: it reads the id extra, asks the presenter for the item and fills
 * the image, name, price, stock count, category name and remark from the returned bean. Errors
 * only show a toast.
 */
package com.eldeto.manage.view.activity.commodity;

import android.widget.ImageView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.CommodityDetailsPresenter;
import com.eldeto.manage.presenter.view.CommodityDetailsView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.GoodsInfoBean;

public class CommodityDetailsActivity  extends BaseMVPActivity<CommodityDetailsPresenter> implements CommodityDetailsView {

    private ImageView comm_image;
    private TextView content,price,number,type_tv,remark_tv;

    private String id;

    @Override
    protected int initViewId() {
        return R.layout.activity_commodity_details;
    }

    @Override
    protected String initTitle() {
        return "商品详情";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CommodityDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // The id comes from the launching intent's "id" extra and is passed unchanged to the
        // presenter; there is no check for a missing extra.
        id = getIntent().getStringExtra("id");
        comm_image = findViewById(R.id.comm_image);
        content = findViewById(R.id.content);
        price = findViewById(R.id.price);
        number = findViewById(R.id.number);
        type_tv = findViewById(R.id.type_tv);
        remark_tv = findViewById(R.id.remark_tv);
        mPresenter.getGoodsInfo(true,id);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void getGoodsInfo(GoodsInfoBean goodsInfoBean) {
        // A null bean leaves every view as laid out; otherwise the price gets a ¥ prefix and the
        // stock reads, for example, 库存:5件 for 5 units.
        if (goodsInfoBean != null){
            ImageLoaderProxy.loadHeaderImageFromUrl(mContext,goodsInfoBean.getImg(),comm_image);
            content.setText(goodsInfoBean.getName());
            price.setText("¥"+goodsInfoBean.getMoney());
            number.setText("库存:"+goodsInfoBean.getStore_num()+"件");
            type_tv.setText(goodsInfoBean.getCategory_name());
            remark_tv.setText(goodsInfoBean.getRemark());
        }
    }

    @Override
    public void getError(String err) {
        showToast(err);
    }
}
