// Stand-in for the Megvii SDK's online licence server: it always refuses, so no licence is ever granted.
package com.megvii.licensemanager;

import android.util.Log;

final class LicenseServer {
    private LicenseServer() {
    }

    /** The licence for a request, or null when refused (always). */
    static String requestLicense(String request) {
        Log.w("LicenseServer", "licence refused: " + request);
        return null;
    }
}
