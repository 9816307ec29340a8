// Stand-in for AndPermission 1.0.x com.yanzhenjie.permission.Request: asks for runtime permissions; the answer comes to the requester's onRequestPermissionsResult.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class Request {
    private final Activity activity;
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = new String[0];

    Request(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Requests the permissions; when all are granted already (or the system grants at install) the answer is delivered at once. */
    public void send() {
        Context context = activity != null ? activity : fragment.getActivity();
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity != null) {
                activity.onRequestPermissionsResult(requestCode, permissions, results);
            } else {
                fragment.onRequestPermissionsResult(requestCode, permissions, results);
            }
        } else if (activity != null) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
