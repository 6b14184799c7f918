/*
 * A RelativeLayout that shows one image per URL string in a full-size ViewPager, with an optional
 * row of indicator dots along the bottom. setAdapter wraps the list in the inner PagerAdapter. The
 * view listens to its own pager: it stores the selected position, recolours the dots and passes
 * the position on to a PageChangeListener. addSyn registers a broadcast receiver that moves the
 * pager, and close unregisters it, detaches the adapter and recycles the fallback bitmap. A null
 * or empty list still yields one page with a bundled default image.
 */
package com.manage.lib.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.manage.lib.R;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.view.image.receiver.ViewPageChangeReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 轮播图
 */
public class ViewPageCycleImageView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Last selected page, written in onPageSelected. Each setAdapter call jumps back to it without
     * animation, so replacing the list keeps the user's position.
     */
    private int mCurrent = 0;

    private Context mContext;
    private int mScreenWidth;
    /**
     * Page height in pixels. It is read when each page is created, so pages built before setHeight
     * is called get height 0.
     */
    private int mHeight;
    private LayoutInflater mLayoutInflater;
    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    /**
     * One dot per URL, indexed like the pages. It stays null until the three-argument setAdapter
     * runs with two or more URLs.
     */
    private ImageView[] mDecorate;
    /**
     * Drawable resource ids for the selected and unselected dot backgrounds.
     */
    private int mSelectedPoint;
    private int mUnCheckPoint;
    private ItemClickListener onItemClickListener;
    private PageChangeListener onPageChangeListener;
    private ViewPageChangeReceiver mViewPageChangeReceiver;
    /**
     * Fallback image decoded for an empty list. It is kept in a field so close can recycle it.
     */
    private Bitmap mDefaultBitmap;
    private ViewPageCycleImageAdapter mViewPageCycleImageAdapter;
    private ArrayList<String> mListUrl;

    public ViewPageCycleImageView(Context context) {
        this(context, null);
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Screen width is read once here and becomes the width of every page.
     */
    public ViewPageCycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mScreenWidth = DensityUtil.getScreenWidth(mContext);
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        // The pager is added first, so the dot container added later draws on top of it.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the list without dots. A null list reaches the adapter, which then shows one
     * default-image page.
     */
    public void setAdapter(ArrayList<String> url) {
        this.mListUrl = url;
        this.mViewPageCycleImageAdapter = new ViewPageCycleImageAdapter(url);
        mViewPager.setAdapter(mViewPageCycleImageAdapter);
        if(mCurrent != 0){
            mViewPager.setCurrentItem(mCurrent, false);
        }
    }

    public void setAdapter(ArrayList<String> url,
                           int selectedPoint,
                           int unCheckPoint) {
        this.mListUrl = url;
        // The dots of an earlier call go, so each call shows only its own.
        removeView(mPointContainer);
        // Dots are built only for two or more URLs. For example, 3 URLs give three 6dp dots spaced
        // 8dp apart, centred 18dp above the bottom edge. One URL falls through to the plain
        // overload.
        if (this.mListUrl.size() > 1) {
            this.mSelectedPoint = selectedPoint;
            this.mUnCheckPoint = unCheckPoint;
            mPointContainer = new LinearLayout(mContext);
            mPointContainer.setVerticalGravity(Gravity.NO_GRAVITY);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(mContext, 18));
            addView(mPointContainer, layoutParams);
            mDecorate = new ImageView[url.size()];
            for (int i = 0; i < url.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 6), DensityUtil.dp2px(mContext, 6));
                // Only dots after the first get a left margin, so the gaps fall between dots.
                if (i != 0) {
                    lp.setMargins(DensityUtil.dp2px(mContext, 8), 0, 0, 0);
                }
                ImageView imageView = new ImageView(mContext);
                mDecorate[i] = imageView;
                // The first dot starts selected. The setCurrentItem call below then moves the
                // pager to mCurrent when that is not 0.
                if (i == 0) {
                    mDecorate[i].setBackgroundResource(mSelectedPoint);
                } else {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
                mPointContainer.addView(mDecorate[i], lp);
            }

            ViewPageCycleImageAdapter adapter = new ViewPageCycleImageAdapter(url);
            mViewPager.setAdapter(adapter);
            if(mCurrent != 0){
                mViewPager.setCurrentItem(mCurrent, false);
            }
        } else {
            setAdapter(this.mListUrl);
        }
    }

    /**
     * Jumps without animation; the receiver registered in addSyn calls this with the position it
     * receives.
     */
    public void setCurrentItem(int current){
        mViewPager.setCurrentItem(current, false);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void addPageChangeListener(PageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
    }

    /**
     * The receiver is registered on the given context, so close must receive the same context to
     * unregister it.
     */
    public void addSyn(Context context){
        mViewPageChangeReceiver = new ViewPageChangeReceiver(current -> setCurrentItem(current));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ViewPageChangeReceiver.ACTION);
        context.registerReceiver(mViewPageChangeReceiver, filter);
    }

    public void close(Context context){
        // The adapter is detached first so the pager removes its pages before the bitmap they may
        // display is recycled.
        mViewPager.setAdapter(null);
        mViewPageCycleImageAdapter = null;
        if(mDefaultBitmap != null && !mDefaultBitmap.isRecycled()){
            mDefaultBitmap.recycle();
            mDefaultBitmap = null;
        }
        if(mViewPageChangeReceiver != null){
            context.unregisterReceiver(mViewPageChangeReceiver);
            mViewPageChangeReceiver = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        if (mDecorate != null && mDecorate.length > 0) {
            for (int i = 0; i < mDecorate.length; i++) {
                mDecorate[position].setBackgroundResource(mSelectedPoint);
                if (position != i) {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
            }
        }
        if(onPageChangeListener != null){
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages are SimpleDraweeViews loaded from the URL strings, with one page per URL and no
     * wrap-around.
     */
    public class ViewPageCycleImageAdapter extends PagerAdapter {

        private ArrayList<String> mImageUrls;

        public ViewPageCycleImageAdapter(ArrayList<String> url) {
            if (url != null) {
                this.mImageUrls = url;
            } else {
                this.mImageUrls = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            // At least one page always exists: 0 or 1 URLs give 1 page, and 5 URLs give 5.
            return mImageUrls.size() > 1 ? mImageUrls.size() : 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated layout's root is cast directly, so that layout must have a
            // SimpleDraweeView as its root.
            SimpleDraweeView imageView = (SimpleDraweeView) mLayoutInflater.inflate(R.layout.item_view_page_cycle_view, container, false);
            imageView.setLayoutParams(new LayoutParams(mScreenWidth, mHeight));
            // With one URL, the single page reads index 0. The click lambda captures this page's
            // position and reports it together with the whole list.
            if (mImageUrls.size() > 0) {
                imageView.setImageURI(mImageUrls.get(position));
                imageView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(mImageUrls, position);
                    }
                });
            } else {
                // The default image is decoded each time an empty-list page is created, and the
                // field holds the latest result.
                mDefaultBitmap = modifyPixel(mContext, R.mipmap.bg_default_img);
                imageView.setImageBitmap(mDefaultBitmap);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object is its own view, so identity comparison is enough.
            return view == o;
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(ArrayList<String> url, int position);
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Decodes a raw resource in RGB_565, which uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888. The stream is closed after decoding, and a failure to close is only logged.
     */
    public static Bitmap modifyPixel(Context context, int resid) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resid);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Exposes the inner pager so callers can configure it or attach their own listeners.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
