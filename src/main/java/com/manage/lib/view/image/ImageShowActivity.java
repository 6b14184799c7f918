/*
 * Full-screen image viewer whose content is a single ViewPager built in code. The url list from
 * the intent backs an adapter that makes one fit-centered ImageView per page and removes it when
 * the pager drops it. Page changes are forwarded to onImageSelected for subclasses.
 */
package com.manage.lib.view.image;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 全屏看图。extras："url_list"（ArrayList<String>，网络地址或本地路径），"current_key"（打开的页）。
 * 点击图片关闭。
 */
public class ImageShowActivity extends AppCompatActivity {

    public static final String URL_LIST = "url_list";
    public static final String CURRENT_KEY = "current_key";

    protected ViewPager mViewPager;
    protected ArrayList<String> mUrlList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The URL_LIST extra is required, because the adapter reads its size and items directly.
        mUrlList = getIntent().getStringArrayListExtra(URL_LIST);

        mViewPager = new ViewPager(this);
        mViewPager.setBackgroundColor(Color.BLACK);
        mViewPager.setAdapter(new ImageAdapter());
        // The start page is set before the listener is attached, so opening on it does not call
        // onImageSelected; only later page changes do. Without the extra, the viewer starts at
        // page 0.
        mViewPager.setCurrentItem(getIntent().getIntExtra(CURRENT_KEY, 0), false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onImageSelected(position);
            }
        });
        setContentView(mViewPager);
    }

    /**
     * 翻页后回调，子类使用。
     */
    protected void onImageSelected(int position) {
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide takes both urls and local file paths.
            Glide.with(ImageShowActivity.this).load(mUrlList.get(position)).into(imageView);
            // A tap on any page closes the viewer.
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object returned by instantiateItem is the page view itself, so it can be removed
            // directly, and isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
