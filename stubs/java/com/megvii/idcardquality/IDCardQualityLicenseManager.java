// Stand-in for the Megvii ID-card quality SDK licence manager com.megvii.idcardquality.IDCardQualityLicenseManager: no licence can be verified here, so none is accepted or cached.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

import org.json.JSONObject;

public class IDCardQualityLicenseManager implements ILicenseManager {
    private final String packageName;

    public IDCardQualityLicenseManager(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public String getContext(String uuid) {
        return "{\"sdk\":\"idcardquality\",\"package\":" + JSONObject.quote(packageName) + ",\"uuid\":" + JSONObject.quote(uuid) + "}";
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
