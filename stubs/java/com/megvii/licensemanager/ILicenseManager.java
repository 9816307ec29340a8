// Stand-in for the Megvii SDK licence interface com.megvii.licensemanager.ILicenseManager: what Manager needs from each SDK's licence manager.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** The licence request sent to the licence server for this device. */
    String getContext(String uuid);

    /** Takes a licence granted by the server; returns its expiry time, or 0 when it is not accepted. */
    long setLicense(String license);

    /** Expiry time of the cached licence, or 0 when not authorised. */
    long checkCachedLicense();
}
