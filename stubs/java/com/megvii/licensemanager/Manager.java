// Stand-in for the Megvii SDK com.megvii.licensemanager.Manager: fetches the online licence for each registered SDK licence manager (blocking; run it on a worker thread).
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    /** Asks the licence server for each registered manager; a granted licence is handed to it, a refusal stores nothing. */
    public void takeLicenseFromNetwork(String uuid) {
        for (ILicenseManager licenseManager : licenseManagers) {
            String license = LicenseServer.requestLicense(licenseManager.getContext(uuid));
            if (license != null) {
                licenseManager.setLicense(license);
            }
        }
    }
}
