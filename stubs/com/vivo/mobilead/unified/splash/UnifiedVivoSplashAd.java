/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

/** Once its view is shown the ad times out after DISPLAY_MILLIS; a tap on the view skips it. */
public class UnifiedVivoSplashAd {
    public static final long DISPLAY_MILLIS = 5000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        params.load(listener::onAdFailed, () -> {
            TextView view = VivoAdManager.adView(activity, "开屏广告 · 点击跳过", Color.rgb(0xE6, 0x51, 0x00), () -> {
                listener.onAdShow();
                handler.postDelayed(listener::onAdTimeOver, DISPLAY_MILLIS);
            });
            view.setOnClickListener(v -> {
                handler.removeCallbacksAndMessages(null);
                listener.onAdSkip();
            });
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
