/*
 * Drives a title bar made of a title text, a line view, and left and right slots. Every slot
 * method empties its slot before adding, so each slot holds one view at a time, and a later call
 * replaces the earlier view whichever method added it. Preset buttons are inflated from fixed
 * layouts and wired either to a caller listener or to finishing an activity. addLeftPage and
 * addRightPage accept any view from the caller.
 */
package com.manage.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;

public class ToolbarView extends BaseView {

    private TextView mToolbarTitle;
    private RelativeLayout mToolbarContent;
    private RelativeLayout mLeftPage;
    private RelativeLayout mRightPage;
    private View mToolbarLing;

    public ToolbarView(@NonNull Context context) {
        super(context);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.toolbar_view;
    }

    @Override
    protected void initView(View rootView) {
        mToolbarContent = rootView.findViewById(R.id.toolbar_content);
        mLeftPage = rootView.findViewById(R.id.rl_left_page);
        mRightPage = rootView.findViewById(R.id.rl_right_page);
        mToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarLing = rootView.findViewById(R.id.toolbar_ling);
    }

    @Override
    protected void initEvent(View rootView) {

    }

    /**
     * 重新设置toolbar标题
     *
     * @param title 标题
     */
    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    /**
     * 退出按钮
     */
    public ImageView toolbarBack(View.OnClickListener listener) {
        // Replaces whatever is in the left slot. Only this variant returns the button, so callers
        // can restyle it after it is attached.
        mLeftPage.removeAllViews();
        // The cast requires toolbar_left_back's root to be an ImageView; the same holds for every
        // preset layout in this class.
        ImageView backImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_back, mLeftPage, false);
        backImg.setOnClickListener(listener);
        mLeftPage.addView(backImg);
        return backImg;
    }

    /**
     * 退出按钮
     */
    public void toolbarBack(Activity activity) {
        mLeftPage.removeAllViews();
        ImageView backImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_back, mLeftPage, false);
        // With a null activity, the button is still added but does nothing when tapped.
        backImg.setOnClickListener(v -> {
            if (activity != null)
                activity.finish();
        });
        mLeftPage.addView(backImg);
    }

    /**
     * 添加按钮
     */
    public void toolbarAdd(View.OnClickListener listener) {
        // Shares the left slot with the back buttons, so this removes any back button.
        mLeftPage.removeAllViews();
        ImageView addImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_add, mLeftPage, false);
        addImg.setOnClickListener(listener);
        mLeftPage.addView(addImg);
    }

    /**
     * 分享按钮
     */
    public void toolbarShare(View.OnClickListener listener) {
        mRightPage.removeAllViews();
        ImageView shareImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_right_share, mRightPage, false);
        shareImg.setOnClickListener(listener);
        mRightPage.addView(shareImg);
    }

    /**
     * 搜索按钮
     */
    public void toolbarSearch(View.OnClickListener listener) {
        mRightPage.removeAllViews();
        ImageView searchImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_right_search, mRightPage, false);
        searchImg.setOnClickListener(listener);
        mRightPage.addView(searchImg);
    }

    /**
     * 白色返回按钮
     */
    public void toolbarWhiteBack(Activity activity) {
        mLeftPage.removeAllViews();
        ImageView backImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_left_back, mLeftPage, false);
        // Uses the same layout as the normal back button with only the image swapped.
        backImg.setImageResource(R.mipmap.back_white_icon);
        backImg.setOnClickListener(v -> {
            if (activity != null)
                activity.finish();
        });
        mLeftPage.addView(backImg);
    }

    /**
     * 白色分享按钮
     */
    public void toolbarWhiteShare(Activity activity, View.OnClickListener listener) {
        mRightPage.removeAllViews();
        ImageView shareImg = (ImageView) mFromInflater.inflate(R.layout.toolbar_right_share, mRightPage, false);
        // Reuses the share layout and swaps its image; the tap goes straight to listener.
        shareImg.setImageResource(R.mipmap.ic_share_white);
        shareImg.setOnClickListener(listener);
        mRightPage.addView(shareImg);
    }

    /**
     * 添加左侧视图
     */
    public void addLeftPage(View view) {
        addLeftPage(view, null);
    }

    /**
     * 添加左侧视图
     */
    public void addLeftPage(View view, View.OnClickListener clickListener) {
        mLeftPage.removeAllViews();
        // addView throws IllegalStateException if view already has a parent, so the view passed in
        // must be detached.
        mLeftPage.addView(view);
        // A null listener leaves any listener the view already has in place.
        if (clickListener != null)
            view.setOnClickListener(clickListener);
    }


    /**
     * 添加右侧视图
     */
    public void addRightPage(View view) {
        addRightPage(view, null);
    }

    /**
     * 添加右侧视图
     */
    public void addRightPage(View view, View.OnClickListener clickListener) {
        mRightPage.removeAllViews();
        mRightPage.addView(view);
        if (clickListener != null)
            view.setOnClickListener(clickListener);
    }

    /**
     * 设置toolbar标题颜色
     *
     * @param color 色值
     */
    public void setTitleColor(int color) {
        mToolbarTitle.setTextColor(color);
    }

    /**
     * 设置toolbar样式背景
     *
     * @param drawableRes 背景资源
     */
    public void setBackground(int drawableRes) {
        // Takes a resource id, so it overloads View.setBackground(Drawable) rather than overriding
        // it. It paints the inner content view, not this view.
        mToolbarContent.setBackgroundResource(drawableRes);
    }

    /**
     * 设置toolbar颜色
     *
     * @param color 代码中设置对应颜色值 #FFFFFF
     */
    public void setToolbarBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        mToolbarContent.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 设置toolbar底部ling颜色
     *
     * @param color 代码中设置对应颜色值 #FFFFFF
     */
    public void setLingBackgroundColor(String color) {
        mToolbarLing.setBackgroundColor(Color.parseColor(color));
    }
}
