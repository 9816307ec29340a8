// Stand-in for AllenVersionChecker 2.x com.allenliu.versionchecklib.v2.builder.UIData: what the version dialog shows and where the new version is downloaded from.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
