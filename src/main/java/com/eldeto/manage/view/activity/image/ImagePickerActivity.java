/*
 * Grid screen for picking local media. initView hands this screen's list to DataUtil and sets up
 * the grid; initEvent then starts a background MediaStore query whose rows replace the list's
 * contents on the main thread. Checkmarks add or remove paths in SelectionManager and number them
 * in selection order. Tapping a cell opens ImagePreActivity at that media index, and its result
 * either finishes the pick or refreshes the grid. The optional camera cell at position 0 takes a
 * photo into a file; if the file comes back non-empty, the photo is added and the screen returns
 * at once.
 */
package com.eldeto.manage.view.activity.image;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseActivity;
import com.manage.lib.manager.imagepicker.data.MediaFile;
import com.manage.lib.manager.imagepicker.manager.ConfigManager;
import com.manage.lib.manager.imagepicker.manager.SelectionManager;
import com.manage.lib.manager.imagepicker.provider.ImagePickerProvider;
import com.manage.lib.manager.imagepicker.utils.DataUtil;
import com.manage.lib.manager.imagepicker.utils.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择页：从 MediaStore 读出设备上的图片（按配置也读视频）放入 DataUtil，网格展示；
 * 勾选受 SelectionManager 的最大数量限制，点图进入 ImagePreActivity 预览；
 * 确定时以 RESULT_OK 返回 “selectItems”。配置了拍照时第一格为拍照，拍到的照片加入选择后直接返回。
 */
public class ImagePickerActivity extends BaseActivity {

    /**
     * Request codes that tell the preview result apart from the camera result in onActivityResult.
     */
    private static final int REQUEST_CODE_PREVIEW = 1;
    private static final int REQUEST_CODE_CAPTURE = 2;
    /**
     * Number of grid columns; onCreateViewHolder also divides the grid width by it to get the cell
     * height.
     */
    private static final int SPAN_COUNT = 4;

    private TextView mTvTitle, mTvCommit;
    private RecyclerView mRvImages;
    private PickerAdapter mAdapter;
    /**
     * 与预览页共用的列表（放入 DataUtil），预览页对选中序号的修改在这里可见
     */
    private List<MediaFile> mMediaFileList = new ArrayList<>();
    /**
     * Read once in initView; getItemCount and the position offset in onBindViewHolder both depend
     * on it, so they stay consistent with each other.
     */
    private boolean mShowCamera;
    /**
     * Target file of the last camera request, checked when that request's result arrives.
     */
    private String mPhotoPath;

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_image_picker;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);
        mRvImages = findViewById(R.id.rv_main_images);

        String title = ConfigManager.getInstance().getTitle();
        // A null or empty configured title falls back to the default heading.
        mTvTitle.setText(title == null || title.isEmpty() ? "选择图片" : title);
        mShowCamera = ConfigManager.getInstance().isShowCamera();

        // Handed over before any data loads; loadMedia later fills this same list object, so
        // DataUtil sees the rows.
        DataUtil.getInstance().setMediaData(mMediaFileList);
        mRvImages.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        mAdapter = new PickerAdapter();
        mRvImages.setAdapter(mAdapter);
        // Sets the button text before the grid fills, from whatever SelectionManager already
        // holds.
        updateCommitButton();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(v -> finish());
        mTvCommit.setOnClickListener(v -> commit());
        // Runs after initView, so the adapter already exists when the query finishes.
        loadMedia();
    }

    /**
     * 子线程查询 MediaStore，回到主线程刷新网格
     */
    private void loadMedia() {
        // The query runs off the main thread; only the list update and the redraw go back to it.
        new Thread(() -> {
            List<MediaFile> mediaFiles = queryMedia();
            runOnUiThread(() -> {
                // Skips the update once the screen is finishing, so a slow query does not touch a
                // closing screen.
                if (isFinishing()) return;
                // The list is cleared and refilled rather than replaced, which keeps the reference
                // DataUtil holds valid.
                mMediaFileList.clear();
                mMediaFileList.addAll(mediaFiles);
                mAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * 只显示视频时读视频；图片、视频都显示时两者按时间倒序混排；两者都不显示时按只显示图片处理
     */
    private List<MediaFile> queryMedia() {
        boolean showVideo = ConfigManager.getInstance().isShowVideo();
        // Images are read unless only videos are wanted. Image on gives images and video on gives
        // videos, while both off still lists images.
        boolean showImage = ConfigManager.getInstance().isShowImage() || !showVideo;
        List<MediaFile> mediaFiles = new ArrayList<>();
        if (showImage) {
            mediaFiles.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false));
        }
        if (showVideo) {
            mediaFiles.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true));
        }
        // Each query already comes newest first, but when both types are present the two lists are
        // merged by date so images and videos interleave, newest first.
        Collections.sort(mediaFiles, (o1, o2) -> Long.compare(o2.getDateToken(), o1.getDateToken()));
        return mediaFiles;
    }

    private List<MediaFile> query(Uri uri, boolean isVideo) {
        List<MediaFile> mediaFiles = new ArrayList<>();
        // Column order matters: 0 is the path, 1 the MIME type, 2 the date added and 3 the
        // duration, which only the video projection has.
        String[] projection = isVideo
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};
        // The selection clause leaves out rows of size 0, and the sort order returns the newest
        // rows first.
        Cursor cursor = getContentResolver().query(uri, projection, MediaStore.MediaColumns.SIZE + ">0", null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) return mediaFiles;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped.
                if (path == null) continue;
                MediaFile mediaFile = new MediaFile();
                mediaFile.setPath(path);
                mediaFile.setMime(cursor.getString(1));
                mediaFile.setDateToken(cursor.getLong(2));
                // Only videos read column 3, since the image projection has only three columns.
                if (isVideo) mediaFile.setDuration(cursor.getLong(3));
                mediaFiles.add(mediaFile);
            }
        } finally {
            // Closed in finally so that an exception while reading rows does not leak the cursor.
            cursor.close();
        }
        return mediaFiles;
    }

    /**
     * 勾选/取消勾选。编号规则同预览页：取消时排在后面的序号各减一，新选中的序号为已选数 +1
     */
    private void toggleSelect(MediaFile mediaFile) {
        SelectionManager selectionManager = SelectionManager.getInstance();
        ArrayList<String> selectPaths = selectionManager.getSelectPaths();
        String path = mediaFile.getPath();
        // -1 means the path is not selected yet.
        int index = selectPaths.indexOf(path);
        // The single-type rule only blocks new picks, and only when something is already chosen;
        // it compares against the first selected path, and deselecting is never blocked here.
        if (index == -1 && ConfigManager.getInstance().isSingleType()
                && !selectPaths.isEmpty() && !SelectionManager.isCanAddSelectionPaths(path, selectPaths.get(0))) {
            Toast.makeText(this, getString(R.string.single_type_choose), Toast.LENGTH_SHORT).show();
            return;
        }
        if (index != -1) {
            // Renumbers the rest: with A as 1, B as 2 and C as 3, removing B sets C to 2 and B to
            // 0.
            int selectIndex = mediaFile.getSelectIndex();
            for (MediaFile file : mMediaFileList) {
                if (file.getSelectIndex() > selectIndex) file.setSelectIndex(file.getSelectIndex() - 1);
            }
            mediaFile.setSelectIndex(0);
            selectionManager.addImageToSelectList(path);
        } else if (selectionManager.addImageToSelectList(path)) {
            // Numbered from the selection size read after the add call.
            mediaFile.setSelectIndex(selectPaths.size());
        } else {
            // A false add shows the maximum-count toast and leaves the grid unchanged.
            showMaxToast();
            return;
        }
        // The whole grid is redrawn because renumbering can change the badges of several cells.
        mAdapter.notifyDataSetChanged();
        updateCommitButton();
    }

    private void showMaxToast() {
        Toast.makeText(this, String.format(getString(R.string.select_image_max), SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT).show();
    }

    private void updateCommitButton() {
        // Zero selected shows the plain confirm text; otherwise the text includes the count.
        int selectCount = SelectionManager.getInstance().getSelectPaths().size();
        if (selectCount == 0) {
            mTvCommit.setText(getString(R.string.confirm));
        } else {
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        }
    }

    /**
     * 有选中时返回选中路径，否则提示
     */
    private void commit() {
        ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
        if (selectPaths.isEmpty()) {
            Toast.makeText(this, "请勾选图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // A copy of the selection list is returned, not the list itself.
        intent.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(selectPaths));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * position is the media list index, already shifted past the camera cell.
     */
    private void openPreview(int position) {
        Intent intent = new Intent(mContext, ImagePreActivity.class);
        intent.putExtra(ImagePreActivity.IMAGE_POSITION, position);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * 拍照：照片写入 DCIM/Camera，经 FileProvider 交给相机应用
     */
    private void openCamera() {
        // Checked before any file is created, so a full selection never opens the camera.
        if (SelectionManager.getInstance().getSelectPaths().size() >= SelectionManager.getInstance().getMaxCount()) {
            showMaxToast();
            return;
        }
        // Creates DCIM/Camera under external storage if it does not exist.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named from a timestamp to the second, so two shots taken in the same second would get
        // the same name.
        File photo = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        mPhotoPath = photo.getAbsolutePath();
        // The file is passed on as a FileProvider content URI; the next lines ask the camera to
        // write there and grant it read and write access.
        Uri photoUri = FileProvider.getUriForFile(this, ImagePickerProvider.getFileProviderName(this), photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            showToast("未找到相机应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW) {
            // 预览页确定即完成选择；返回则带回预览页里改动的勾选
            if (resultCode == RESULT_OK) {
                // The preview's confirm finishes the pick with the same empty check as the commit
                // button.
                commit();
            } else {
                // Back from the preview, the grid and the count are refreshed to show any checks
                // changed there.
                mAdapter.notifyDataSetChanged();
                updateCommitButton();
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // With no pending capture path, there is nothing to handle.
            File photo = mPhotoPath == null ? null : new File(mPhotoPath);
            // Success needs RESULT_OK and a non-empty file; the photo is then added and the screen
            // returns right away.
            if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
                SelectionManager.getInstance().addImageToSelectList(mPhotoPath);
                commit();
            } else if (photo != null && photo.exists() && photo.length() == 0) {
                photo.delete();
            }
        }
    }

    private static String formatDuration(long duration) {
        // Milliseconds to mm:ss: 75000 ms is 75 s, shown as 01:15. Minutes are not capped, so
        // 3725000 ms shows 62:05.
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 网格适配器；有拍照格时它占第 0 格，媒体下标为位置减一
     */
    private class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.Holder> {

        /**
         * Created once in the constructor and shared by every cell: a filled blue circle for
         * checked items, and a translucent circle with a white ring for unchecked ones.
         */
        private final GradientDrawable mCheckedBg;
        private final GradientDrawable mUncheckedBg;

        PickerAdapter() {
            mCheckedBg = new GradientDrawable();
            mCheckedBg.setShape(GradientDrawable.OVAL);
            mCheckedBg.setColor(Color.parseColor("#0078FF"));
            mUncheckedBg = new GradientDrawable();
            mUncheckedBg.setShape(GradientDrawable.OVAL);
            mUncheckedBg.setColor(Color.parseColor("#33000000"));
            mUncheckedBg.setStroke(3, Color.WHITE);
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera when it is shown.
            return mMediaFileList.size() + (mShowCamera ? 1 : 0);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false);
            // 正方形格子
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Cell height is the grid's measured width split by the column count, matching the
            // column width so cells come out square.
            params.height = parent.getMeasuredWidth() / SPAN_COUNT;
            view.setLayoutParams(params);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // A recycled holder may have shown media before, so the camera cell hides the badge
            // and the duration and clears the image.
            if (mShowCamera && position == 0) {
                holder.mCamera.setVisibility(View.VISIBLE);
                holder.mCheck.setVisibility(View.GONE);
                holder.mDuration.setVisibility(View.GONE);
                holder.mImage.setImageDrawable(null);
                holder.itemView.setOnClickListener(v -> openCamera());
                return;
            }
            // With the camera cell present, position 1 maps to media index 0.
            int mediaPosition = mShowCamera ? position - 1 : position;
            MediaFile mediaFile = mMediaFileList.get(mediaPosition);
            // Hides the camera label that a recycled holder may still show.
            holder.mCamera.setVisibility(View.GONE);
            ImageLoader imageLoader = ConfigManager.getInstance().getImageLoader();
            // Without a configured ImageLoader, the cell's image is not set here.
            if (imageLoader != null) {
                imageLoader.loadImage(holder.mImage, mediaFile.getPath());
            }
            // isImageIndex gives the zero-based place in the selection, or -1; the badge shows
            // that place plus one, so place 1 shows 2.
            int index = SelectionManager.getInstance().isImageIndex(mediaFile.getPath());
            holder.mCheck.setVisibility(View.VISIBLE);
            if (index != -1) {
                holder.mCheck.setText(String.valueOf(index + 1));
                holder.mCheck.setBackground(mCheckedBg);
            } else {
                holder.mCheck.setText("");
                holder.mCheck.setBackground(mUncheckedBg);
            }
            // Only items with a positive duration show the length badge.
            if (mediaFile.getDuration() > 0) {
                holder.mDuration.setVisibility(View.VISIBLE);
                holder.mDuration.setText(formatDuration(mediaFile.getDuration()));
            } else {
                holder.mDuration.setVisibility(View.GONE);
            }
            // The badge toggles selection, while a tap anywhere else on the cell opens the
            // preview.
            holder.mCheck.setOnClickListener(v -> toggleSelect(mediaFile));
            holder.itemView.setOnClickListener(v -> openPreview(mediaPosition));
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView mImage;
            TextView mCamera, mCheck, mDuration;

            Holder(@NonNull View itemView) {
                super(itemView);
                mImage = itemView.findViewById(R.id.iv_item_image);
                mCamera = itemView.findViewById(R.id.tv_item_camera);
                mCheck = itemView.findViewById(R.id.tv_item_check);
                mDuration = itemView.findViewById(R.id.tv_item_duration);
            }
        }
    }
}
