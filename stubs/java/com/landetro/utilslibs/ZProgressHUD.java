// Stand-in for com.landetro.utilslibs.ZProgressHUD: a loading HUD dialog (spinner + message), written from its callers.
package com.landetro.utilslibs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ZProgressHUD extends Dialog {
    private static final int[] SPINNER_SIZES_DP = {24, 36, 48};
    private static final long FAILURE_SHOW_MS = 1000;
    private static final Map<Context, WeakReference<ZProgressHUD>> INSTANCES = new WeakHashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar mSpinner;
    private final TextView mMessage;
    private String mText;
    private boolean mFailing;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ZProgressHUD(Context context) {
        super(context, R.style.utilslibs_ZProgressHUD);
        setContentView(R.layout.zprogress_hud);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mSpinner = (ProgressBar) findViewById(R.id.zprogress_spinner);
        mMessage = (TextView) findViewById(R.id.zprogress_message);
        setMessage(null);
    }

    /** One HUD per context (activity). */
    public static synchronized ZProgressHUD getInstance(Context context) {
        WeakReference<ZProgressHUD> ref = INSTANCES.get(context);
        ZProgressHUD hud = ref == null ? null : ref.get();
        if (hud == null) {
            hud = new ZProgressHUD(context);
            INSTANCES.put(context, new WeakReference<>(hud));
        }
        return hud;
    }

    public void setSpinnerType(int type) {
        int dp = SPINNER_SIZES_DP[Math.max(0, Math.min(type, SPINNER_SIZES_DP.length - 1))];
        int px = (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        mSpinner.getLayoutParams().width = px;
        mSpinner.getLayoutParams().height = px;
        mSpinner.requestLayout();
    }

    public void setMessage(String message) {
        mText = message;
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A HUD that is only finishing its failure display counts as not showing. */
    @Override
    public boolean isShowing() {
        return super.isShowing() && !mFailing;
    }

    @Override
    public void show() {
        resetState();
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!super.isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        resetState();
        super.dismiss();
    }

    /** Shows the failure state briefly, then closes. */
    public void dismissWithFailure() {
        if (!super.isShowing()) {
            return;
        }
        mFailing = true;
        mSpinner.setVisibility(View.GONE);
        mMessage.setText(R.string.zprogress_failure);
        mMessage.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, FAILURE_SHOW_MS);
    }

    private void resetState() {
        mHandler.removeCallbacks(mDismissRunnable);
        mFailing = false;
        mSpinner.setVisibility(View.VISIBLE);
        setMessage(mText);
    }
}
