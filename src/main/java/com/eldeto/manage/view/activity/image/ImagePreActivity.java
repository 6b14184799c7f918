/*
 * Full-screen preview of the media list held by DataUtil, with a thumbnail strip below it and
 * controls to select items or play videos. getData runs at the end of initEvent, after every
 * listener is attached. It hands one shared MediaFile list to both the pager adapter and the
 * thumbnail adapter, so rank changes made on the items show in both. Page changes and thumbnail
 * taps keep the pager, strip, title counter, check badge and commit label in step. Selection state
 * lives in SelectionManager; this screen reads it to draw the badge and commit label, and returns
 * RESULT_OK only while something is selected.
 */
package com.eldeto.manage.view.activity.image;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseActivity;
import com.manage.lib.manager.imagepicker.adapter.ImagePreViewAdapter;
import com.manage.lib.manager.imagepicker.adapter.SmallImageAdapter;
import com.manage.lib.manager.imagepicker.data.MediaFile;
import com.manage.lib.manager.imagepicker.manager.ConfigManager;
import com.manage.lib.manager.imagepicker.manager.SelectionManager;
import com.manage.lib.manager.imagepicker.provider.ImagePickerProvider;
import com.manage.lib.manager.imagepicker.utils.DataUtil;
import com.manage.lib.manager.imagepicker.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreActivity extends BaseActivity {


    private HackyViewPager mViewPager;
    private ImageView mIvPlay;
    private List<MediaFile> mMediaFileList;
    private TextView mTvTitle, mTvCommit, mHintVideo;
    private TextView mIvPreCheck;
    /**
     * Intent extra key for the page to open first; getData reads it with a default of 0.
     */
    public final static String IMAGE_POSITION = "imagePosition";
    private int mPosition = 0;
    private SmallImageAdapter mSmallImageAdapter;
    private RecyclerView mSmallImageList;
    private LinearLayout mEditButton;
    private ImagePreViewAdapter mImagePreViewAdapter;
    /**
     * Set by updateCommitButton; the commit click only finishes with RESULT_OK while it is true.
     */
    private boolean mHasSelection;

    @Override
    protected String initTitle() {
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pre_image;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);
        mIvPlay = findViewById(R.id.iv_main_play);
        mViewPager = findViewById(R.id.vp_main_preImage);
        mIvPreCheck = findViewById(R.id.iv_item_check);
        mHintVideo = findViewById(R.id.hint_video);
        mEditButton = findViewById(R.id.edit_button);
        mSmallImageList = findViewById(R.id.smallImageList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout for the thumbnail strip; onPageSelected scrolls it to follow the
        // pager.
        mSmallImageList.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener((v) -> {
            finish();
        });

        mEditButton.setOnClickListener(v -> {
            int currentItem = mViewPager.getCurrentItem();
            MediaFile mMediaFile = mMediaFileList.get(currentItem);
            // Only items with a positive duration count as videos here; the toast shows whole
            // seconds, e.g. 75500 ms gives 75.
            if (mMediaFile.getDuration() > 0) {
                showToast("编辑视频:" + (mMediaFile.getDuration() / 1000));
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the title shows position + 1, e.g. the first of 5
                // items reads "1/5".
                mTvTitle.setText(String.format("%d/%d", position + 1, mMediaFileList.size()));
                // setIvPlayShow runs before updateCommitButton, which then sets the commit label
                // again from the selection count.
                setIvPlayShow(mMediaFileList.get(position));
                updateCommitButton();
                updateSelectButton(mMediaFileList.get(position).getPath());
                mSmallImageList.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIvPreCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-type mode the current item is checked against the first selected path,
                // and a mismatch stops the toggle before any rank changes.
                if (ConfigManager.getInstance().isSingleType()) {
                    ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
                    if (!selectPaths.isEmpty() && !SelectionManager.isCanAddSelectionPaths(mMediaFileList.get(mViewPager.getCurrentItem()).getPath(), selectPaths.get(0))) {
                        Toast.makeText(ImagePreActivity.this, getString(R.string.single_type_choose), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                MediaFile mediaFile = mMediaFileList.get(mViewPager.getCurrentItem());
                int index = SelectionManager.getInstance().getSelectPaths().indexOf(mediaFile.getPath());
                // Already selected: every item ranked after this one moves up a rank and this one
                // drops to 0, e.g. ranks 1, 2, 3 with rank 2 removed leave 1 and 2. Not selected:
                // it takes the next rank, selected count + 1.
                if (index != -1) {
                    int selectIndex = mediaFile.getSelectIndex();
                    for (int i = 0; i < mMediaFileList.size(); i++) {
                        MediaFile file = mMediaFileList.get(i);
                        int fileSelectIndex = file.getSelectIndex();
                        if (fileSelectIndex > selectIndex) file.setSelectIndex(fileSelectIndex - 1);

                    }
                    mediaFile.setSelectIndex(0);
                } else {
                    mediaFile.setSelectIndex(SelectionManager.getInstance().getSelectPaths().size() + 1);
                }
                // A false result means the manager refused the path; the rank just given is reset
                // to 0 and a toast shows the maximum.
                boolean isAdd = SelectionManager.getInstance().addImageToSelectList(mMediaFileList.get(mViewPager.getCurrentItem()).getPath());
                if (isAdd) {
                    updateSelectButton(mMediaFileList.get(mViewPager.getCurrentItem()).getPath());
                    updateCommitButton();
                } else {
                    mediaFile.setSelectIndex(0);
                    Toast.makeText(ImagePreActivity.this, String.format(getString(R.string.select_image_max), SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT).show();
                }
                // Thumbnails read the select ranks from the shared list, so they are redrawn after
                // every toggle, refused ones included.
                mSmallImageAdapter.notifyDataSetChanged();

            }
        });

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHasSelection) {
                    // The Intent carries no data; the chosen paths stay in SelectionManager.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Toast.makeText(ImagePreActivity.this, "请勾选图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri imageUri;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                imageUri = FileProvider.getUriForFile(ImagePreActivity.this, ImagePickerProvider.getFileProviderName(ImagePreActivity.this), new File(mMediaFileList.get(mViewPager.getCurrentItem()).getPath()));
                intent.setDataAndType(imageUri, "video/*");
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(intent);
            }
        });
        // Runs last so the page listener and click handlers exist before the adapters and the
        // first position are set.
        getData();
    }


    protected void getData() {
        mMediaFileList = DataUtil.getInstance().getMediaData();
        mPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        mTvTitle.setText(String.format("%d/%d", mPosition + 1, mMediaFileList.size()));
        mImagePreViewAdapter = new ImagePreViewAdapter(this, mMediaFileList);
        mViewPager.setAdapter(mImagePreViewAdapter);
        // The first page's controls are then set up directly below rather than through a
        // page-change callback.
        mViewPager.setCurrentItem(mPosition);

        mSmallImageAdapter = new SmallImageAdapter(mContext, mMediaFileList);
        // Tapping a thumbnail moves the pager, which goes through onPageSelected just like a
        // swipe.
        mSmallImageAdapter.setItemListener(position -> mViewPager.setCurrentItem(position));
        mSmallImageList.setAdapter(mSmallImageAdapter);

        setIvPlayShow(mMediaFileList.get(mPosition));

        updateSelectButton(mMediaFileList.get(mPosition).getPath());
        updateCommitButton();
    }

    /**
     * mHasSelection gates the confirm button. Zero selected clears it; any count up to the maximum
     * sets it and shows the count. A count above the maximum leaves both unchanged.
     */
    private void updateCommitButton() {
        int maxSelectCount = SelectionManager.getInstance().getMaxCount();
        int selectCount = SelectionManager.getInstance().getSelectPaths().size();
        if (selectCount == 0) {
            mHasSelection = false;
            mTvCommit.setText(getString(R.string.confirm));
        } else if (selectCount < maxSelectCount) {
            mHasSelection = true;
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        } else if (selectCount == maxSelectCount) {
            mHasSelection = true;
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        }
    }

    private void updateSelectButton(String path) {
        // isImageIndex gives a zero-based place in the selection or -1; a selected item shows its
        // one-based order, e.g. index 0 shows "1".
        int index = SelectionManager.getInstance().isImageIndex(path);
        if (index != -1) {
            mIvPreCheck.setText(String.valueOf(index + 1));
            mIvPreCheck.setBackgroundResource(R.drawable.base_round_30_0078ff);
        } else {
            mIvPreCheck.setText("");
            mIvPreCheck.setBackgroundResource(R.mipmap.icon_image_checked_un);
        }
    }

    private void setIvPlayShow(MediaFile mMediaFile) {
        // Durations are in milliseconds and compared after integer division: 61000 ms is 61 s and
        // shows the hint and "编辑", while 60999 ms is 60 s and counts as short.
        if (mMediaFile.getDuration() > 0) {
            mIvPlay.setVisibility(View.VISIBLE);
            // Video pages hide the check badge, so a video cannot be toggled from this screen.
            mIvPreCheck.setVisibility(View.GONE);
            if ((mMediaFile.getDuration() / 1000) > 60) {
                mTvCommit.setText("编辑");
                mHintVideo.setVisibility(View.VISIBLE);
            } else {
                mTvCommit.setText("添加");
                mHintVideo.setVisibility(View.GONE);
            }
        } else {
            mTvCommit.setText("添加");
            mIvPlay.setVisibility(View.GONE);
            mHintVideo.setVisibility(View.GONE);
            mIvPreCheck.setVisibility(View.VISIBLE);
        }
    }
}
