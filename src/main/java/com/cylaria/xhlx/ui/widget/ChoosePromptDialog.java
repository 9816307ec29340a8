/*
 * Two-button confirm dialog that builds and shows itself from its constructor at 70% of the
 * display width. After construction, update fills in the body text and both button labels. Either
 * button dismisses the dialog and then calls the matching method of the shared
 * PromptDialog.PromptDialogListener.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.cylaria.xhlx.R;

/**
 * 确认弹框
 */
public class ChoosePromptDialog extends Dialog implements View.OnClickListener {
    /**
     * Never checked for null, so it must be non-null, since both button clicks call it.
     */
    private PromptDialog.PromptDialogListener mListener;

    private TextView mBodyTextView;
    private TextView mCancelTextView;
    private TextView mConfirmTextView;

    public ChoosePromptDialog(@NonNull Context context, PromptDialog.PromptDialogListener listener) {
        super(context);
        mListener = listener;
        initDialog();
    }

    private void initDialog() {
        View dialogView =
                LayoutInflater.from(getContext()).inflate(R.layout.widget_choose_prompt_dialog, null);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this line
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        // An outside touch won't close the dialog, but setCancelable is left at its default, so
        // the back key still can, without calling the listener.
        setCanceledOnTouchOutside(false);

        initView(dialogView);

        // The width is set after show so that it applies to the created window: a display 1080 px
        // wide gives (int)(1080 * 0.7) = 756 px.
        show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int)(
                window.getWindowManager().getDefaultDisplay().getWidth()
                        * 0.7
        );
        window.setAttributes(params);
    }

    private void initView(View dialogView) {
        mBodyTextView = dialogView.findViewById(R.id.dialog_choose_prompt_body_tv);

        mCancelTextView = dialogView.findViewById(R.id.dialog_prompt_choose_cancel_tv);
        mCancelTextView.setOnClickListener(this);
        mConfirmTextView = dialogView.findViewById(R.id.dialog_prompt_choose_confirm_tv);
        mConfirmTextView.setOnClickListener(this);
    }

    /**
     * The arguments come in the order cancel label, confirm label, body text; the dialog is
     * already visible when this is called.
     */
    public void update(String cancel, String confirm, String bodyText) {
        mBodyTextView.setText(bodyText);
        mConfirmTextView.setText(confirm);
        mCancelTextView.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_prompt_choose_cancel_tv:
                // Each branch dismisses first and then calls the listener, so the callback runs
                // with this dialog already closing.
                dismiss();
                mListener.cancel();
                break;
            case R.id.dialog_prompt_choose_confirm_tv:
                dismiss();
                mListener.confirm();
                break;
        }
    }
}
