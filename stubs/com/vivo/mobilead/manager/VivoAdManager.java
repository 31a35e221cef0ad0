/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Holds the media id; ads load only once it is set. Every answer comes on the main looper. */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        mediaId = config.getMediaId();
        if (hasMediaId()) {
            post(callback::suceess);
        } else {
            post(() -> callback.failed(new VivoAdError(40001, "empty media id")));
        }
    }

    public boolean hasMediaId() {
        return mediaId != null && !mediaId.isEmpty();
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The ad's plain view: a word on a solid colour; onShow runs each time it is attached. */
    public static TextView adView(Context context, String word, int color, Runnable onShow) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
