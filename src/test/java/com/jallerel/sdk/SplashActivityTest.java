/*
 * Robolectric tests for the splash flow, run on the paused main looper. They cover the consent
 * dialog, declining it, the splash ad's timing and lifecycle, the fallbacks when no splash can
 * load, and the age prompt. restartWithConsent saves consent and builds a fresh VivoAds, which
 * replaces the shared instance, so each test decides whether the privacy dialog appears. idle
 * advances fake time, so delays such as the roughly 2 s before the ad shows are checked without
 * real waiting.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerel.example.ExampleApp;
import com.jallerel.example.MainActivity;
import com.jallerel.vivo.R;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs the main-looper tasks due within millis of fake time; VivoAdsTest uses it too.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The game started again after consent was saved. */
    static VivoAds restartWithConsent(String[] params) {
        // Written through the current instance and read back by the new one, since both use the
        // same preferences file.
        CommonSdk.getInstance().setPrivacy();
        return new VivoAds(RuntimeEnvironment.getApplication(), params);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    private static String started(SplashActivity splash) {
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric removes the intent it returns, so a second call without a new start gives
        // null.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreeingToPrivacySavesConsentAndFetchesTheSplashAd() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("示例游戏", ((TextView) splash.findViewById(R.id.title)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", title(dialog));
        // The privacy dialog cannot be dismissed with back.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // A fresh VivoAds reads the same preferences, which proves the consent was persisted and
        // not only held in memory.
        assertTrue(new VivoAds(RuntimeEnvironment.getApplication(), ExampleApp.PARAMS).getPrivacy());
        // At 1900 ms of fake time the ad container is still hidden and at 2100 ms it is visible,
        // so the ad appears between the two.
        idle(1900);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad_container).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_container).getVisibility());
    }

    @Test
    public void decliningPrivacyEndsTheProcess() {
        Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // ShadowProcess records the kill instead of ending the JVM, and consent stays unset.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(CommonSdk.getInstance().getPrivacy());
    }

    @Test
    public void splashAdShowsThenTimeOverStartsTheGame() {
        restartWithConsent(ExampleApp.PARAMS);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With consent already saved, no privacy dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        idle(2100);
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.health).getVisibility());
        // Back is consumed while the ad shows and starts nothing, so it cannot skip the ad.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(started(splash));

        // After the display time, the splash starts TARGET_ACTIVITY and finishes itself.
        idle(UnifiedVivoSplashAd.DISPLAY_MILLIS);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdCallbackWhilePausedWaitsForTheNextResume() {
        restartWithConsent(ExampleApp.PARAMS);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2100);
        // Pausing before the ad ends holds back the start; the resume alone, with no further idle,
        // must deliver it.
        controller.pause();
        idle(UnifiedVivoSplashAd.DISPLAY_MILLIS);
        assertNull(started(controller.get()));

        controller.resume();
        assertEquals(MainActivity.class.getName(), started(controller.get()));
    }

    @Test
    public void anEmptySplashIdOrAFailedLoadGoesStraightOn() {
        // Empty splash id (index 2): the game starts within 2000 ms of fake time with no ad.
        restartWithConsent(new String[]{"appid", "mediaid", "", "bannerid", "interid", "rewardid"});
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle(2000);
        assertEquals(MainActivity.class.getName(), started(splash));

        // Empty media id (index 1): the load fails, the health view is shown and the game still
        // starts.
        restartWithConsent(new String[]{"appid", "", "splashid", "bannerid", "interid", "rewardid"});
        splash = Robolectric.setupActivity(SplashActivity.class);
        idle(2000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.health).getVisibility());
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void theAgeTagOpensTheAgePromptAndConfirmClosesIt() {
        restartWithConsent(ExampleApp.PARAMS);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The age tag opens the preset prompt with cancel hidden, and confirm alone closes it.
        splash.findViewById(R.id.age_tag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("适龄提示", title(dialog));
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
