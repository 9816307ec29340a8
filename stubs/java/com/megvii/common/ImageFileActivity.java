// Stand-in base for the Megvii SDK capture activities: no camera here, so the user supplies an image file (ACTION_GET_CONTENT); no readable image cancels.
package com.megvii.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public abstract class ImageFileActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        byte[] image = resultCode == RESULT_OK && data != null && data.getData() != null ? readImage(data.getData()) : null;
        if (image == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, resultFor(image));
        }
        finish();
    }

    /** The encoded image's bytes, or null when the file cannot be read or holds no image. */
    private byte[] readImage(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            return bytes.length > 0 && bounds.outWidth > 0 && bounds.outHeight > 0 ? bytes : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The result intent for a supplied image, in the extras the SDK returns. */
    protected abstract Intent resultFor(byte[] image);
}
