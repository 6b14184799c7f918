/*
 * Feeds a ViewPager one full-size page per MediaFile. Each page is a new ImageView that is added
 * to the container and filled by the ImageLoader held in the ConfigManager singleton; the pager
 * removes it again when it drops the page. The adapter keeps the list by reference, so the page
 * count follows whatever that list holds at the time the pager asks.
 */
package com.manage.lib.manager.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.manage.lib.manager.imagepicker.data.MediaFile;
import com.manage.lib.manager.imagepicker.manager.ConfigManager;
import com.manage.lib.manager.imagepicker.utils.ImageLoader;

import java.util.List;

/**
 * 预览页大图适配器：每页一张铺满居中的图片（视频显示首帧）
 */
public class ImagePreViewAdapter extends PagerAdapter {

    private Context mContext;
    private List<MediaFile> mMediaFileList;

    public ImagePreViewAdapter(Context context, List<MediaFile> mediaFileList) {
        mContext = context;
        mMediaFileList = mediaFileList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough to match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // If no loader is configured, the page stays blank and no error is raised.
        ImageLoader imageLoader = ConfigManager.getInstance().getImageLoader();
        if (imageLoader != null) {
            imageLoader.loadPreImage(imageView, mMediaFileList.get(position).getPath());
        }
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the ImageView that instantiateItem returned, so casting it back to View
        // removes exactly that page.
        container.removeView((View) object);
    }
}
