// Stand-in for the Megvii liveness SDK com.megvii.livenesslib.LivenessActivity: returns "result" JSON {"resultcode": R.string.verify_success}, "delta" (Base64 SHA-1 of the image) and byte[] "photo" for a user-supplied face image.
package com.megvii.livenesslib;

import android.content.Intent;
import android.util.Base64;

import com.megvii.common.ImageFileActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LivenessActivity extends ImageFileActivity {
    @Override
    protected Intent resultFor(byte[] image) {
        String delta;
        try {
            delta = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(image), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return new Intent()
                .putExtra("result", "{\"resultcode\":" + R.string.verify_success + "}")
                .putExtra("delta", delta)
                .putExtra("photo", image);
    }
}
