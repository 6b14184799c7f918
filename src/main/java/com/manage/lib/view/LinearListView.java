/*
 * Rebuilds its children from a list on each call. It removes every child view, inflates one row
 * layout per item (or per pair of items), hands each row to a caller callback to bind, and then
 * appends it. A null or empty list gets one of three outcomes instead: a built-in gray placeholder
 * text, a layout chosen by the caller, or the whole view hidden. Every constructor creates the
 * inflater once, and all fill methods share it.
 */
package com.manage.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.manage.lib.R;
import com.manage.lib.utils.DensityUtil;

import java.util.List;

public class LinearListView extends LinearLayout {

    /**
     * Created in initView. Fill methods inflate rows with it, passing this view as the parent so
     * layout params resolve, but the row is attached only by addView.
     */
    public LayoutInflater mFrom;

    public LinearListView(Context context) {
        super(context);
        initView();
    }

    public LinearListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinearListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mFrom = LayoutInflater.from(getContext());
    }

    /**
     * Row binder for setItem. onSetItemData runs once per shown item, with that item's index.
     * onSetNullData runs only on the empty path when noDataId is -1 or a layout id, and never with
     * -2.
     */
    public interface ItemInit<T> {
        void onSetItemData(int position, T item, View itemView);

        void onSetNullData(View view);
    }

    public interface DoubleItemInit<T> {
        void onSetItemData(T item, T rightItem, View itemView);
    }

    /**
     * Shows every item with the default placeholder; max is the list size, or 0 for null.
     */
    public void setItem(List list, int tvId, ItemInit init) {
        setItem(list, tvId, -1, list == null ? 0 : list.size(), init);
    }

    /**
     * maxCount caps the rows. A list of 5 with maxCount 3 shows items 0 to 2. A maxCount of 0 or
     * less shows nothing, not even a placeholder, for a non-empty list.
     */
    public void setItemAndMax(List list, int tvId, int maxCount, ItemInit init) {
        setItem(list, tvId, -1, maxCount, init);
    }

    /**
     * -2 makes a null or empty list hide the whole view instead of showing a placeholder.
     */
    public void setItemNoNull(List list, int tvId, ItemInit init) {
        setItem(list, tvId, -2, list == null ? 0 : list.size(), init);
    }

    public void setDoubleItem(List list, int tvId, DoubleItemInit init) {
        removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = mFrom.inflate(tvId, this, false);
                Object left = list.get(i);
                Object right = null;
                // Together with the loop's own increment, this steps by two, so each row takes a
                // pair. 5 items give rows (0,1), (2,3) and (4,null); the right item is null on the
                // last row when the count is odd.
                i++;
                if (i != list.size()) {
                    right = list.get(i);
                }
                init.onSetItemData(left, right, view);
                addView(view);
            }
        } else {
            // The empty path always adds the built-in placeholder without any callback. Unlike
            // setItem, it leaves the visibility as it is.
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 30)));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.deep_gray));
            textView.setText("暂无数据");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            addView(textView);
        }
    }

    /**
     * noDataId selects the empty case: -1 builds the gray text and passes it to onSetNullData for
     * changes before adding it, -2 hides the view, and any other value is inflated as a layout.
     * The row count is the smaller of max and the list size.
     */
    public void setItem(List list, int tvId, int noDataId, int max, ItemInit init) {
        removeAllViews();
        // Shown again after an empty list with -2 hid it
        setVisibility(VISIBLE);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < Math.min(max, list.size()); i++) {
                View view = mFrom.inflate(tvId, this, false);
                init.onSetItemData(i, list.get(i), view);
                addView(view);
            }
        } else {
            switch (noDataId) {
                case -1:
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 30)));
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.deep_gray));
                    textView.setText("暂无数据");
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(14);
                    init.onSetNullData(textView);
                    addView(textView);
                    break;
                case -2:
                    setVisibility(GONE);
                    break;
                default:
                    View view = mFrom.inflate(noDataId, this, false);
                    init.onSetNullData(view);
                    addView(view);
                    break;
            }
        }
    }

}
