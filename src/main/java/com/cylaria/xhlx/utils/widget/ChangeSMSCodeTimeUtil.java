/*
 * Runs a one-minute countdown on a TextView used as a send-code button. Each second it disables
 * the view and shows the seconds left, and at the end it re-enables the view with its send label.
 */
package com.cylaria.xhlx.utils.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ChangeSMSCodeTimeUtil {

    /**
     *
     * 倒计时，可传获取验证码按钮
     * @param textView
     */
    public static void changeSMSCodeTime(final TextView textView){
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms shows as 59.
                long time = millisUntilFinished / 1000;
                textView.setText("重新获取" + time + "秒");
                textView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText("发送验证码");
            }
        }.start();
    }
}
