/*
 * Builds a single-choice bar of items from a list, with an optional underline that slides to the
 * chosen item. addItem first clears the item container. It then runs initIndexView, which splits
 * the screen width into equal slots and stores each slot's underline offset in mDistanceList.
 * Finally it inflates one item per entry. Each item's click handler writes mCurrentPosition,
 * animates the underline to that offset and restyles the items. The layout pass and the click
 * handlers share the selected index, and the offsets are rebuilt on every addItem so they match
 * the current item count.
 */
package com.manage.lib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBarView extends BaseView {

    private LinearLayout mRadioGroup;
    private View mIndexView;
    /**
     * When this is false, initIndexView leaves mDistanceList unbuilt, and every read of the list
     * is guarded by this same flag.
     */
    private boolean mShowIndex = true;
    /**
     * Taken from DensityUtil.getScreenWidth, not from this view's measured width, so the slots
     * assume the bar spans that width.
     */
    private float mScreenWidth;
    /**
     * Holds one underline translationX per item, rebuilt on each initIndexView call while
     * mShowIndex is set.
     */
    private List<Float> mDistanceList;
    /**
     * Read from XML as the default. It is kept across addItem calls while below the item count,
     * because it indexes mDistanceList; a list too short for it starts again at 0.
     */
    private int mCurrentPosition = 0; // 默认开始位置
    private int mIndexViewWidth = 0;
    private int mIndexViewHeight = 0;
    private int mIndexColor;
    private int mCheckedColor;
    private int mUncheckedColor;

    /**
     * Without attributes, only the three colors are set here. The other fields keep their
     * initializers, so the underline shows and takes the full slot width.
     */
    public SelectBarView(@NonNull Context context) {
        super(context);
        mIndexColor = getColor(R.color.orange);
        mCheckedColor = getColor(R.color.orange);
        mUncheckedColor = getColor(R.color.deep_gray);
    }

    public SelectBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SelectBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attr) {
        // Each value falls back to the same default the one-argument constructor uses. The
        // TypedArray is recycled once read and must not be used afterwards.
        TypedArray params = mContext.obtainStyledAttributes(attr, R.styleable.SelectBarView);
        mShowIndex = params.getBoolean(R.styleable.SelectBarView_showIndex, true);
        mCurrentPosition = params.getInt(R.styleable.SelectBarView_defaultPosition, 0);
        mIndexViewWidth = params.getDimensionPixelOffset(R.styleable.SelectBarView_indexViewWidth, 0);
        mIndexViewHeight = params.getDimensionPixelOffset(R.styleable.SelectBarView_indexViewHeight, 0);
        mIndexColor = params.getColor(R.styleable.SelectBarView_indexColor, getColor(R.color.orange));
        mCheckedColor = params.getColor(R.styleable.SelectBarView_checkedColor, getColor(R.color.orange));
        mUncheckedColor = params.getColor(R.styleable.SelectBarView_uncheckedColor, getColor(R.color.deep_gray));
        params.recycle();
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_bar;
    }

    @Override
    protected void initView(View rootView) {
        mIndexView = rootView.findViewById(R.id.index_view);
        mRadioGroup = rootView.findViewById(R.id.ll_select);
        mScreenWidth = DensityUtil.getScreenWidth(mContext) * 1f;
    }

    @Override
    protected void initEvent(View rootView) {

    }

    /**
     * num must be positive; addItem only calls this with a non-empty list. The slot width is the
     * screen width divided by num.
     */
    public void initIndexView(int num) {
        if (mCurrentPosition >= num) mCurrentPosition = 0;
        if (mShowIndex) {
            mDistanceList = new ArrayList<>();
            mIndexView.setVisibility(View.VISIBLE);
            mIndexView.setBackgroundColor(mIndexColor);
            float space = mScreenWidth / num;
            // A width or height of 0 means not set. The derived height is stored back, so later
            // calls reuse it; the derived width is the slot of this call, as num may change.
            int indexViewWidth = mIndexViewWidth == 0 ? (int) space : mIndexViewWidth;
            mIndexViewHeight = mIndexViewHeight == 0 ? DensityUtil.dp2px(mContext, 1) : mIndexViewHeight;
            // 设置下划线
            ViewGroup.LayoutParams params = mIndexView.getLayoutParams();
            // Keeps the underline from ever being wider than its slot.
            params.width = indexViewWidth > space ? (int) space : indexViewWidth;
            params.height = mIndexViewHeight;
            mIndexView.setLayoutParams(params);
            // Leftover space in each slot, split evenly on both sides of the underline.
            float cloumnSpace = space - indexViewWidth;
            for (int i = 0; i < num; i++) {
                // The offset is the start of slot i plus half the leftover, which centers the
                // underline in its slot. Example: screen 1080, num 4 and width 100 give space 270,
                // leftover 170 and offsets 85, 355, 625 and 895. With the width unset, the
                // leftover is 0 and the offsets are 0, 270, 540 and 810.
                float currentSpace = indexViewWidth * i + (cloumnSpace) * i + cloumnSpace / 2f;
                mDistanceList.add(currentSpace);
            }
        }
    }

    /**
     * Caller hooks for the layout-based addItem. The bar only calls them, so the look of checked
     * and unchecked items is left wholly to the caller.
     */
    public interface InitItem<T> {
        void onCheckedChange(int tag, View itemView);

        void onCheckedStyle(View itemView);

        void onUnCheckedStyle(View itemView);

        void onInitItem(View itemView, T item);
    }

    /**
     * 初始化item
     *
     * @param dataList   数据集
     * @param itemLayout 布局
     * @param initItem   item 点击监听
     */
    public void addItem(List dataList, int itemLayout, InitItem initItem) {
        mRadioGroup.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            initIndexView(dataList.size());
            for (int i = 0; i < dataList.size(); i++) {
                View itemView = mFromInflater.inflate(itemLayout, mRadioGroup, false);
                int position = i;
                // The click handler uses the captured index, not the view's place in the
                // container.
                itemView.setOnClickListener(view -> {
                    mCurrentPosition = position;
                    if (mShowIndex) {
                        ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition)).start();
                    }
                    // unchecked style
                    int size = mRadioGroup.getChildCount();
                    // Every item is styled unchecked first and then the tapped one checked, so
                    // only the tapped item ends up checked.
                    for (int j = 0; j < size; j++) {
                        initItem.onUnCheckedStyle(mRadioGroup.getChildAt(j));
                    }
                    // check style
                    initItem.onCheckedStyle(view);
                    initItem.onCheckedChange(mCurrentPosition, view);
                });
                // 默认选中当前位置
                if (i == mCurrentPosition) {
                    // onInitItem runs after this, so anything it sets on the same properties
                    // overrides the default checked style.
                    initItem.onCheckedStyle(itemView);
                }
                initItem.onInitItem(itemView, dataList.get(i));
                mRadioGroup.addView(itemView);
            }
            if (mShowIndex) {
                // A single-value ObjectAnimator starts from the underline's current translationX,
                // so after a rebuild it slides from wherever it was to the selected slot.
                ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition)).start();
            }
        }
    }

    public interface InitDefaultItem<T> {
        void onCheckedChange(int tag, TextView itemView);

        void onInitItem(TextView itemView, T item);
    }

    /**
     * 初始化item
     *
     * @param dataList 数据集
     * @param initItem item 点击监听
     */
    public void addItem(List dataList, InitDefaultItem initItem) {
        mRadioGroup.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            initIndexView(dataList.size());
            for (int i = 0; i < dataList.size(); i++) {
                // The cast requires item_text_select_bar's root to be a TextView. The click
                // handler casts every child to TextView on the same basis.
                TextView itemView = (TextView) mFromInflater.inflate(R.layout.item_text_select_bar, mRadioGroup, false);
                int position = i;
                itemView.setOnClickListener(view -> {
                    mCurrentPosition = position;
                    if (mShowIndex) {
                        ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition)).start();
                    }
                    // unchecked style
                    int size = mRadioGroup.getChildCount();
                    for (int j = 0; j < size; j++) {
                        ((TextView) mRadioGroup.getChildAt(j)).setTextColor(mUncheckedColor);
                    }
                    // check style
                    itemView.setTextColor(mCheckedColor);
                    initItem.onCheckedChange(mCurrentPosition, itemView);
                });
                // 默认选中当前位置
                if (i == mCurrentPosition) {
                    // Only the default item's color is set here. The others keep the layout's own
                    // text color until the first click applies mUncheckedColor.
                    itemView.setTextColor(mCheckedColor);
                }
                initItem.onInitItem(itemView, dataList.get(i));
                mRadioGroup.addView(itemView);
            }
            if (mShowIndex) {
                ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(mCurrentPosition)).start();
            }
        }
    }

}
