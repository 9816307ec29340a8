// Stand-in for the Megvii ID-card SDK com.megvii.idcardlib.util.Util (the member the app calls).
package com.megvii.idcardlib.util;

import android.content.Context;
import android.widget.Toast;

public class Util {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
