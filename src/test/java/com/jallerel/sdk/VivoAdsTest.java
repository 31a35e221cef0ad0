/*
 * Robolectric tests for the ad, login and dialog behaviour of VivoAds, run against the local
 * switch server and the vivo SDK classes on the test classpath. defaultAccount gives each test an
 * adult, real-named, successful login through static fields of VivoUnionSDK. startGame then saves
 * consent, waits in real time for the switch, creates MainActivity and lets the main looper run.
 * Outcomes are read from dialogs, toasts, the banner container, the game's reward counter and
 * counts of exact messages under the VVSDK log tag.
 */
package com.jallerel.sdk;

import static com.jallerel.sdk.SplashActivityTest.idle;
import static com.jallerel.sdk.SplashActivityTest.restartWithConsent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerel.example.ExampleApp;
import com.jallerel.example.MainActivity;
import com.jallerel.example.SwitchServer;
import com.jallerel.vivo.R;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VivoAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VivoAds ads;
    private MainActivity game;

    @Before
    public void defaultAccount() {
        VivoUnionSDK.loginCancelled = false;
        VivoUnionSDK.realName = true;
        VivoUnionSDK.age = 30;
        VivoUnionSDK.realNameInfoFails = false;
    }

    /** Waits, in real time and at most 5 s, for what a background thread sets. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 50 times, 100 ms apart, then reports the final state, so false means the
        // wait timed out.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    /** Starts the game with consent saved, after the switch is read, as it follows the splash. */
    private void startGame(String... params) throws InterruptedException {
        // With no params the example set is used; the new object replaces the shared instance that
        // MainActivity will use.
        ads = restartWithConsent(params.length == 0 ? ExampleApp.PARAMS : params);
        // Waits on commentOpen because it turns on even when the ad switch is off; the result is
        // ignored, so a timeout just continues.
        waitFor(() -> ads.commentOpen);
        game = Robolectric.setupActivity(MainActivity.class);
        // Lets posted work such as the login answer and the banner run.
        idle(100);
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    private static long logged(String message) {
        // Counts exact matches only, so messages with extra detail are not counted.
        return ShadowLog.getLogsForTag("VVSDK").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void paramsGiveTheInterstitialSpecInTwoFormsAndNeedSixEntries() {
        VivoAds video = new VivoAds(app, ExampleApp.PARAMS);
        // The example entry 'interid' selects the video interstitial and leaves interId null.
        assertTrue(video.useVideoInterAd);
        assertEquals("interid", video.videoInterId);
        assertNull(video.interId);

        // The entry 'x-12-3' selects the plain interstitial with id '12-3' and leaves videoInterId
        // null.
        VivoAds plain = new VivoAds(app, new String[]{"appid", "mediaid", "splashid", "bannerid", "x-12-3", "rewardid"});
        assertFalse(plain.useVideoInterAd);
        assertEquals("12-3", plain.interId);
        assertNull(plain.videoInterId);

        // Five entries fail with an index error, so all six positions must be present, even when
        // empty.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new VivoAds(app, new String[]{"appid", "mediaid", "splashid", "bannerid", "interid"}));
    }

    @Test
    public void setUpWithConsentReadsTheSwitchFromTheCallersServer() throws Exception {
        VivoAds ads = new VivoAds(app, ExampleApp.PARAMS);
        // Without consent the switch is not read, so isAdOpen stays false through the whole 5 s
        // wait.
        assertFalse(waitFor(ads::isAdOpen));

        ads = restartWithConsent(ExampleApp.PARAMS);
        // An effectively final copy, because the lambda cannot capture ads after it has been
        // reassigned.
        VivoAds on = ads;
        assertTrue(waitFor(() -> on.isAdOpen() && on.commentOpen));
    }

    @Test
    public void onlyOneTurnsTheSwitchOnAndAMissingKeyLeavesTheOtherRead() throws Exception {
        // '0' on the ad key keeps ads off, while '1' on the comment key still turns comment on.
        SwitchServer.json = "{\"com.jallerel.vivo1\": \"0\", \"com.jallerel.vivo1_comment\": \"1\"}";
        VivoAds off = restartWithConsent(ExampleApp.PARAMS);
        assertTrue(waitFor(() -> off.commentOpen));
        assertFalse(off.isAdOpen());

        // With the ad key absent, the comment key is still read and ads stay off.
        SwitchServer.json = "{\"com.jallerel.vivo1_comment\": \"1\"}";
        VivoAds missing = restartWithConsent(ExampleApp.PARAMS);
        assertTrue(waitFor(() -> missing.commentOpen));
        assertFalse(missing.isAdOpen());
    }

    @Test
    public void aRealNamedAdultGetsTheGreenToast() throws Exception {
        startGame();
        // A real-named adult login ends with the toast and no dialog.
        assertEquals("你当前认证为成年人，可进行游戏!",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachRefusedLoginGetsADialogWhoseConfirmEndsTheProcess() throws Exception {
        // Case i sets one failure: under-age (15), not real-named, real-name lookup failing, then
        // login cancelled; each case expects its own title.
        String[] titles = {"防沉迷", "未实名认证", "提示", "登录失败"};
        for (int i = 0; i < titles.length; i++) {
            // Resets all four settings, then changes only those that define this case.
            defaultAccount();
            VivoUnionSDK.age = i == 0 ? 15 : 30;
            VivoUnionSDK.realName = i != 1;
            VivoUnionSDK.realNameInfoFails = i == 2;
            VivoUnionSDK.loginCancelled = i == 3;
            // Clears earlier kills, so each case proves that its own confirm ended the process.
            ShadowProcess.clearKilledProcesses();
            startGame();
            assertEquals(titles[i], dialogTitle());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.findViewById(R.id.dialog_confirm).performClick();
            assertTrue(titles[i], ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    /**
     * Returns RelativeLayout.TRUE when the rule is set and 0 when it is not.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
    }

    @Test
    public void theBannerShowsAtTheBottomMovesAndIsReplacedOnTheOtherSideWhenClosed() throws Exception {
        startGame();
        RelativeLayout container = game.container;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // One banner is attached and shown once, aligned to the bottom.
        assertEquals(1, logged("banner show"));

        // Moving the banner to the top replaces the bottom rule instead of adding to it.
        ads.changeBannerPosition(false);
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Clicking closes the banner; 100 ms later a new view has replaced it, aligned to the
        // bottom.
        banner.performClick();
        idle(100);
        assertEquals(1, container.getChildCount());
        assertNotSame(banner, container.getChildAt(0));
        assertEquals(RelativeLayout.TRUE, rule(container.getChildAt(0), RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void theSwitchOffOrAnEmptyIdLoadsNothing() throws Exception {
        SwitchServer.json = "{\"com.jallerel.vivo1\": \"0\", \"com.jallerel.vivo1_comment\": \"1\"}";
        startGame();
        // Switch off: no banner, and showInterAd returns false without loading, yet showRewardAd
        // still returns true.
        assertEquals(0, game.container.getChildCount());
        assertFalse(ads.showInterAd());
        idle(100);
        assertEquals(0, logged("interAd ready") + logged("interAd show"));
        assertTrue(ads.showRewardAd());

        SwitchServer.json = "{\"com.jallerel.vivo1\": \"1\", \"com.jallerel.vivo1_comment\": \"1\"}";
        // Switch on, but with empty banner and reward ids nothing is added and showRewardAd
        // returns false.
        startGame("appid", "mediaid", "splashid", "", "interid", "");
        assertTrue(ads.isAdOpen());
        assertEquals(0, game.container.getChildCount());
        assertFalse(ads.showRewardAd());
    }

    @Test
    public void theInterstitialShowsAtMostOnceInSixtySecondsAndReloadsOnClose() throws Exception {
        startGame();
        // A show also reloads, so 'interAd ready' appears twice: once at start and once after the
        // close.
        assertTrue(ads.showInterAd());
        idle(100);
        assertEquals(1, logged("interAd show"));
        assertEquals(2, logged("interAd ready"));

        assertFalse(ads.showInterAd());
        // Moving the last time back 59 s is still inside the limit; one more second makes 60 s,
        // and the show is allowed.
        ads.setInterLastTime(ads.getInterLastTime() - 59_000);
        assertFalse(ads.showInterAd());
        ads.setInterLastTime(ads.getInterLastTime() - 1_000);
        assertTrue(ads.showInterAd());
        idle(100);
        assertEquals(2, logged("interAd show"));
    }

    @Test
    public void afterAFailedLoadAShowRequestReloadsAndShowsWhenReady() throws Exception {
        startGame("appid", "mediaid", "splashid", "bannerid", "", "rewardid");
        // An empty interstitial id fails the first load with exactly this message.
        assertEquals(1, logged("interAd failed:40003:empty position id"));

        // With the id fixed, the show request returns false but reloads, and the ad then shows by
        // itself once ready.
        ads.videoInterId = "interid";
        assertFalse(ads.showInterAd());
        idle(100);
        assertEquals(1, logged("interAd show"));
    }

    @Test
    public void aFullyPlayedRewardedVideoRewardsTheGameAndReloads() throws Exception {
        startGame();
        assertTrue(ads.showRewardAd());
        // The reward arrives only when the looper runs, not inside showRewardAd; afterwards the
        // next video is already loaded.
        assertEquals(0, game.rewards);
        idle(100);
        assertEquals(1, game.rewards);
        assertTrue(ads.showRewardAd());
    }

    @Test
    public void aRewardNotReadyToastsAndAfterAFailureReloads() throws Exception {
        startGame("appid", "", "splashid", "bannerid", "interid", "rewardid");
        // An empty media id makes reward loading fail, because the ad manager was never
        // initialised.
        assertEquals(1, logged("RewardAd Failed: 40002:ad manager not initialised"));

        // After the id is set and initSdk runs again, the first show returns false and toasts; its
        // reload lets the second show succeed.
        ads.mediaId = "mediaid";
        ads.initSdk();
        assertFalse(ads.showRewardAd());
        idle(100);
        assertEquals("视频还没加载好，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertTrue(ads.showRewardAd());
        idle(100);
        assertEquals(1, game.rewards);
    }

    @Test
    public void exitConfirmEndsTheGameAndCancelDoesNothing() throws Exception {
        startGame();
        ads.esc();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and the game keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(game.isFinishing());

        ads.esc();
        List<Integer> exits = new ArrayList<>();
        // Traps System.exit by recording the status and throwing from checkExit, so the JVM
        // survives; the empty checkPermission lets the manager be removed afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit trapped");
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
        } finally {
            // Removed in finally so later tests run without it, even if the click throws.
            System.setSecurityManager(null);
        }
        assertTrue(game.isFinishing());
        // The positive button finishes the activity and exits exactly once, with status 0.
        assertEquals(List.of(0), exits);
    }

    private Intent openPermissionSetting(String brand) {
        // Build.BRAND is a static final field, so it is set through reflection; the change lasts
        // for the rest of the test.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        VivoAds.showPermissionDialog(game, "存储");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Returns the intent that confirm started, or null if nothing started.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void thePermissionDialogNamesThePermissionAndOpensTheAppDetails() throws Exception {
        startGame();
        Intent intent = openPermissionSetting("google");
        assertEquals("游戏需要“存储”权限才能正常运行，请前往设置开启。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // A brand with no special case opens this package's app details screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.jallerel.vivo", intent.getDataString());
    }

    @Test
    public void thePermissionScreenFollowsTheBrandAndFallsBackToTheAppDetails() throws Exception {
        startGame();
        // Each of these brand strings leads to its own permission manager package.
        assertEquals("com.miui.securitycenter", openPermissionSetting("Redmi").getComponent().getPackageName());
        assertEquals("com.vivo.permissionmanager", openPermissionSetting("vivo").getComponent().getPackageName());
        assertEquals("com.huawei.systemmanager", openPermissionSetting("HONOR").getComponent().getPackageName());

        // With activity checking on, only resolvable intents start. Only app details is
        // registered, so the brand screen cannot resolve and the app details intent is used
        // instead.
        shadowOf(app).checkActivities(true);
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.jallerel.vivo"));
        android.content.pm.ResolveInfo settings = new android.content.pm.ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, openPermissionSetting("Xiaomi").getAction());
    }
}
