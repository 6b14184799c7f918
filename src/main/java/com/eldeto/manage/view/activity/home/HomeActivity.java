/*
 * Hosts the app's main screen, a pager of three fragments (home, data, my) driven by a bottom bar,
 * whose checked index is used directly as the pager page. On creation it starts JPush push
 * messaging and binds the device to the stored user's id and push uuid. The back key is handled
 * here: it first returns to the first tab, and only two presses within 1500 ms on that tab close
 * the activity.
 */
package com.eldeto.manage.view.activity.home;

import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.eldeto.manage.R;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.adapter.HomeContentAdapter;
import com.eldeto.manage.view.fragment.DataFragment;
import com.eldeto.manage.view.fragment.HomeFragment;
import com.eldeto.manage.view.fragment.MyFragment;
import com.eldeto.manage.view.widget.HomeBottomBarView;
import com.manage.lib.base.BaseActivity;
import com.manage.lib.view.CustomViewPager;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements HomeBottomBarView.CheckedChange {

    private CustomViewPager mContentViewPage;
    private HomeBottomBarView mHomeBottomBarView;

    /**
     * Uptime stamps of the last two back presses on the first tab, oldest at index 0.
     */
    private long[] mHits = new long[2];

    private HomeFragment mHomeFragment;
    private DataFragment mDataFragment;
    private MyFragment mMyFragment;
    public static final String IM_STATUS = "im_status";

    @Override
    protected String initTitle() {
        // Returns no title, so the screen has no title text, only the immersive setting.
        setImmersiveConfig(true);
        return null;
    }

    @Override
    protected void initView() {
        mContentViewPage = findViewById(R.id.viewContent);
        mHomeBottomBarView = findViewById(R.id.homeBottomBarView);
        mHomeFragment = new HomeFragment();
        mDataFragment = new DataFragment();
        mMyFragment = new MyFragment();

        // The order of this list sets the page index for each fragment, which must match the
        // bottom bar's checked ids: home 0, data 1, my 2.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mHomeFragment);
        fragmentList.add(mDataFragment);
        fragmentList.add(mMyFragment);
        mContentViewPage.setAdapter(new HomeContentAdapter(getSupportFragmentManager(), fragmentList));

        //初始化极光推送服务
        init();

        Log.e("JPushInterface",AppUserUtils.getUserInfo(this).getPush_uuid());
        // JPush is initialised first, so the alias is set on a started service; the user info is
        // read three times here.
        JPushInterface.setAlias(mContext, AppUserUtils.getUserInfo(this).getUser_id(), AppUserUtils.getUserInfo(this).getPush_uuid());
    }

    //调用 JPush 接口

    private void init(){
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void initEvent() {
        mHomeBottomBarView.setCheckedChange(this);
    }

    @Override
    public void onBottomCheckedChange(int checkedId) {
        // The checked id is used as the page index as it is, with no mapping.
        mContentViewPage.setCurrentItem(checkedId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContentViewPage.getCurrentItem() != 0) {
                // Back from another tab selects the first tab on the bar instead of leaving.
                mHomeBottomBarView.setCurrentItem(0);
            } else {
                //按back键双击程序才退出
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // Closes if the previous press falls within 1500 ms: presses at 10000 and 11200
                // give 10000 >= 9700, so it finishes; at 10000 and 12000, 10000 < 10500, so only
                // the hint shows.
                if (mHits[0] >= (mHits[mHits.length - 1] - 1500)) {
                    finish();
                } else {
                    showToast(getString(R.string.app_exit_confirm));
                }
            }
            // The back key is always consumed here, so the default back action never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_home;
    }
}
