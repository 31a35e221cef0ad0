/*
 * Drives one full session under Robolectric. The test accepts the privacy dialog, waits in real
 * time for the switch, and advances the main looper past the splash. It then launches the activity
 * the splash started and requests one interstitial and one rewarded video, printing every log
 * line.
 */
package com.jallerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jallerel.sdk.CommonSdk;
import com.jallerel.sdk.SplashActivity;
import com.jallerel.vivo.R;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the example game as Android would and prints the log: mvn -q test -Dtest=ExampleRun */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Sends Log output to stdout so the run can be read.
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // isAdOpen is set off the main looper, so this polls up to 50 × 100 ms, about 5 s of real
        // time, and goes on even if the flag never turns true.
        for (int i = 0; i < 50 && !CommonSdk.getInstance().isAdOpen(); i++) {
            Thread.sleep(100);
        }
        // The splash display time plus an extra 3000 ms moves the fake clock far enough for the
        // splash to finish and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000 + UnifiedVivoSplashAd.DISPLAY_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not launch started activities by itself, so the test builds
        // MainActivity from the captured intent.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CommonSdk.getInstance().showInterAd();
        shadowOf(Looper.getMainLooper()).idle();
        CommonSdk.getInstance().showRewardAd();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
