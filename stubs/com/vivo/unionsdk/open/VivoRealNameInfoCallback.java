/* Stand-in for the vivo union SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoFailed();

    void onGetRealNameInfoSucc(boolean isRealName, int age);
}
