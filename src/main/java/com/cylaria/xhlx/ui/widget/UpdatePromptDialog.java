/*
 * Version-update prompt that builds and shows itself from its constructor at 80% of the display
 * width. Its commit and cancel buttons are wired only when a VersionUpdateListener is given. Each
 * wired button calls the listener first and then dismisses the dialog.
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

import com.cylaria.xhlx.R;

/**
 * 更新对话框
 */
public class UpdatePromptDialog extends Dialog {
    private Context context;
    private VersionUpdateListener mListener;

    /**
     * With this constructor mListener stays null, so initDialog wires neither button and the
     * dialog has no click handlers.
     */
    public UpdatePromptDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initDialog();
    }

    public UpdatePromptDialog(@NonNull Context context, VersionUpdateListener listener) {
        super(context);
        this.context = context;
        // Assigned before initDialog, so the null check there sees the listener.
        mListener = listener;
        initDialog();
    }

    private void initDialog() {
        View dialogView =
                LayoutInflater.from(context).inflate(R.layout.widget_updata_prompt_dialog, null);
        if (mListener != null) {
            dialogView.findViewById(R.id.versionchecklib_version_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, the opposite order to ChoosePromptDialog
                    // and ForceUpdateDialog.
                    mListener.confirm();
                    UpdatePromptDialog.this.dismiss();
                }
            });
            dialogView.findViewById(R.id.versionchecklib_version_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.cancel();
                    UpdatePromptDialog.this.dismiss();
                }
            });
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Placed before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);

        // Shown before the width is set so that the change applies to the live window.
        show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A 1080 px display gives (int)(1080 * 0.8) = 864 px.
        params.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
    }

    public interface VersionUpdateListener {
        void cancel();

        void confirm();
    }
}
