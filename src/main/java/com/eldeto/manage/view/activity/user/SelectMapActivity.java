/*
 * Lets the user pick a place near their current position and hands it back to the calling screen.
 * onCreate creates the Baidu POI search and geocoder, wires their result listeners, builds the
 * list and starts a location request. The first fix stores mLatLng and reverse-geocodes it, and
 * both result listeners feed setData or setError, which update mList and stop the refresh
 * indicators. With an empty keyword, pages come from reverse geocoding around mLatLng; otherwise
 * they come from a nearby keyword search, and page is shared by both sources. Tapping an entry
 * returns result 99 with latitude, longitude and name, the not-send button returns 98, and the
 * back image finishes with no result set.
 */
package com.eldeto.manage.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.manager.HintManager;
import com.manage.lib.manager.StatusBarManager;
import com.manage.lib.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectMapActivity extends RxAppCompatActivity implements View.OnClickListener {

    private ImageView go_up_img;
    private TextView not_send_tv;
    private SmartRefreshLayout smartRefres;
    private RecyclerView record_list;
    private EditText input_search;
    /**
     * This field and the next two are passed as they stand to StatusBarManager in onCreate to
     * style the status bar.
     */
    public boolean mIsBlack = true;
    public boolean mImmersive = false;
    public int mStatusBarColor = R.color.toolbar_bg;
    /**
     * The adapter is built over mList, so setData changes that list in place and then notifies
     * this adapter, and the item click reads the tapped entry back out of mList by position.
     */
    private BaseQuickAdapter<PoiInfo, BaseViewHolder> selectAddressAdapter;
    private GeoCoder mCoder;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based page index shared by the reverse-geocode and keyword sources: refresh resets it
     * to 0, load-more increments it, setError steps it back, and setData clears the list only when
     * it is 0.
     */
    private int page = 0;
    /**
     * An empty keyword selects the reverse-geocode listing around mLatLng, and any other value
     * selects the nearby keyword search.
     */
    private String keyword = "";
    private List<PoiInfo> mList = new ArrayList<>();
    /**
     * Stays null until the first location fix; while it is null, refresh and load-more only stop
     * their indicator. Each list row measures its distance from it.
     */
    private LatLng mLatLng;
    private LocationClient locationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarManager.getInstance().setImmersiveStatusBar(this,mIsBlack,mImmersive,mStatusBarColor);
        mPoiSearch = PoiSearch.newInstance();
        // Listeners are attached here, before initLocationOption starts locating, so the reverse
        // geocode fired by the first fix already has a receiver.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(geoListener);
        initView();
        initAdapter();
        // initAdapter has to run before initListener, because initListener registers the item
        // click on selectAddressAdapter and would otherwise find it null.
        initListener();
        initLocationOption();
    }

    private void initView() {
        go_up_img = findViewById(R.id.go_up_img);
        not_send_tv = findViewById(R.id.not_send_tv);
        smartRefres = findViewById(R.id.smartRefres);
        record_list = findViewById(R.id.record_list);
        input_search = findViewById(R.id.input_search);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        record_list.setLayoutManager(linearLayoutManager);
        selectAddressAdapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_select_location, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PoiInfo item) {
                helper.setText(R.id.location, item.getName());
                double distance = DistanceUtil.getDistance(mLatLng, item.location);
                // Over 1000 m the distance is shown in km to one decimal, rounded half up: 1250 m
                // gives 1.25 and then 1.3km, while 1040 m gives 1.0km because the double keeps its
                // trailing zero. 1000 m or less is rounded to whole metres, so 987.6 gives 988m.
                if (distance > 1000) {
                    BigDecimal decimal = new BigDecimal(distance / 1000);
                    double dis = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    helper.setText(R.id.distance, dis + "km");
                } else {
                    BigDecimal decimal = new BigDecimal(distance);
                    double dis = decimal.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                    helper.setText(R.id.distance, (int) dis + "m");
                }
            }
        };
        record_list.setAdapter(selectAddressAdapter);
    }


    private void initListener() {
        go_up_img.setOnClickListener(this);
        not_send_tv.setOnClickListener(this);

        smartRefres.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Before the first fix there is no position to search around, so the refresh just
                // ends; the fix itself loads the first listing.
                if (mLatLng == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // A refresh always restarts at page 0, so setData replaces the list rather than
                // appending to it.
                page = 0;
                if (TextUtils.isEmpty(keyword)) {
                    mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(mLatLng)
                            .pageSize(20)
                            .pageNum(page));
                } else {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(mLatLng)
                            .keyword(keyword)
                            .pageCapacity(20)
                            .radius(2000 * 1000)
                            .pageNum(page));
                }
            }
        });
        smartRefres.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page of whichever source the current keyword
                // selects, and setData appends it. Before the first fix there is nothing to page.
                if (mLatLng == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                page++;
                if (TextUtils.isEmpty(keyword)) {
                    mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(mLatLng)
                            .pageSize(20)
                            .pageNum(page));
                } else {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(mLatLng)
                            .keyword(keyword)
                            .pageCapacity(20)
                            .radius(2000 * 1000)
                            .pageNum(page));
                }
            }
        });

        input_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // keyword is stored before the emptiness check, so a rejected entry still replaces
                // the previous keyword for later pulls and load-mores.
                keyword = input_search.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    HintManager.getInstance().showToast(SelectMapActivity.this, "请输入关键字");
                    // Returning true consumes the action for a rejected keyword; the accepted path
                    // falls through to false once the search has started.
                    return true;
                }
                // autoRefresh runs the refresh listener above, which resets page to 0 and issues
                // the keyword search.
                smartRefres.autoRefresh();
                View decorView = getWindow().peekDecorView();
                if (null != decorView) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
            }
            return false;
        });

        selectAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The result carries the tapped entry's coordinates and name under latitude,
                // longitude and address, the keys StoreAddressActivity reads for result code 99.
                intent.putExtra("latitude",mList.get(position).getLocation().latitude);
                intent.putExtra("longitude",mList.get(position).getLocation().longitude);
                intent.putExtra("address",mList.get(position).getName());
                SelectMapActivity.this.setResult(99,intent);
                SelectMapActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_up_img:
                // Finishing without setResult leaves the default canceled result.
                // StoreAddressActivity's switch on 98 and 99 ignores it.
                finish();
                break;
            case R.id.not_send_tv:
                // Code 98 tells StoreAddressActivity to clear its chosen address.
                setResult(98);
                finish();
                break;
        }
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            // Every fix overwrites mLatLng and reverse-geocodes it at the current page, 20 POIs
            // per page, through geoListener.
            mLatLng = new LatLng(latitude, longitude);
            mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLatLng)
                    .pageNum(page)
                    .pageSize(20));
        }
    }

    private void initLocationOption() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption locationOption = new LocationClientOption();
        locationClient.registerLocationListener(new MyLocationListener());
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes come back in bd09ll coordinates, and mLatLng is built from them unconverted.
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(0);  //设置发起定位请求的间隔，单位ms
        locationOption.setIsNeedAddress(true); //设置是否需要地址信息
        locationOption.setIsNeedLocationDescribe(true);  //设置是否需要地址描述
        locationOption.setNeedDeviceDirect(false);  //设置是否需要设备方向结果
        locationOption.setLocationNotify(true);  //设置是否当GPS有效时输出GPS结果
        locationOption.setIgnoreKillProcess(false);
        locationOption.setIsNeedLocationDescribe(false); //设置是否需要位置语义化结果
        locationOption.setIsNeedLocationPoiList(true);  //设置是否需要POI结果
        locationOption.SetIgnoreCacheException(false);
        locationOption.setOpenGps(true);  //设置是否开启Gps定位
        locationOption.setIsNeedAltitude(false);  //设置定位时是否需要海拔信息
        locationClient.setLocOption(locationOption);
        //开始定位
        locationClient.start();
    }


    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Any error code other than the two handled here leaves the list as it is and goes
            // through setError.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                setData(result.getAllPoi());
            } else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                // Not-found goes through setData(null), so on page 0 it empties the list and on
                // later pages it keeps the rows already shown.
                setData(null);
            } else {
                setError();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Same handling as the POI listener: a hit adds the returned POI list, not-found goes
            // through setData(null), and any other error goes through setError.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                setData(result.getPoiList());
            } else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                setData(null);
            } else {
                setError();
            }
        }
    };


    private void setData(List<PoiInfo> items) {
        // Page 0 means a fresh listing, so the old rows are dropped, while later pages append. A
        // null list from a not-found result adds nothing, so page 0 then ends empty.
        if (page == 0) {
            mList.clear();
        }
        if (items != null) {
            mList.addAll(items);
        }
        selectAddressAdapter.notifyDataSetChanged();
        // Both indicators are stopped because this one path answers a refresh, a load-more and the
        // initial fix alike.
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    /**
     * A failed search or reverse geocode gives back the page it asked for, so the next load-more
     * asks for it again, and finishes both indicators as setData does.
     */
    private void setError() {
        // page is never stepped below zero: a failed refresh leaves it at 0, while a failed load
        // of page 3 sets it back to 2.
        if (page > 0) {
            page--;
        }
        smartRefres.finishLoadMore();
        smartRefres.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        // The location client started in onCreate and both searches are released with the screen.
        locationClient.stop();
        mCoder.destroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
