/*
 * A ClickableSpan that draws its text in a chosen color or the paint's link color with no
 * underline, shadow or background, and hands each click, together with the span itself, to an
 * OnClickableSpanClickListener. Because the listener receives the span, it can read keyword and
 * commonNum to tell which marked part of the text was tapped. The shorter constructors chain to
 * the full one and fill keyword with null and commonNum with 0.
 */
package com.eldeto.manage.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.listener.OnClickableSpanClickListener;

public class ClickableSpanNoUnderline extends ClickableSpan {

    private static final String TAG = "Underline";

    /**
     * Sentinel value: updateDrawState swaps it for the paint's linkColor, so this exact int can
     * never be used as a real text color.
     */
    public static final int NO_COLOR = -206;
    public String keyword;
    public int commonNum;                     //消息中的关键字下标
    public int color;                         //文本颜色
    public OnClickableSpanClickListener onClickListener;         //点击事件


    public ClickableSpanNoUnderline(@Nullable String keyword, int commonNum, int color, OnClickableSpanClickListener listener) {
        this.keyword = keyword;
        this.commonNum = commonNum;
        this.color = color;
        this.onClickListener = listener;
    }

    public ClickableSpanNoUnderline(int color, OnClickableSpanClickListener listener) {
        this(null, 0, color, listener);
    }

    public ClickableSpanNoUnderline(OnClickableSpanClickListener listener) {
        this(NO_COLOR, listener);
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCommonNum() {
        return commonNum;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling first; the lines below then override color and
        // underline, so they must stay after this call.
        super.updateDrawState(ds);
        if (color == NO_COLOR) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(color);
        }
        ds.clearShadowLayer();
        ds.setUnderlineText(false);  //去除下划线
        // A zero background removes any highlight that would otherwise be drawn behind the span.
        ds.bgColor = 0;
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap only logs a warning instead of throwing.
        if (onClickListener != null) {
            onClickListener.onClick(v, this);
        } else {
            Log.w(TAG, "listener was null");
        }
    }
}
