package com.cylaria.xhlx.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IsInstallWeChatOrAliPay {

    /**
     * 是否安装了支付宝: whether an app handles the alipays:// scheme
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Passes if any activity resolves this scheme, whichever app that is.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        return component != null;
    }
}
