/*
 * Image view that clips everything it draws to a rounded rectangle of the view's current size.
 */
package com.manage.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.manage.lib.utils.DensityUtil;

/**
 * 圆角图片，四个角裁成 6dp 圆角。
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRadius = DensityUtil.dp2px(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first; otherwise each draw would add another rounded rect to the reused path.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Save and restore limit the clip to the image, so later drawing on the same canvas is not
        // cut.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
