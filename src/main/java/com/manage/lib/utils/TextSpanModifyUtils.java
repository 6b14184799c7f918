/*
 * Sets text on a TextView with a single span over [start, end), either a foreground color taken
 * from a color resource or an absolute text size.
 */
package com.manage.lib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextSpanModifyUtils {

    /**
     * color is a resource id resolved through the view's context. For example, "Total: 50" with 7
     * and 9 colors "50"; bounds outside the text make setSpan throw.
     */
    public static void modifyTextColor(TextView textView, String tag, int color, int start, int end) {
        SpannableString span = new SpannableString(tag);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), color));
        span.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static void modifyTextSize(TextView textView, String tag, int textSize, int start, int end) {
        SpannableString span = new SpannableString(tag);
        // true means textSize is in dip rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        span.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
