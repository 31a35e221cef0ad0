/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.model;

/** What the app lets the ad SDK read; the stand-in reads nothing. */
public interface VCustomController {
    boolean isCanUsePhoneState();

    String getImei();

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUseWriteExternal();

    boolean isCanUseWifiState();
}
