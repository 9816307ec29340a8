// Stand-in for AllenVersionChecker 2.x com.allenliu.versionchecklib.v2.callback.ForceUpdateListener: told when the user turns down a forced update.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
