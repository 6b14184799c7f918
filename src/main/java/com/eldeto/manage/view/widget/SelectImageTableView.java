/*
 * Keeps an ordered list of picked images and shows it as a grid of square tiles in a
 * TagFlowLayout. While the image count is below the maximum, the list ends with a sentinel entry
 * that is drawn as an "add" tile. addImage, both deleteImage variants and setInit edit that list
 * and then rebuild or refresh the adapter. refreshUpload and uploadError record each image's
 * upload result (0 pending, 1 done, 2 failed). getUploadUrl, isUploadComplete and getSelectImage
 * read the list back and skip the sentinel. ItemTagAdapter inflates the tiles and collects the
 * image tile views, which the full-screen viewer animates from.
 */
package com.eldeto.manage.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.manage.lib.base.BaseView;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.SelectImageEntity;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.view.RoundAngleImageView;
import com.manage.lib.view.image.AnimImageShowActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectImageTableView extends BaseView {
    private int mRowSpace;
    /**
     * Side length of each square tile in pixels, worked out in initAttrs from the screen width.
     */
    private int mImageSize;
    private int mMaxNumber;
    private int mRowNumber;
    /**
     * Image entries in display order, normally followed by at most one add-tile sentinel.
     * ItemTagAdapter depends on this order.
     */
    private ArrayList<SelectImageEntity> mSelectImage;

    private TagFlowLayout mImageList;
    /**
     * Meant to map an image path to its loading overlay, which refreshUpload fades out. It is
     * emptied each time the adapter is rebuilt.
     */
    private HashMap<String, View> mLoadViews = new HashMap<String, View>();
    private ImageDetListener mImageDetListener;
    /**
     * An entry whose title equals this is the add tile. Entries with any other or empty title are
     * treated as images.
     */
    private final String ADD_VALUE = "addViewButton";

    /**
     * Without attributes, initAttrs gives the defaults: 9 images, 3 per row.
     */
    public SelectImageTableView(@NonNull Context context) {
        super(context);
        initAttrs(null);
    }

    public SelectImageTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SelectImageTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SelectImageTableView);
        // maxNumber is the maximum count (default 9), rowNumber is tiles per row (default 3).
        mMaxNumber = typedArray.getInteger(R.styleable.SelectImageTableView_maxNumber, 9);
        mRowNumber = typedArray.getInteger(R.styleable.SelectImageTableView_rowNumber, 3);
        typedArray.recycle();
        mRowSpace = DensityUtil.dp2px(mContext, 8.0f);
        // Subtracts 16dp on each side plus 8dp between neighbouring tiles. With 3 per row that is
        // 32 + 16 = 48dp.
        int padding = DensityUtil.dp2px(mContext, 16 * 2 + 8 * (mRowNumber - 1));
        // The division is done on ints before the multiply, so the remainder is dropped. Example:
        // 1080px screen at density 3 gives a padding of 144px, and (1080 - 144) / 3 = 312px per
        // tile.
        mImageSize = (int) ((DensityUtil.getScreenWidth(mContext) - padding) / mRowNumber * 1.0f);
        mSelectImage = new ArrayList<>();
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_image_table;
    }

    @Override
    protected void initView(View view) {
        mImageList = view.findViewById(R.id.imageList);
    }

    @Override
    protected void initEvent(View view) {

    }

    /**
     * 选择图片后添加图片
     * @param imagePaths
     */
    public void addImage(List<String> imagePaths) {
        // The add tile is removed first so the new images are appended after the existing ones,
        // and initAddButton then puts a single add tile back at the end.
        Iterator<SelectImageEntity> iter_entity = mSelectImage.iterator();
        while (iter_entity.hasNext()) {
            SelectImageEntity entity = iter_entity.next();
            if (!StringUtils.isEmpty(entity.getTitle()) && entity.getTitle().equals(ADD_VALUE)) {
                iter_entity.remove();
            }
        }
        for (String path : imagePaths) {
            SelectImageEntity entity = new SelectImageEntity();
            entity.setPath(path);
            entity.setUploadComplete(0);
            // A path that was already picked inherits the earlier entry's url and is marked
            // uploaded, so it is not counted as pending again.
            for (SelectImageEntity selectImage : mSelectImage) {
                if (path != null && path.equals(selectImage.getPath())) {
                    entity.setUrl(selectImage.getUrl());
                    entity.setUploadComplete(1);
                    break;
                }
            }
            mSelectImage.add(entity);
        }
        initAddButton();
    }

    /**
     * 删除某一个点上的照片
     * @param index
     */
    public void deleteImage(int index) {
        // An index past the end removes nothing, but the add tile and refresh steps still run.
        if (mSelectImage.size() > index) {
            mSelectImage.remove(index);
        }
        if (mSelectImage.size() < mMaxNumber) {
            // The add tile is appended only when the last entry is not already the add tile, so
            // deleting below the limit never produces two of them.
            if (mSelectImage.size() > 0) {
                if (!TextUtils.equals(mSelectImage.get(mSelectImage.size()-1).getTitle(), ADD_VALUE)) {
                    SelectImageEntity entity = new SelectImageEntity();
                    entity.setTitle(ADD_VALUE);
                    mSelectImage.add(entity);
                }
            } else {
                SelectImageEntity entity = new SelectImageEntity();
                entity.setTitle(ADD_VALUE);
                mSelectImage.add(entity);
            }
        }
        // Refreshes the existing adapter instead of building a new one as initAddButton does, with
        // its image count and tiles recounted for the viewer.
        ((ItemTagAdapter) mImageList.getAdapter()).itemNotifyDataChanged();
    }

    /**
     * 清空已选图片，并重新添加新增按钮
     */
    public void deleteImage() {
        // Every pass removes the current first entry, so each later entry shifts to index 0 in
        // turn. Example: [A, B, add] loses A, then B, then the add tile, which empties the list.
        Iterator<SelectImageEntity> iter = mSelectImage.iterator();
        while (iter.hasNext()) {
            SelectImageEntity entity = iter.next();
            if (!StringUtils.isEmpty(entity.getTitle()) && entity.getTitle().equals(ADD_VALUE)) {
                iter.remove();
            } else {
                if (mSelectImage.indexOf(entity) == 0) {
                    iter.remove();
                }
            }
        }
        initAddButton();
    }

    /**
     * 添加新增图片的按钮
     */
    public void initAddButton() {
        // No check is made for an existing add tile, so callers remove it before calling this.
        // Once the list reaches mMaxNumber, no add tile is shown.
        boolean isAdd = mSelectImage.size() < mMaxNumber;
        if (isAdd) {
            SelectImageEntity entity = new SelectImageEntity();
            entity.setTitle(ADD_VALUE);
            mSelectImage.add(entity);
        }
        mLoadViews.clear();
        mImageList.removeAllViews();
        // A new adapter recounts the image tiles from mSelectImage, which is why this rebuild
        // follows every structural change.
        mImageList.setAdapter(new ItemTagAdapter(mSelectImage));
    }

    /**
     * 设置初始化数据
     * @param selectImage
     */
    public void setInit(ArrayList<SelectImageEntity> selectImage) {
        if (null != selectImage) {
            // The caller's list is kept by reference, so the add tile and later edits are written
            // into that same list.
            mSelectImage = selectImage;
            initAddButton();
        }
    }

    /**
     * 刷新图片上传状态
     * @param path
     * @param url
     */
    public void refreshUpload(String path, String url) {
        for (SelectImageEntity entity : mSelectImage) {
            // path is dereferenced, so it must not be null. Every entry with this path is marked
            // uploaded, duplicates included.
            if (path.equals(entity.getPath())) {
                entity.setUrl(url);
                entity.setUploadComplete(1);
            }
        }
        View loadView = mLoadViews.get(path);
        if (null != loadView) {
            // Fades the overlay from fully opaque to invisible over 100 ms. The view itself stays
            // in the layout.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(loadView, "alpha", 1f, 0f);
            alpha.setDuration(100);
            alpha.start();
        }
    }

    /**
     * 图片上传出错
     * @param path
     */
    public void uploadError(String path) {
        for (SelectImageEntity entity : mSelectImage) {
            if (entity.getPath() != null && entity.getPath().equals(path)) {
                // Only the status changes. Any url the entry already had is kept, so getUploadUrl
                // still returns it.
                entity.setUploadComplete(2);
            }
        }
    }

    /**
     * 获取上传地址链接
     * @return
     */
    public ArrayList<String> getUploadUrl() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i=0; i<mSelectImage.size(); i++) {
            SelectImageEntity entity = mSelectImage.get(i);
            // Entries without a url are skipped, so the result can be shorter than the image count
            // and holds no gaps.
            if (!StringUtils.isEmpty(entity.getUrl())) {
                urls.add(entity.getUrl());
            }
        }
        return urls;
    }

    /**
     * 所有照片是否上传完毕
     * @return
     */
    public boolean isUploadComplete() {
        int addButtonNumber = 0;
        for (SelectImageEntity entity : mSelectImage) {
            String title = entity.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            if (title.equals(ADD_VALUE)) {
                addButtonNumber++;
            }
        }
        // 选择图片上传的数量
        int imageNumber = mSelectImage.size() - addButtonNumber;
        // 上传图片的数量
        int uploadComplete = getUploadUrl().size();
        // An empty selection never counts as complete. Example: 3 images with 2 urls gives false,
        // and 3 with 3 gives true.
        if (0 == imageNumber || 0 == uploadComplete) {
            return false;
        }
        return imageNumber <= uploadComplete;
    }

    /**
     * 获取图片上传信息
     * @return
     */
    public ArrayList<SelectImageEntity> getSelectImage() {
        ArrayList<SelectImageEntity> imageEntities = new ArrayList<>();
        for (SelectImageEntity entity : mSelectImage) {
            String title = entity.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            // The returned list is new, but it holds the same entry objects as mSelectImage.
            if (!title.equals(ADD_VALUE)) {
                imageEntities.add(entity);
            }
        }
        return imageEntities;
    }

    /**
     * TagFlowLayout 创建内容子视图
     */
    public class ItemTagAdapter extends TagAdapter<SelectImageEntity> {
        /**
         * Number of image entries, excluding add tiles. It sizes views and the url array passed to
         * the viewer.
         */
        int viewNumber;
        View[] views;

        public ItemTagAdapter(List<SelectImageEntity> datas) {
            super(datas);
            int addButtonNumber = 0;
            // The count is taken from mSelectImage rather than datas. The two match because
            // initAddButton passes mSelectImage.
            for (SelectImageEntity entity : mSelectImage) {
                String title = entity.getTitle();
                if (StringUtils.isEmpty(title)) {
                    title = "";
                }
                if (title.equals(ADD_VALUE)) {
                    addButtonNumber++;
                }
            }
            viewNumber = mSelectImage.size() - addButtonNumber;
            views = new View[viewNumber];
        }

        @Override
        public View getView(FlowLayout parent, int position, SelectImageEntity image) {
            View inflate = mFromInflater.inflate(R.layout.item_release_image, parent, false);
            RelativeLayout seekView = inflate.findViewById(R.id.seek_view);
            RelativeLayout progressView = inflate.findViewById(R.id.progress);
            RoundAngleImageView seekImage = inflate.findViewById(R.id.seek_image);
            ImageView deleteButton = inflate.findViewById(R.id.delete_button);
            progressView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) seekView.getLayoutParams();
            params.width = mImageSize;
            params.height = mImageSize;

            // Tiles in the first column get no left margin and the others get mRowSpace. With 3
            // per row, positions 0, 3 and 6 start each row, and every tile has mRowSpace below it.
            params.setMargins(position % mRowNumber == 0 ? 0 : mRowSpace, 0, 0, mRowSpace);
            seekView.setLayoutParams(params);
            String title = image.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            if (title.equals(ADD_VALUE)) {
                deleteButton.setVisibility(View.GONE);
                seekImage.setImageResource(R.mipmap.ic_suggest_add);
                seekImage.setOnClickListener(v -> {
                    // mContext must be an Activity for this cast, and the picker is given
                    // mMaxNumber as its limit.
                    ImageManager.getInstance().showCameraDialog((Activity) mContext, mMaxNumber);
                });
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(v -> {
                    // Removes by adapter position, then notifies the listener only after the list
                    // and adapter are updated.
                    deleteImage(position);
                    if (null != mImageDetListener) {
                        mImageDetListener.onDetImageListener();
                    }
                });
                // A local path takes precedence. An entry restored through setInit with only a url
                // is loaded from that url.
                if (StringUtils.isEmpty(image.getPath())) {
                    ImageLoaderProxy.loadHeaderImageFromUrl(mContext, image.getUrl(), seekImage);
                } else {
                    ImageLoaderProxy.loadHeaderImageFromUrl(mContext, image.getPath(), seekImage);
                }
                seekImage.setOnClickListener(v -> {
                    // The viewer gets the first viewNumber entries, which assumes the add tile sits
                    // after all images: each its local path, or its url when it has none.
                    String[] imageUrl = new String[viewNumber];
                    for (int i=0; i<imageUrl.length; i++) {
                        SelectImageEntity entity = mSelectImage.get(i);
                        imageUrl[i] = StringUtils.isEmpty(entity.getPath()) ? entity.getUrl() : entity.getPath();
                    }
                    AnimImageShowActivity.startImageActivity(((Activity)mContext), views, imageUrl, position);
                });

                image.getUploadComplete();
                // Indexing views by position works only while image tiles come before the add
                // tile, so image positions run from 0 to viewNumber - 1.
                views[position] = inflate;
            }
            return inflate;
        }

        public void itemNotifyDataChanged() {
            int addButtonNumber = 0;
            for (SelectImageEntity entity : mSelectImage) {
                String title = entity.getTitle();
                if (StringUtils.isEmpty(title)) {
                    title = "";
                }
                if (title.equals(ADD_VALUE)) {
                    addButtonNumber++;
                }
            }
            // Recounted here because deleteImage changes the list size without building a new
            // adapter.
            viewNumber = mSelectImage.size() - addButtonNumber;
            views = new View[viewNumber];
            notifyDataChanged();
        }
    }

    /**
     * 图片删除监听器
     */
    public interface ImageDetListener {
        /**
         * Called after a tile's delete button has removed its image and refreshed the grid.
         */
        void onDetImageListener();
    }

    /**
     * 设置监听器
     * @param imageDetListener
     */
    public void setImageDetListener(ImageDetListener imageDetListener) {
        // Only one listener is kept. A later call replaces it, and null stops the notifications.
        mImageDetListener = imageDetListener;
    }
}
