// Stand-in for AllenVersionChecker 2.x com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener: the app supplies the version dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
