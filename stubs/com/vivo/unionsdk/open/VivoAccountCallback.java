/* Stand-in for the vivo union SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String token, String openId, String nickName);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
