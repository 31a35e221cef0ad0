/* Stand-in for the vivo union SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers on the main looper with the account below: by default a real-named adult. Only a
 * test's or a run's own call changes it.
 */
public class VivoUnionSDK {
    public static boolean loginCancelled = false;
    public static boolean realName = true;
    public static int age = 30;
    public static boolean realNameInfoFails = false;
    private static VivoAccountCallback accountCallback;

    /**
     * Does nothing here, while the vivo union SDK initialises itself with the given app id.
     */
    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo info) {
    }

    public static void login(Activity activity) {
        post(() -> {
            if (loginCancelled) {
                accountCallback.onVivoAccountLoginCancel();
            } else {
                accountCallback.onVivoAccountLogin("token", "openId", "player");
            }
        });
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        post(() -> {
            if (realNameInfoFails) {
                callback.onGetRealNameInfoFailed();
            } else {
                callback.onGetRealNameInfoSucc(realName, age);
            }
        });
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel()).show();
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
