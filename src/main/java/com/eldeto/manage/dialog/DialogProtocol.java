/*
 * Consent dialog for the user agreement and privacy policy. Its body text gets two tappable spans
 * that open the matching page through SettingConfigUtils.agreement. The two buttons dismiss the
 * dialog and then report refusal or consent to an optional listener. Back and outside taps are
 * turned off in the constructor, so the user can only leave through one of the buttons.
 */
package com.eldeto.manage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.utils.ClickableSpanNoUnderline;
import com.eldeto.manage.utils.SettingConfigUtils;

/**
 * 首次启动的用户协议与隐私政策确认框：正文中的《用户协议》《隐私政策》可点开对应页面；
 * 不能点外部或返回关闭，只能选“不同意”（onCancel）或“同意”（onSure）
 */
public class DialogProtocol extends Dialog {

    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    /**
     * Kept for the two link clicks, which open their pages from this activity.
     */
    private Activity mActivity;
    private OnDialogClickListener mOnDialogClickListener;

    public DialogProtocol(Activity activity) {
        super(activity);
        mActivity = activity;
        // Blocks the back key; the next line blocks taps outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol);

        // 85% of the screen width, with the same rounded white window that CommonDialog uses.
        CommonDialog.roundWindow(this, 0.85f);

        String text = "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读"
                + USER_AGREEMENT + "和" + PRIVACY_POLICY
                + "，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString spannable = new SpannableString(text);
        int linkColor = Color.parseColor("#0078FF");
        // indexOf finds the first occurrence of the bracketed title, and the span covers exactly
        // its characters, from its start to start plus its length.
        int agreementStart = text.indexOf(USER_AGREEMENT);
        // Argument 1 is passed for the agreement span and 2 for the privacy span below.
        spannable.setSpan(new ClickableSpanNoUnderline(linkColor, (widget, model) -> SettingConfigUtils.agreement(mActivity, 1)),
                agreementStart, agreementStart + USER_AGREEMENT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacyStart = text.indexOf(PRIVACY_POLICY);
        spannable.setSpan(new ClickableSpanNoUnderline(linkColor, (widget, model) -> SettingConfigUtils.agreement(mActivity, 2)),
                privacyStart, privacyStart + PRIVACY_POLICY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView content = findViewById(R.id.protocol_content);
        content.setText(spannable);
        // Without LinkMovementMethod the clickable spans would receive no taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight the TextView would otherwise draw over a tapped span.
        content.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.protocol_cancel).setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closing.
            dismiss();
            if (mOnDialogClickListener != null) mOnDialogClickListener.onCancel();
        });
        findViewById(R.id.protocol_sure).setOnClickListener(v -> {
            dismiss();
            if (mOnDialogClickListener != null) mOnDialogClickListener.onSure();
        });
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onSure();
    }
}
