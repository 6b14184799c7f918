/*
 * Shows a progress dialog with one line of prompt text. The string constructor chains to the int
 * constructor, which fixes the style and the cancel rules, and then stores the prompt. onCreate
 * inflates the layout and puts that prompt into it when the dialog is first created.
 */
package com.manage.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.manage.lib.R;

public class ProgressDialog extends Dialog {

    private String prompt;
    private Context context;

    public ProgressDialog(Context context, String prompt) {
        this(context, 0);
        // Setting the prompt after chaining still works, because onCreate reads it only when the
        // dialog is first shown.
        this.prompt = prompt;
    }

    // The theme argument is ignored; the dialog always uses its own style.
    public ProgressDialog(Context context, int theme) {
        super(context, R.style.my_progress_dialog_style);
        this.context = context;
        // Taps outside do not close the dialog, but the back key still does, because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_progress, null);
        TextView tv_prompt = view.findViewById(R.id.tv_prompt);
        // With the int constructor the prompt stays null, and TextView shows null as empty text.
        tv_prompt.setText(prompt);
        setContentView(view);
    }

}
