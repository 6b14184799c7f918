/*
 * Builds the home screen. init scales the top background to the screen width and fills the menu
 * grid with names from a string array paired with eight icons, and initEvent maps each grid
 * position to a management activity. The verify button opens a QR scanner under REQUEST_CODE_SCAN,
 * and onActivityResult turns a scan containing "tafu:" into an order number passed to
 * ScanResultActivity. The charge button opens VipActivity directly.
 */
package com.eldeto.manage.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.business.BusinessSetActivity;
import com.eldeto.manage.view.activity.commodity.CommodityActivity;
import com.eldeto.manage.view.activity.market.MarketActivity;
import com.eldeto.manage.view.activity.money.MarginActivity;
import com.eldeto.manage.view.activity.money.StoreMoneyActivity;
import com.eldeto.manage.view.activity.order.OrderActivity;
import com.eldeto.manage.view.activity.serve.StoreServeActivity;
import com.eldeto.manage.view.activity.user.ScanResultActivity;
import com.eldeto.manage.view.activity.vip.VipActivity;
import com.eldeto.manage.view.adapter.HomeMenuAdapter;
import com.manage.lib.base.BaseFragment;
import com.manage.lib.manager.zxing.android.CaptureActivity;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.StringUtils;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private GridView mHomeMenu;
    /**
     * onActivityResult matches this request code, so it handles only results from the scanner
     * started in onClick.
     */
    private int REQUEST_CODE_SCAN = 1001;
    @Override
    protected void init() {
        View view=findViewBy(R.id.topBgPage);
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        // For a 1080 px wide screen, 1080 / 1.3992… ≈ 771.8, which is truncated to 771 px.
        layoutParams.height= (int) ((double)DensityUtil.getScreenWidth(mContext)/1.3992537313432836);
        view.setLayoutParams(layoutParams);
        mHomeMenu=(GridView)findViewBy(R.id.home_menu);
        String name[]=getResources().getStringArray(R.array.home_menu_name);
        // Icons are paired with names by index, so this array's order must match home_menu_name
        // and the cases in initEvent. Its eight entries cover positions 0 to 7.
        Integer[] idList={R.mipmap.ic_home_menu_1,R.mipmap.ic_home_menu_2,R.mipmap.ic_home_menu_3,R.mipmap.ic_home_menu_4,R.mipmap.ic_home_menu_5,R.mipmap.ic_home_menu_6,R.mipmap.ic_home_menu_7,R.mipmap.icon_dpbzj};
        mHomeMenu.setAdapter(new HomeMenuAdapter(mContext, StringUtils.arrayToList(name),idList));
    }

    @Override
    protected void initEvent() {
        findViewBy(R.id.verify).setOnClickListener(this);
        findViewBy(R.id.charge).setOnClickListener(this);
        mHomeMenu.setOnItemClickListener((parent, view, position, id) -> {
            // Positions follow the order of the names and icons set in init. A position with no
            // case does nothing.
            switch (position){
                case 0:
                    startActivity(new Intent(mContext, OrderActivity.class));//订单
                    break;
                case 1:
                    startActivity(new Intent(mContext, StoreServeActivity.class));//服务管理
                    break;
                case 2:
                    startActivity(new Intent(mContext, CommodityActivity.class));//商品管理
                    break;
                case 3:
                    startActivity(new Intent(mContext, VipActivity.class));//会员管理
                    break;
                case 4:
                    startActivity(new Intent(mContext, MarketActivity.class));//营销中心
                    break;
                case 5:
                    startActivity(new Intent(mContext, BusinessSetActivity.class));//营业设置
                    break;
                case 6:
                    startActivity(new Intent(mContext, StoreMoneyActivity.class));//提现
                    break;
                case 7:
                    startActivity(new Intent(mContext, MarginActivity.class));//店铺保证金
                    break;
            }
        });
    }

    @Override
    protected int setView() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verify:
                //订单核销
                startActivityForResult(new Intent(mContext,CaptureActivity.class),REQUEST_CODE_SCAN);
                break;
            case R.id.charge:
                //会员充值
                startActivity(new Intent(mContext,VipActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a null data intent shows no message.
        if (requestCode==REQUEST_CODE_SCAN&&resultCode==Activity.RESULT_OK){
            if (null!=data){
                // An empty decoded result shows the scan error toast. A result without the "tafu:"
                // marker shows the not-this-store toast instead.
                String content=data.getStringExtra("codedContent");
                Log.e("扫描结果为：",content);
                if (TextUtils.isEmpty(content)){
                    showToast("扫描错误");
                }else if (content.indexOf("tafu:")!=-1){
                    // The order number is everything after the first '=', trimmed:
                    // "tafu:order?no=A123 " gives "A123". Without '=', indexOf returns -1 and
                    // substring(0) keeps the whole content.
                    int index=content.indexOf("=");
                    String order_no=content.substring(index+1).trim();
                    Log.e("扫描结果为2：",order_no);
                    Intent intent=new Intent(mContext,ScanResultActivity.class);
                    intent.putExtra("order_no",order_no);
                    startActivity(intent);
                }else {
                    showToast("扫描错误，非本店二维码");
                }
            }
        }
    }
}
