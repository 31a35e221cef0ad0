/*
 * Plays the game's side of the SDK contract. On create it builds a RelativeLayout container,
 * registers a reward counter as the video callback, hands itself and the container to the SDK and
 * starts ad loading. Afterwards it forwards resume and pause.
 */
package com.jallerel.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.jallerel.sdk.CommonSdk;

/** The example game's main activity: the banner shows in its container. */
public class MainActivity extends Activity {
    public RelativeLayout container;
    /**
     * Raised by the video callback; tests read it to see how many rewards arrived.
     */
    public int rewards = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new RelativeLayout(this);
        setContentView(container);
        // Registered before initAd, so the callback exists by the time any rewarded video can
        // play.
        CommonSdk.getInstance().setVideoCallBack(() -> Log.d("Example", "reward given: " + ++rewards));
        CommonSdk.getInstance().init(this, container);
        CommonSdk.getInstance().initAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonSdk.getInstance().onPause();
    }
}
