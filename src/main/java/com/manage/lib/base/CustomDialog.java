package com.manage.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog whose content is the given view. The window is sized to the given pixels; without a size
 * it spans the screen width and wraps its content's height.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view, int style) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, style);
    }

    public CustomDialog(Context context, View view, int width, int style) {
        this(context, view, width, ViewGroup.LayoutParams.WRAP_CONTENT, style);
    }

    public CustomDialog(Context context, View view, int width, int height, int style) {
        super(context, style);
        setContentView(view);
        getWindow().setLayout(width, height);
    }
}
