/*
 * Single-button update dialog that the user can't close except by confirming. The constructor
 * builds and shows it at 70% of the display width, and update sets the body text and the button
 * label. The confirm button dismisses the dialog and then calls
 * VersionForceUpdateListener.confirm.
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

public class ForceUpdateDialog extends Dialog implements View.OnClickListener {

    private VersionForceUpdateListener mListener;
    private TextView mBodyTextView;
    private TextView mConfirmTextView;

    public ForceUpdateDialog(@NonNull Context context, VersionForceUpdateListener listener) {
        super(context);
        mListener = listener;
        initDialog();
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        View dialogView =
                LayoutInflater.from(getContext()).inflate(R.layout.widget_force_update_dialog, null);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
        // Together with the line above, this blocks both outside touches and the back key, so
        // confirm is the only way out.
        setCancelable(false);

        initView(dialogView);

        // The width is set after show: a 720 px display gives (int)(720 * 0.7) = 504 px.
        show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (
                window.getWindowManager().getDefaultDisplay().getWidth() * 0.7
        );
        window.setAttributes(params);
    }

    /**
     * 初始化控件
     *
     * @param dialogView 视图
     */
    private void initView(View dialogView) {
        // These view ids are the same names ChoosePromptDialog uses, looked up here in the
        // force-update layout.
        mBodyTextView = dialogView.findViewById(R.id.dialog_choose_prompt_body_tv);
        mConfirmTextView = dialogView.findViewById(R.id.dialog_prompt_choose_confirm_tv);
        mConfirmTextView.setOnClickListener(this);
    }

    /**
     * 更新对话框内容
     *
     * @param confirm  确定按钮的内容
     * @param bodyText 内容
     */
    public void update(String confirm, String bodyText) {
        mBodyTextView.setText(bodyText);
        mConfirmTextView.setText(confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_prompt_choose_confirm_tv:
                // Dismisses before notifying; the listener must be non-null, since it is not
                // checked.
                dismiss();
                mListener.confirm();
                break;
        }
    }

    /**
     * 版本强制更新监听回调接口
     */
    public interface VersionForceUpdateListener {
        void confirm();//更新
    }
}
