/*
 * Holds the state and helpers that every channel SDK subclass shares, and declares the ad,
 * lifecycle and analytics hooks that the subclass implements. The constructor reads the package
 * name and version code, opens the common_sdk preferences and registers itself as the static
 * instance. As a result, the most recently built object is what getInstance returns everywhere.
 * Consent is one persisted boolean. init must run before showGreenToast, which builds its views
 * from the stored activity.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the channel SDK that a game creates once in its Application. The game sets
 * TARGET_ACTIVITY to its main activity, which SplashActivity starts after the splash ad.
 */
public abstract class CommonSdk {
    /**
     * Fully qualified class name of the activity to start after the splash; it must be set before
     * the splash runs.
     */
    public static String TARGET_ACTIVITY;
    /**
     * Replaced by every constructor call, so tests that build a new object swap out the previous
     * one.
     */
    private static CommonSdk instance;

    protected Application application;
    protected Activity mActivity;
    protected InitCallBack initCallBack;
    protected VideoCallBack videoCallBack;
    protected String PACKAGE_NAME;
    protected int versionCode;
    protected boolean hasInit = false;
    /**
     * volatile so a value written on one thread is seen by others, such as the tests' polling
     * loops, without locking.
     */
    protected volatile boolean adOpen = false;
    protected volatile boolean commentOpen = false;
    protected boolean isBannerReady = false;
    protected boolean isBannerBottom = true;

    private final String tag;
    private final SharedPreferences preferences;
    /**
     * Time of the last interstitial; 0 until one is recorded. Through its getter and setter, tests
     * move it back to fake elapsed time, for example by 59 000 ms and then 1 000 ms.
     */
    private long interLastTime = 0;

    public CommonSdk(Application application, String tag) {
        this.application = application;
        this.tag = tag;
        preferences = application.getSharedPreferences("common_sdk", Context.MODE_PRIVATE);
        PACKAGE_NAME = application.getPackageName();
        try {
            // On NameNotFoundException, versionCode keeps its default 0 and construction goes on.
            versionCode = application.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log("no package info: " + e);
        }
        // Set last, so a constructor that completes always leaves this object as the instance,
        // replacing any earlier one.
        instance = this;
    }

    public static CommonSdk getInstance() {
        return instance;
    }

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public void log(String text) {
        Log.d(tag, text);
    }

    public boolean getPrivacy() {
        // False until setPrivacy has run once for this app's preferences; nothing here clears it.
        return preferences.getBoolean("privacy", false);
    }

    public void setPrivacy() {
        // apply writes to disk asynchronously but updates the in-memory value at once, so
        // getPrivacy returns true straight after.
        preferences.edit().putBoolean("privacy", true).apply();
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    public long getInterLastTime() {
        return interLastTime;
    }

    public void setInterLastTime(long time) {
        interLastTime = time;
    }

    public void showGreenToast(String text) {
        // Uses mActivity, which stays null until init has run.
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        view.setPadding(32, 16, 32, 16);
        Toast toast = new Toast(mActivity);
        toast.setView(view);
        // Centred instead of the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Keeps the game's activity; the banner is shown in container. */
    public void init(Activity activity, RelativeLayout container) {
        // This base body stores only the activity and does nothing with container.
        mActivity = activity;
    }

    public abstract void initSdk();

    public abstract void initVivoSdk();

    public abstract void initAd();

    public abstract void changeBannerPosition(boolean bottom);

    public abstract boolean showInterAd();

    public abstract boolean showRewardAd();

    public abstract void esc();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onUmengExit(Context context);

    public abstract void onEvent(String name);

    public abstract void onEvent(String name, String label);
}
