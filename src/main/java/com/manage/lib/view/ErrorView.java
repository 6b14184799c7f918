/*
 * Builds a full-page failure state in code: a white, centered vertical layout with a grey hint and
 * a retry button. A click on the button is forwarded to the listener set by setRefreshListener.
 */
package com.manage.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.manage.lib.utils.DensityUtil;

/**
 * 加载失败的整页提示，点击“重新加载”回调 RefreshListener。本身不隐藏，由 loadSucceed 隐藏。
 */
public class ErrorView extends LinearLayout {

    /**
     * Null until setRefreshListener is called; retry taps before that do nothing.
     */
    private RefreshListener mRefreshListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Vertical and centered, so the hint sits above the button in the middle of the page.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Swallows touches, so the page under the error state cannot be used.
        setClickable(true);

        TextView hint = new TextView(context);
        hint.setText("加载失败，请检查网络后重试");
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button retry = new Button(context);
        retry.setText("重新加载");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 16dp gap between the hint and the button, converted to pixels for this display.
        params.topMargin = DensityUtil.dp2px(context, 16);
        addView(retry, params);
        retry.setOnClickListener(v -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefreshListener();
            }
        });
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * Single callback with no arguments; the view passes no state, so the host decides what to
     * reload.
     */
    public interface RefreshListener {
        void onRefreshListener();
    }
}
