// Stand-in for the Megvii ID-card SDK com.megvii.idcardlib.IDCardScanActivity: returns the user-supplied card image as byte[] extra "idcardImg" (extras in: int "side" 0 front / 1 back, boolean "isvertical").
package com.megvii.idcardlib;

import android.content.Intent;
import android.os.Bundle;

import com.megvii.common.ImageFileActivity;

public class IDCardScanActivity extends ImageFileActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(getIntent().getIntExtra("side", 0) == 0 ? "身份证正面" : "身份证反面");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Intent resultFor(byte[] image) {
        return new Intent().putExtra("idcardImg", image);
    }
}
