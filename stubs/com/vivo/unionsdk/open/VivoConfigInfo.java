/* Stand-in for the vivo union SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.unionsdk.open;

/** The stand-in asks for no privacy consent of its own and keeps nothing. */
public class VivoConfigInfo {
    public void setPassPrivacy(boolean passPrivacy) {
    }
}
