// Stand-in for the Megvii liveness SDK licence manager com.megvii.livenessdetection.LivenessLicenseManager: no licence can be verified here, so none is accepted or cached.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

import org.json.JSONObject;

public class LivenessLicenseManager implements ILicenseManager {
    private final String packageName;

    public LivenessLicenseManager(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public String getContext(String uuid) {
        return "{\"sdk\":\"livenessdetection\",\"package\":" + JSONObject.quote(packageName) + ",\"uuid\":" + JSONObject.quote(uuid) + "}";
    }

    @Override
    public long setLicense(String license) {
        return 0;
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
