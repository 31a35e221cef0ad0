package com.jallerel.sdk;

/** Handed to VivoAds by the game at creation. */
public interface InitCallBack {
}
