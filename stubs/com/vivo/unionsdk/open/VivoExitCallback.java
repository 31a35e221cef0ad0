/* Stand-in for the vivo union SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
