/*
 * Signing prompt with a close icon and a submit button, filled in through update. The constructor
 * builds it but does not show it, so the caller must call show. Submit dismisses the dialog and
 * then calls SignPromptListener.confirm, while the close icon only dismisses it.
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
import android.widget.TextView;

import com.cylaria.xhlx.R;

public class SignPromptDialog extends Dialog implements View.OnClickListener {
    private TextView mPromptBodyTv;
    private Context context;
    private SignPromptListener mListener;

    public SignPromptDialog(@NonNull Context context, SignPromptListener listener) {
        super(context);
        this.context = context;
        mListener = listener;
        initDialog();
    }

    private void initDialog() {
        View dialogView =
                LayoutInflater.from(context).inflate(R.layout.widget_sign_prompt_dialog, null);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, two lines down, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(dialogView);

        initView(dialogView);
    }

    private void initView(View dialogView) {
        dialogView.findViewById(R.id.dialog_sign_prompt_close_iv).setOnClickListener(this);
        // The "see" view and the submit button share this dialog as their click listener; onClick
        // picks the action by view id.
        dialogView.findViewById(R.id.dialog_prompt_sign_see).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_prompt_sign_submit_tv).setOnClickListener(this);
        mPromptBodyTv = dialogView.findViewById(R.id.dialog_prompt_sign_body_tv);
    }

    /**
     * 更新签约弹窗的提示内容
     */
    public void update(String promptText) {
        mPromptBodyTv.setText(promptText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_prompt_sign_submit_tv:
                // Dismisses before calling confirm; mListener must be non-null, since it is not
                // checked.
                dismiss();
                mListener.confirm();
                break;
            case R.id.dialog_sign_prompt_close_iv:
                // Closing does not notify the listener.
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface SignPromptListener {
        void see();

        void confirm();
    }
}
