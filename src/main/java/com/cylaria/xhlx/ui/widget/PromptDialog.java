/*
 * Prompt dialog with a close icon, body text and one confirm button. Unlike ChoosePromptDialog,
 * the constructor does not show it, so the caller must call show. Neither click dismisses the
 * dialog; each only notifies the listener, which is left to close it.
 */
package com.cylaria.xhlx.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaria.xhlx.R;

/**
 * 提示弹出
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so that initDialog can inflate from the same context passed to the constructor.
     */
    private Context context;
    private PromptDialogListener mListener;

    private ImageView mCloseImageView;
    private TextView mBodyTextView;
    private Button mConfirmButton;

    public PromptDialog(@NonNull Context context, PromptDialogListener listener) {
        super(context);
        this.context = context;
        mListener = listener;
        initDialog();
    }

    /**
     * Also used by ChoosePromptDialog, where cancel and confirm are called after dismissal.
     */
    public interface PromptDialogListener {
        void cancel();

        void confirm();
    }

    private void initDialog() {
        View dialogView =
                LayoutInflater.from(context).inflate(R.layout.widget_prompt_dialog, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Has to come before setContentView, as Android requires window features to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        // The back key still cancels the dialog, and that path does not reach the listener.
        setCanceledOnTouchOutside(false);

        initView(dialogView);
    }

    private void initView(View dialogView) {
        mCloseImageView = dialogView.findViewById(R.id.dialog_prompt_close_iv);
        mCloseImageView.setOnClickListener(this);

        mBodyTextView = dialogView.findViewById(R.id.dialog_prompt_body_tv);

        mConfirmButton = dialogView.findViewById(R.id.dialog_prompt_confirm_bt);
        mConfirmButton.setOnClickListener(this);
    }

    /**
     * Changes only the body and keeps the button label set by the layout.
     */
    public void updata(String bodyText) {
        mBodyTextView.setText(bodyText);
    }

    public void updata(String confirm, String bodyText) {
        mBodyTextView.setText(bodyText);
        mConfirmButton.setText(confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_prompt_close_iv:
                // The dialog stays open here and after confirm below unless the listener dismisses
                // it.
                mListener.cancel();
                break;
            case R.id.dialog_prompt_confirm_bt:
                mListener.confirm();
                break;
        }
    }
}
