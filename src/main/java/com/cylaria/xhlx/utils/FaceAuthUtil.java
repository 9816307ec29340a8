/*
 * Decodes image bytes into a bitmap and saves it as a full-quality JPEG under a per-day folder,
 * upload/backend/<current date>, on external storage. It returns the file path relative to the app
 * folder. Both overloads build that folder through getTimeFile and DateUtil, and each records the
 * absolute path in its own shared static field. One overload also shows the bitmap in an ImageView
 * and sets localAbsolutePath, while the other decodes in RGB_565 and sets localIconPath. A write
 * failure returns an empty string, but the static field keeps the attempted path.
 */
package com.cylaria.xhlx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class FaceAuthUtil {

    /**
     * Absolute path of the last file the RGB_565 overload tried to write; every call overwrites
     * it, as it does localAbsolutePath for the ImageView overload.
     */
    public static String localIconPath;
    public static String localAbsolutePath;
    public static final String face_localFolder = Environment
            .getExternalStorageDirectory().getPath() + File.separator
            + "com.cylaria.xhlx" + File.separator;

    /**
     *
     * @param position 操作的哪个图片
     * @param type 图片类型（正面，反面等）
     * @param img ImageView对象
     */
 public static String getAliyunPathByByte(byte[] date, int position,
                                          String type, ImageView img) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(date, 0, date.length);

        img.setImageBitmap(bitmap);

        String path = face_localFolder+"upload" + File.separator
                + "backend"+ File.separator + getTimeFile();

        // With type "front", position 2 gives front_02.jpg and position 12 gives front_012.jpg,
        // because "_0" is always inserted before the number.
        localAbsolutePath = path + File.separator + type + "_0"
                + position + ".jpg";
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parents such as upload and backend. Its result is not
            // checked, so a failure only shows up when the stream is opened.
            dir.mkdirs();
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(
                    localAbsolutePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Stripping the root prefix leaves a relative path of the form
        // upload/backend/<date>/<type>_0<position>.jpg.
        return localAbsolutePath.replace(face_localFolder, "");
    }

    public static String getAliyunPathByByte(byte[] date, int position,
                                             String type) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888. An inSampleSize of
        // 1 keeps full resolution.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        opts.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeByteArray(date, 0, date.length,
                opts);
        String path = face_localFolder+ "upload" + File.separator
                + "backend"+ File.separator + getTimeFile();

        localIconPath = path + File.separator + type + "_0"
                + position + ".jpg";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(
                    localIconPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return localIconPath.replace(face_localFolder, "");
    }

    /**
     * 获取当前时间
     */
    public static String getTimeFile() {
        return DateUtil.formatCurrentTime();
    }
}
