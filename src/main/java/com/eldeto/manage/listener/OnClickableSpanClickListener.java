/*
 * Callback for a click on a ClickableSpanNoUnderline, receiving the clicked span.
 */
package com.eldeto.manage.listener;

import android.view.View;

import com.eldeto.manage.utils.ClickableSpanNoUnderline;

public interface OnClickableSpanClickListener<T extends ClickableSpanNoUnderline>{
    void onClick(View widget, T model);
}
