/*
 * Set through CommonSdk.setVideoCallBack; a lambda fits, as MainActivity shows.
 */
package com.jallerel.sdk;

/** Told when a rewarded video has played in full, so the game can give the reward. */
public interface VideoCallBack {
    void onVideoFinished();
}
