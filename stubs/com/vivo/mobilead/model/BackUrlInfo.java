/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.model;

/** Where the ad's back button leads; the stand-in has no back button and keeps nothing. */
public class BackUrlInfo {
    public BackUrlInfo(String url, String buttonName) {
    }
}
