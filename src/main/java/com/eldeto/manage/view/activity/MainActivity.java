/*
 * Demo screen for the library's widgets and managers: an image carousel, a select bar and three
 * tag-flow menus. Each menu item triggers one feature, such as a version request, an image load,
 * an APK download, dialogs, the error view, permissions, image picking or a web page. Every item's
 * click switches on its own label text, so a label and its case string must stay identical.
 * Version results return through the WelcomeView callbacks once initPresenter links the presenter
 * to this activity, while picked images and camera permission answers return through
 * onActivityResult and onRequestPermissionsResult.
 */
package com.eldeto.manage.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.WelcomePresenter;
import com.eldeto.manage.presenter.view.WelcomeView;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.config.FileConfig;
import com.manage.lib.dialog.config.DialogConfirmConfig;
import com.manage.lib.dialog.view.DialogConfirmView;
import com.manage.lib.dialog.view.DialogRemindView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.manager.PermissionManager;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.model.VersionEntity;
import com.manage.lib.retrofit.download.NotificationDownloadUtils;
import com.manage.lib.utils.ActionUtils;
import com.manage.lib.view.ErrorView;
import com.manage.lib.view.SelectBarView;
import com.manage.lib.view.ViewPageCycleImageView;
import com.manage.lib.view.image.AnimImageShowActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ACTION_REQUEST_EDITIMAGE (9) is handed to ImageManager both when the camera dialog opens and
 * when scanning starts after the permissions are granted.
 */
public class MainActivity extends BaseMVPActivity<WelcomePresenter> implements WelcomeView {
    //请求图片编辑
    public final static int ACTION_REQUEST_EDITIMAGE = 9;

    @Override
    protected int initViewId() {
        // The layout must contain every view id looked up in this class, including the carousel,
        // select bar, the three tag layouts, my_image_view and pb_progress.
        return R.layout.activity_main;
    }

    @Override
    protected void initEvent() {
        ViewPageCycleImageView viewPageCycleImageView = findViewById(R.id.viewPageCycleImageView);
        viewPageCycleImageView.addSyn(this);

        final ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("http://imgcdn.toutiaoyule.com/20191008/2019100807475088720427.jpeg");
        imageUrls.add("http://imgcdn.toutiaoyule.com/20191008/2019100807472376210267.jpeg");
        imageUrls.add("http://imgcdn.toutiaoyule.com/20191008/2019100807482471512386.jpg");
        imageUrls.add("http://img2cdn.toutiaoyule.com/20190910/20190910103426592310_2.jpg");
        // The carousel receives the four image URLs together with two drawable backgrounds that
        // the library view uses for its own display.
        viewPageCycleImageView.setAdapter(imageUrls, R.drawable.base_round_30_white, R.drawable.base_round_30_303030);
        // The listener gets the full list and the tapped index; the carousel's ViewPager is passed
        // along so the preview can start its animation from that pager.
        viewPageCycleImageView.setOnItemClickListener(new ViewPageCycleImageView.ItemClickListener() {
            @Override
            public void onItemClickListener(ArrayList<String> imageUrls, int position) {
                //启动图片预览界面
                AnimImageShowActivity.startImageActivity(MainActivity.this, viewPageCycleImageView.getViewPager(), imageUrls, position);
            }
        });
    }

    @Override
    protected void initPresenter() {
        // setIView must run before any presenter call, because versionUpdate delivers its results
        // back to this activity through the WelcomeView methods.
        mPresenter = new WelcomePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "使用说明";
    }

    @Override
    protected void initView() {
        //初始化加载selectBarView
        List<String> selectBarItemBeanList = new ArrayList<>();
        selectBarItemBeanList.add("美图");
        selectBarItemBeanList.add("新闻");
        selectBarItemBeanList.add("生活");
        selectBarItemBeanList.add("生活");
        selectBarItemBeanList.add("生活");
        // The select bar builds one TextView per string, five in all, including three identical
        // labels; onInitItem only sets the text, and check changes are ignored.
        SelectBarView selectBarView = findViewById(R.id.selectBarView);
        selectBarView.addItem(selectBarItemBeanList, new SelectBarView.InitDefaultItem<String>() {
            @Override
            public void onInitItem(TextView textView, String data) {
                //初始化数据
                textView.setText(data);
            }

            @Override
            public void onCheckedChange(int position, TextView textView) {

            }
        });

        //初始化加载tagFlowLayout1
        ArrayList<String> menuList1 = new ArrayList<>();
        menuList1.add("网络请求（显示加载）");
        menuList1.add("网络请求（不显示加载）");
        menuList1.add("加载网络图片");
        menuList1.add("版本更新下载App");
        TagFlowLayout tagFlowLayout1 = findViewById(R.id.tagFlowLayout1);
        // Each tag is inflated from item_menu, and its click listener captures the label value;
        // the switch picks the action from that text, so a label with no matching case hits
        // default and does nothing.
        tagFlowLayout1.setAdapter(new TagAdapter<String>(menuList1) {
            @Override
            public View getView(FlowLayout parent, int position, final String value) {
                View menuView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
                TextView textView = menuView.findViewById(R.id.tv_menu);
                textView.setText(value);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (value) {
                            case "网络请求（显示加载）":
                                // The flag follows the label, true for the variant that shows
                                // loading; the answer arrives in onGetVersionUpdateSucceed or
                                // onGetVersionUpdateError.
                                mPresenter.versionUpdate(true);
                                break;

                            case "网络请求（不显示加载）":
                                mPresenter.versionUpdate(false);
                                break;

                            case "加载网络图片":
                                //加载网络图片
                                final SimpleDraweeView simpleDraweeView = findViewById(R.id.my_image_view);
                                // Each tap reloads my_image_view from this URL and sets a new
                                // click listener that replaces the earlier one; tapping the image
                                // opens the animated preview starting from that view.
                                final String imgUrl = "http://imgcdn.toutiaoyule.com/20191008/20191008133938808497_uf.jpg";
                                simpleDraweeView.setImageURI(imgUrl);
                                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //启动图片预览界面
                                        AnimImageShowActivity.startImageActivity(MainActivity.this, simpleDraweeView, imgUrl);
                                    }
                                });
                                break;

                            case "版本更新下载App":
                                final ProgressBar progressBar = findViewById(R.id.pb_progress);
                                final String apkName = FileConfig.APP_PATH;
                                final String apkUrl = "https://download.example:5002/crm/app-release.apk";
                                // No reference to NotificationDownloadUtils is kept, so
                                // constructing it is the whole action; it receives the APK
                                // address, FileConfig.APP_PATH as the file name and the progress
                                // bar to update.
                                new NotificationDownloadUtils(mContext, apkUrl, apkName, progressBar);
                                break;

                            default:
                                break;
                        }
                    }
                });
                return menuView;
            }
        });
        //初始化加载tagFlowLayout2
        TagFlowLayout tagFlowLayout2 = findViewById(R.id.tagFlowLayout2);
        ArrayList<String> menuList2 = new ArrayList<>();
        menuList2.add("文本提示");
        menuList2.add("确认对话框");
        menuList2.add("提示对话框");
        menuList2.add("加载错误界面");
        tagFlowLayout2.setAdapter(new TagAdapter<String>(menuList2) {
            @Override
            public View getView(FlowLayout parent, int position, final String value) {
                View menuView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
                TextView textView = menuView.findViewById(R.id.tv_menu);
                textView.setText(value);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (value) {
                            case "文本提示":
                                //文本提示时间
                                showToast(new Date().toString());
                                break;

                            // Both buttons only show a toast, which makes it visible whether
                            // confirm or cancel was chosen.
                            case "确认对话框":
                                //对话框显示
                                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("退出登陆"), new DialogConfirmView.DialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmCancel() {
                                        showToast("取消");
                                    }

                                    @Override
                                    public void onDialogConfirmConfirm() {
                                        showToast("确定");
                                    }
                                });
                                break;

                            // The remind dialog takes a listener with only a confirm callback, so
                            // there is no cancel branch here.
                            case "提示对话框":
                                //提示对话框显示
                                DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig("退出登陆"), new DialogRemindView.DialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmConfirm() {
                                        showToast("确定");
                                    }
                                });
                                break;

                            // loadError shows the error view; its refresh callback shows the
                            // loading dialog and then, 1000 ms later, restores the content with
                            // loadSucceed and closes the dialog.
                            case "加载错误界面":
                                //加载错误界面
                                loadError(new ErrorView.RefreshListener() {
                                    @Override
                                    public void onRefreshListener() {
                                        //延迟一秒关闭
                                        showDialog();
                                        // A Handler created without arguments binds to the calling
                                        // thread's looper, so the delayed runnable runs on the
                                        // same thread that invoked onRefreshListener.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                //显示成功
                                                loadSucceed();
                                                // loadSucceed comes before dismissDialog, so the
                                                // content is back in place before the loading dialog
                                                // disappears.
                                                dismissDialog();
                                            }
                                        }, 1000L);
                                    }
                                });
                                break;

                            default:
                                break;
                        }
                    }
                });
                return menuView;
            }
        });
        //初始化加载tagFlowLayout3
        TagFlowLayout tagFlowLayout3 = findViewById(R.id.tagFlowLayout3);
        ArrayList<String> menuList3 = new ArrayList<>();
        menuList3.add("权限管理");
        menuList3.add("选择图片#拍照");
        menuList3.add("加载web网页");
        tagFlowLayout3.setAdapter(new TagAdapter<String>(menuList3) {
            @Override
            public View getView(FlowLayout parent, int position, final String value) {
                View menuView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
                TextView textView = menuView.findViewById(R.id.tv_menu);
                textView.setText(value);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (value) {
                            // Three permissions are requested together, storage read and write
                            // plus camera; the empty completeResult means nothing waits for the
                            // user's answer.
                            case "权限管理":
                                //权限管理
                                String[] permissions = new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA,
                                };
                                PermissionManager.getInstance().permission(mContext, permissions, new PermissionManager.PermissionInterface() {
                                    @Override
                                    public void completeResult() {

                                    }
                                });
                                //检测某个权限
                                boolean hasCameraPermission = PermissionManager.getInstance().checkPermission(mContext, Manifest.permission.CAMERA);
                                // The check runs right after permission() returns, not inside
                                // completeResult, so the toast shows "true" or "false" for
                                // whatever checkPermission reports at that moment.
                                showToast("" + hasCameraPermission);
                                break;

                            // ImageManager gets this activity and the request code; the picked
                            // image comes back in onActivityResult, and a camera permission answer
                            // with ImageManager's code comes back in onRequestPermissionsResult.
                            case "选择图片#拍照":
                                //图片选择#拍照
                                ImageManager.getInstance().showCameraDialog(MainActivity.this, ACTION_REQUEST_EDITIMAGE);
                                break;

                            // Opens an external search homepage in the library web view under a
                            // fixed title.
                            case "加载web网页":
                                //加载web网页
                                ActionUtils.loadWeb(mContext, "https://www.baidu.com/", "百度");
                                break;

                            default:
                                break;
                        }
                    }
                });
                return menuView;
            }
        });

    }

    @Override
    public void onGetVersionUpdateSucceed(VersionEntity versionEntity) {
        // The entity's toString is both logged and used as the whole text of the remind dialog.
        Log.e("LWD", "请求成功：" + versionEntity.toString());
        DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig(versionEntity.toString()));
    }

    @Override
    public void onGetVersionUpdateError(String error) {
        Log.e("LWD", "请求失败：" + error);
        // The error string is logged and then shown unchanged in a remind dialog.
        DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig(error));
    }

    /**
     * The login, user info and IM sign callbacks belong to WelcomeView, but this screen leaves
     * them empty.
     */
    @Override
    public void onLogin(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void onLoginError(String msg) {

    }

    @Override
    public void onGetInfo(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void onGetInfoError(String msg) {

    }

    @Override
    public void onGetImSign(String imSign, String userId) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with ImageManager's select-images code is handled; other codes
        // and cancelled results are ignored.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            // An empty selection does nothing; otherwise only the first path is used, and the path
            // returned by compressImage, not the original one, is loaded into my_image_view.
            if (selectItems.size() > 0) {
                String path = selectItems.get(0);
                path = ImageManager.getInstance().compressImage(path);
                Log.e("LWD", "图片选择：" + path);
                SimpleDraweeView simpleDraweeView = findViewById(R.id.my_image_view);
                ImageLoaderProxy.loadImageFromFile(mContext, new File(path), simpleDraweeView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ImageManager's camera permission code is handled, and fewer than two results return
        // without any action.
        if (requestCode == ImageManager.REQUEST_PERMISSION_CAMERA_CODE) {
            // 需要两个授权结果
            if (grantResults.length < 2) return;
            //读写权限
            boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Only indices 0 and 1 are read and results beyond them are not checked; for example,
            // {GRANTED, DENIED} leads to the settings dialog rather than scanning.
            boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (readPermission && writePermission) {
                //如果同意，进行拍摄
                ImageManager.getInstance().startScannerTask(this, ACTION_REQUEST_EDITIMAGE);
            } else {
                // 没有权限，弹窗提醒前往设置界面设置权限
                String message = "缺少权限：拍照或录像";
                // The second text tells the user the settings path to this app's permissions;
                // confirming opens the system app-details page for this package through a
                // "package:" URI.
                DialogConfirmConfig config = new DialogConfirmConfig(message, "设置 -> 应用 -> " + getString(R.string.app_name) + " -> 权限");
                DialogManager.getInstance().showDialogConfirmDialog(mContext, config, new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        MainActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onDialogConfirmCancel() {
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent needs a matching onResume and onPause call for each period the screen is
        // visible, so these two overrides must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
