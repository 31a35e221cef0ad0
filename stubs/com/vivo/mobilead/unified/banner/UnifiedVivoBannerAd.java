/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

/** Shown when its view is attached; a tap on the view closes it, and the view hides. */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        params.load(listener::onAdFailed, () -> {
            View view = VivoAdManager.adView(activity, "横幅广告 · 点击关闭", Color.rgb(0x15, 0x65, 0xC0), listener::onAdShow);
            view.setOnClickListener(v -> {
                v.setVisibility(View.GONE);
                listener.onAdClose();
            });
            listener.onAdReady(view);
        });
    }
}
