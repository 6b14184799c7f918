/*
 * Shows picked images in a TagFlowLayout grid and tracks the upload state of each image. The cells
 * are square and sized so that mRowNumber of them fill the screen width. Callers add paths with
 * addImage or hand over a whole list with setInit, and both rebuild the adapter through
 * initAddButton. refreshUpload and uploadError update the matching entries as uploads end.
 * getUploadUrl, isUploadComplete and getSelectImage read the entries back, and the last two skip
 * entries titled ADD_VALUE. The adapter draws those entries as an add cell that opens the camera
 * dialog.
 */
package com.eldeto.manage.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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

public class SelectImageTableView2 extends BaseView {

    /**
     * Has no field initializer, so the value initView sets while the BaseView constructor runs is
     * kept. An initializer here would run after super() returns and reset it to null.
     */
    private TagFlowLayout mImageList;
    /**
     * Holds both image entries and ADD_VALUE entries. setInit may replace it with the caller's own
     * list instance.
     */
    private ArrayList<SelectImageEntity> mSelectImage;
    /**
     * Cap on the number of entries. The add cell's click passes the remaining room from this cap
     * to the camera dialog.
     */
    private int mMaxNumber;
    private int mRowNumber;
    private int mRowSpace;
    private int mImageSize;

    /**
     * Keyed by local path; refreshUpload fades out the view stored for a path. initAddButton
     * clears it on every adapter rebuild.
     */
    private HashMap<String, View> mLoadViews = new HashMap<>();

    /**
     * Title that marks an add-button entry in mSelectImage; such entries are left out of image
     * counts.
     */
    private final String ADD_VALUE = "addViewButton";
    private ImageDetListener mImageDetListener;

    /**
     * Without attributes, initAttrs gives the defaults: 9 images, 3 per row.
     */
    public SelectImageTableView2(@NonNull Context context) {
        super(context);
        initAttrs(null);
    }

    public SelectImageTableView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SelectImageTableView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_image_table;
    }

    @Override
    protected void initEvent(View view) {
    }

    /**
     * Runs after BaseView.init, because super() runs first, so mContext is already set. maxNumber
     * is the maximum count (default 9) and rowNumber is columns per row (default 3).
     */
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SelectImageTableView);
        mMaxNumber = typedArray.getInteger(R.styleable.SelectImageTableView_maxNumber, 9);
        mRowNumber = typedArray.getInteger(R.styleable.SelectImageTableView_rowNumber, 3);
        typedArray.recycle();

        // The width left for images is the screen width minus (columns − 1) gaps of 8dp and 32dp
        // more, split evenly. With 3 columns that is 48dp; if dp2px(48) gives 144 on a 1080px
        // screen, each cell is (1080 − 144) / 3 = 312px.
        mRowSpace = DensityUtil.dp2px(mContext, 8);
        int space = DensityUtil.dp2px(mContext, (mRowNumber - 1) * 8 + 32);
        mImageSize = (int) (1f * ((DensityUtil.getScreenWidth(mContext) - space)) / mRowNumber);

        mSelectImage = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {
        mImageList = view.findViewById(R.id.imageList);
    }

    public void addImage(List<String> urls) {
        // Strips ADD_VALUE entries first; existing image entries stay in the list.
        Iterator<SelectImageEntity> iterator = mSelectImage.iterator();
        while (iterator.hasNext()) {
            SelectImageEntity next = iterator.next();
            if (!StringUtils.isEmpty(next.getTitle()) && next.getTitle().equals(ADD_VALUE)) {
                iterator.remove();
            }
        }
        for (String path : urls) {
            SelectImageEntity imageEntity = new SelectImageEntity();
            imageEntity.setPath(path);
            imageEntity.setUploadComplete(0);
            // Copies the url from an existing entry with the same path and sets state 1, the same
            // state refreshUpload sets. Example: with [A(url u)], addImage([A, B]) gives [A, A(u,
            // 1), B(0)], because old entries are not removed.
            for (SelectImageEntity imageEntityTemp : mSelectImage) {
                if (path != null && path.equals(imageEntityTemp.getPath())) {
                    imageEntity.setUrl(imageEntityTemp.getUrl());
                    imageEntity.setUploadComplete(1);
                    break;
                }
            }
            mSelectImage.add(imageEntity);
        }
        initAddButton();
    }

    /**
     * Drops cached views and binds a fresh adapter over the current list, which recounts the
     * images. Call it after any change to the size of mSelectImage.
     */
    public void initAddButton() {
        int size = mSelectImage.size();
        int length = mMaxNumber - size;
        mLoadViews.clear();
        mImageList.removeAllViews();
        mImageList.setAdapter(new ItemTagAdapter(mSelectImage));
    }

    /**
     * Null is ignored. Otherwise the caller's list becomes the backing list itself, not a copy, so
     * later edits on either side show in both.
     */
    public void setInit(ArrayList<SelectImageEntity> releaseImage) {
        if (releaseImage != null) {
            mSelectImage = releaseImage;
            initAddButton();
        }
    }

    /**
     * Gives every entry with this path the url and state 1, then fades out the cached view for the
     * path if there is one. path must be non-null.
     */
    public void refreshUpload(String path, String url) {
        for (SelectImageEntity imageEntityTemp : mSelectImage) {
            if (path.equals(imageEntityTemp.getPath())) {
                imageEntityTemp.setUrl(url);
                imageEntityTemp.setUploadComplete(1);
            }
        }
        View view = mLoadViews.get(path);
        if (view != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            alpha.setDuration(100);
            alpha.start();
        }
    }

    /**
     * Sets state 2 on each entry with this path; nothing is redrawn.
     */
    public void uploadError(String path) {
        for (SelectImageEntity imageEntityTemp : mSelectImage) {
            if (imageEntityTemp.getPath().equals(path)) {
                imageEntityTemp.setUploadComplete(2);
            }
        }
    }

    /**
     * Returns urls in list order, skipping entries for which StringUtils.isEmpty holds.
     */
    public ArrayList<String> getUploadUrl() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < mSelectImage.size(); i++) {
            SelectImageEntity imageEntity = mSelectImage.get(i);
            if (!StringUtils.isEmpty(imageEntity.getUrl())) {
                strings.add(imageEntity.getUrl());
            }
        }
        return strings;
    }

    /**
     * 判断图片是否上传完成
     */
    public boolean isUploadComplete() {
        // Counts the non-add entries and compares that count with the number of urls. With 3
        // images, 2 urls gives false and 3 urls gives true; an empty grid gives false.
        int addNumber = 0;
        for (SelectImageEntity item : mSelectImage) {
            String addFrom = StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
            if (addFrom.equals(ADD_VALUE)) {
                addNumber++;
            }
        }
        int imageNumber = mSelectImage.size() - addNumber;
        int uploadNumber = getUploadUrl().size();

        if (imageNumber == 0 || uploadNumber == 0) {
            return false;
        }
        return imageNumber <= uploadNumber;
    }

    /**
     * 获取被选择图片实体
     */
    public ArrayList<SelectImageEntity> getSelectImage() {
        // Returns a new list that holds the same entity objects, so edits to those objects change
        // this view's state.
        ArrayList<SelectImageEntity> selectImageEntities = new ArrayList<>();
        for (SelectImageEntity item : mSelectImage) {
            String addFrom = StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
            if (!addFrom.equals(ADD_VALUE)) {
                selectImageEntities.add(item);
            }
        }
        return selectImageEntities;
    }

    public class ItemTagAdapter extends TagAdapter<SelectImageEntity> {

        /**
         * views holds the inflated cell for each image position and is passed to
         * AnimImageShowActivity; viewNumber is the image count.
         */
        View[] views;
        int viewNumber;

        public ItemTagAdapter(List<SelectImageEntity> list) {
            super(list);
            // Counts over mSelectImage rather than the list argument; initAddButton passes
            // mSelectImage, so the two match.
            int addNumber = 0;
            for (SelectImageEntity item : mSelectImage) {
                String addFrom = StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
                if (addFrom.equals(ADD_VALUE)) {
                    addNumber++;
                }
            }
            viewNumber = mSelectImage.size() - addNumber;
            views = new View[viewNumber];
        }

        @Override
        public View getView(FlowLayout parent, final int position, SelectImageEntity info) {
            View inflate = mFromInflater.inflate(R.layout.item_release_image, parent, false);
            // 图片放置容器
            RelativeLayout seekView = inflate.findViewById(R.id.seek_view);
            // 进度条容器
            RelativeLayout progress = inflate.findViewById(R.id.progress);
            // 图片
            RoundAngleImageView seekImage = inflate.findViewById(R.id.seek_image);
            // 删除按钮
            ImageView deleteButton = inflate.findViewById(R.id.delete_button);
            deleteButton.setVisibility(GONE);
            // 隐藏进度条
            progress.setVisibility(GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seekView.getLayoutParams();
            layoutParams.width = mImageSize;
            layoutParams.height = mImageSize;

            // 设置图片的对应边距
            int border = position % mRowNumber == 0 ? 0 : mRowSpace;
            layoutParams.setMargins(border, 0, 0, mRowSpace);

            seekView.setLayoutParams(layoutParams);
            String addFrom = StringUtils.isEmpty(info.getTitle()) ? "" : info.getTitle();
            if (addFrom.equals(ADD_VALUE)) {
                seekImage.setImageResource(R.mipmap.ic_suggest_add);
                seekImage.setOnClickListener(v -> {
                    // The list size includes the add entry itself, hence the + 1. With a cap of 9
                    // and 4 images plus one add entry, 9 − 5 + 1 = 5 more may be picked.
                    int imageMaxNumber = getOuter().mMaxNumber - getOuter().mSelectImage.size() + 1;
                    ImageManager.getInstance().showCameraDialog((Activity) getOuter().mContext, imageMaxNumber);
                });
            } else {
                // 加载图片
                if (StringUtils.isEmpty(info.getPath())) {
                    ImageLoaderProxy.loadHeaderImageFromUrl(mContext, info.getUrl(), seekImage);
                } else {
                    ImageLoaderProxy.loadHeaderImageFromUrl(mContext, info.getPath(), seekImage);
                }

                // 点击图片放大查看
                seekImage.setOnClickListener(v -> {
                    // Uses the first viewNumber entries, so images must come before any add entry;
                    // each gives its local path, or its url when it has none, as the grid shows.
                    // Slots in views for items not yet bound are still null.
                    String[] strings = new String[viewNumber];
                    for (int i = 0; i < viewNumber; i++) {
                        SelectImageEntity entity = getOuter().mSelectImage.get(i);
                        strings[i] = StringUtils.isEmpty(entity.getPath()) ? entity.getUrl() : entity.getPath();
                    }
                    AnimImageShowActivity.startImageActivity((Activity) getOuter().mContext, views, strings, position);
                });

                info.getUploadComplete();
                // Records this cell for the viewer; position must be below viewNumber or this
                // store throws.
                views[position] = inflate;
            }
            return inflate;
        }

        /**
         * Recounts images and clears the stored cells before redrawing, for when the list changed
         * but the adapter was not replaced.
         */
        public void itemNotifyDataChanged() {
            int addNumber = 0;
            for (SelectImageEntity item : mSelectImage) {
                String addFrom = StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
                if (addFrom.equals(ADD_VALUE)) {
                    addNumber++;
                }
            }
            viewNumber = mSelectImage.size() - addNumber;
            views = new View[viewNumber];
            notifyDataChanged();
        }

        // 获取外部类
        private SelectImageTableView2 getOuter() {
            return SelectImageTableView2.this;
        }
    }

    public void setImageDetListener(ImageDetListener imageDetListener) {
        mImageDetListener = imageDetListener;
    }

    public interface ImageDetListener {
        void onDetImageListener();
    }

}
