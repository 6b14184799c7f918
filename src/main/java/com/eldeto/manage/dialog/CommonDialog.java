/*
 * A confirmation dialog with one message and two buttons. Cancel only closes it; confirm closes it
 * and then notifies the listener. The static roundWindow helper gives a dialog window a white
 * rounded background and a width set as a share of the screen, and DialogProtocol reuses it.
 */
package com.eldeto.manage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldeto.manage.R;

/**
 * 通用确认对话框：一段提示文字，“取消”关闭，“确定”关闭并回调 OnConClick
 */
public class CommonDialog extends Dialog {

    /**
     * 不传提示文字时的默认文字（订单核销确认）
     */
    private static final String DEFAULT_MESSAGE = "确定核销该订单吗？";

    /**
     * Shown as the message text once onCreate runs; the two-argument constructor fills in
     * DEFAULT_MESSAGE instead.
     */
    private String mMessage;
    /**
     * May be null, in which case confirm only dismisses the dialog.
     */
    private OnConfirmClickListener mListener;

    public CommonDialog(Context context, String message, OnConfirmClickListener listener) {
        super(context);
        mMessage = message;
        mListener = listener;
    }

    public CommonDialog(Context context, OnConfirmClickListener listener) {
        this(context, DEFAULT_MESSAGE, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);

        // 80% of the screen width, e.g. 864 px on a screen 1080 px wide.
        roundWindow(this, 0.8f);

        ((TextView) findViewById(R.id.dialog_message)).setText(mMessage);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.OnConClick();
            }
        });
    }

    public interface OnConfirmClickListener {
        void OnConClick();
    }

    /** A white window with rounded corners, the given share of the screen wide. */
    static void roundWindow(Dialog dialog, float widthRatio) {
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // 8 dp turned into pixels, e.g. 24 px at density 3; when the dialog has no window,
            // nothing here is styled.
            background.setCornerRadius(8 * dialog.getContext().getResources().getDisplayMetrics().density);
            window.setBackgroundDrawable(background);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
    }
}
