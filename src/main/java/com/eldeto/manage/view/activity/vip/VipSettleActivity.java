/*
 * Checkout screen that submits a purchase of a caller-supplied basket of goods for one member,
 * acting as the view half of an MVP pair with VipSettlePresenter. initView takes the member id and
 * a serialized GoodsBean list from the intent. It shows the goods in a ListView between a member
 * header and a totals footer, sums the count and amount, and requests the member's info to fill
 * the header. The gathering button only submits after the balance_type row has been tapped. On
 * success the screen posts a "VipPayOk" event, closes, and opens GatherResultsActivity with the
 * total.
 */
package com.eldeto.manage.view.activity.vip;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipSettlePresenter;
import com.eldeto.manage.presenter.view.VipSettleView;
import com.eldeto.manage.view.adapter.SettleItemAdapter;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.VipDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 会员结算
 */
public class VipSettleActivity extends BaseMVPActivity<VipSettlePresenter> implements VipSettleView {
    private ListView mSettleList;
    private View head, footer;
    private TextView name, phone, price, all_num_tv, total_price, all_money_tv2;

    private List<GoodsBean> showList = new ArrayList<>();
    private String id;
    /**
     * Basket total, rounded to two decimals in initView and passed on as the float "money" extra
     * after a purchase.
     */
    private float all_money;
    private int all_num;
    /**
     * Set by tapping the balance_type row and never cleared. The gathering button refuses to
     * submit while it is false.
     */
    private boolean isOk = false;
    private VipDetailsBean vipDetailsBean;

    @Override
    protected int initViewId() {
        return R.layout.activity_vip_settle;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipSettlePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "结算";
    }

    @Override
    protected void initView() {
        mSettleList = findViewById(R.id.settle);
        all_money_tv2 = findViewById(R.id.all_money_tv2);

        id = getIntent().getStringExtra("id");
        List<GoodsBean> bean = (List<GoodsBean>) getIntent().getSerializableExtra("showList");
        // The intent must carry the "showList" extra, because addAll of null throws a
        // NullPointerException.
        showList.addAll(bean);

        LayoutInflater headInflater = LayoutInflater.from(mContext);
        head = headInflater.inflate(R.layout.view_settle_head, null, false);
        name = head.findViewById(R.id.name);
        phone = head.findViewById(R.id.phone);
        price = head.findViewById(R.id.price);

        mSettleList.addHeaderView(head);
        footer = LayoutInflater.from(mContext).inflate(R.layout.view_settle_footer, null, false);
        all_num_tv = footer.findViewById(R.id.all_num_tv);
        total_price = footer.findViewById(R.id.total_price);

        // Each line adds its quantity to the count, and its quantity times its parsed unit price
        // to the amount, so money must parse as a float. For example, 2 × "9.99" and 1 × "5.5"
        // give 3 items and 25.48.
        for (int i = 0; i < showList.size(); i++) {
            all_num += showList.get(i).getNum();
            all_money += showList.get(i).getNum() * Float.valueOf(showList.get(i).getMoney());
        }
        // Rounds to cents to hide float noise: a sum a hair off 25.48, times 100, rounds to 2548,
        // and 2548 / 100f gives 25.48.
        all_money = Math.round(all_money * 100) / 100f;
        all_num_tv.setText("共" + all_num + "件商品，合计");
        total_price.setText("¥" + all_money);
        all_money_tv2.setText("¥" + all_money);

        ImageView check = footer.findViewById(R.id.check);
        footer.findViewById(R.id.balance_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setImageResource(R.mipmap.ic_pay_type_ck);
                isOk = true;
            }
        });

        // Header and footer are added before setAdapter, which is the order ListView required
        // before Android 4.4.
        mSettleList.addFooterView(footer);
        mSettleList.setAdapter(new SettleItemAdapter(mContext, showList));
        mPresenter.getMemberInfo(true, id);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.gathering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOk) {
                    showToast("请选支付方式");
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // The member's id from the intent: the member info may not have arrived, or failed.
                map.put("id", id);
                // Each basket line becomes one request entry holding its goods id and its quantity
                // as a string.
                List<goods> goods = new ArrayList<>();
                for (int i = 0; i < showList.size(); i++) {
                    goods.add(new goods(showList.get(i).getId(), showList.get(i).getNum() + ""));
                }
                map.put("goods", goods);
                mPresenter.buyGoods(true, map);
            }
        });
    }

    @Override
    public void getMemberInfo(VipDetailsBean vipDetailsBean) {
        this.vipDetailsBean = vipDetailsBean;
        name.setText(vipDetailsBean.getName());
        phone.setText(vipDetailsBean.getMobile());
        price.setText("¥" + vipDetailsBean.getMoney());
    }

    @Override
    public void buyGoods(NullEntity record) {
        // Tagged post, so EventBus subscribers registered for "VipPayOk" can react. The empty
        // string is only the event payload.
        EventBus.getDefault().post("", "VipPayOk");
        finish();
        startActivity(new Intent(mContext, GatherResultsActivity.class).putExtra("money", all_money));
    }

    @Override
    public void getError(String error) {
        showToast(error);
    }

    private class goods {
        private String id, num;

        public goods(String id, String num) {
            this.id = id;
            this.num = num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
