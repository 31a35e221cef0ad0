/*
 * Wraps the vivo union and ad SDKs and Umeng analytics behind the CommonSdk interface. The
 * constructor reads the ad slot ids from a string array. If getPrivacy() allows, it runs initSdk,
 * which starts analytics and the ad manager and fetches remote ad and comment switches on a
 * background thread. init(activity, container) must come next: it sizes the banner, hides the
 * container and starts account login, whose callbacks check real-name status and age and end the
 * process through a dialog when either check fails. initAd then loads the banner, interstitial and
 * reward ads once, and each ad reloads itself after it closes, with readiness kept in boolean
 * fields shared by the listeners and the show methods.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class VivoAds extends CommonSdk {
    /**
     * Reused for every banner placement; addBanner only swaps its top and bottom rules, so it must
     * be created in init before any banner is placed.
     */
    RelativeLayout.LayoutParams bannerParams;
    View bannerView;
    RelativeLayout mBannerContainer;

    /**
     * Source of the remote switches read in initSdk; the body is parsed as one JSON object keyed
     * by package name plus version code.
     */
    public static String JSON_URL = "http://203.0.113.50/app/china2.json";

    private UnifiedVivoInterstitialAd mInterstitialAd;
    private UnifiedVivoRewardVideoAd mRewardVideoAd;

    public static String splashId;
    /**
     * Filled from the constructor's param array; only one of interId and videoInterId is set, and
     * useVideoInterAd says which.
     */
    String appId, mediaId, bannerId, interId, videoInterId, rewardId;
    boolean removeBanner = false;
    /**
     * Set by the interstitial listener and read by showInterAd; a set load-fail flag also makes
     * the next successful load show at once.
     */
    boolean isInterAdReady = false;
    boolean isInterAdLoadFail = false;
    /**
     * The ready flag is cleared by showRewardAd when it shows an ad; the fail flag makes
     * showRewardAd retry the load.
     */
    boolean isVideoAdReady = false;
    boolean isVideoAdLoadFail = false;
    boolean useVideoInterAd = true;

    /**
     * Display density, used to turn dp values into pixels for the banner height and margins.
     */
    float density;
    /**
     * True when the display is wider than tall; the banner then wraps its width and gets a
     * negative edge margin.
     */
    boolean isHorizon;

    public VivoAds(Application application, String[] param) {
        this(application, param, null);
    }

    /**
     * param needs at least six entries: app id, media id, splash id, banner id, interstitial id
     * and reward id, in that order.
     */
    public VivoAds(Application application, String[] param, InitCallBack initCallBack) {
        super(application, "VVSDK");
        this.initCallBack = initCallBack;

        appId = param[0];
        mediaId = param[1];
        splashId = param[2];
        bannerId = param[3];
        useVideoInterAd = true;
        // A dash selects a static interstitial and keeps the text after the first dash: "a-b"
        // gives interId "b", and "a-b-c" gives "b-c". Without a dash, for example "123", the whole
        // value becomes videoInterId and video interstitials are used.
        if (param[4].contains("-")) {
            useVideoInterAd = false;
            interId = param[4].substring(param[4].indexOf("-") + 1);
        } else {
            videoInterId = param[4];
        }
        rewardId = param[5];

        // Umeng pre-init runs unconditionally; the full init inside initSdk waits for
        // getPrivacy().
        UMConfigure.preInit(application, null, null);

        // When this returns false, initSdk is not run here, so analytics, the ad manager and the
        // remote switches stay unset until initSdk is called later.
        if (getPrivacy()) {
            initSdk();
        }
    }

    @Override
    public void initVivoSdk() {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        configInfo.setPassPrivacy(true);
        VivoUnionSDK.initSdk(application, appId, false, configInfo);
    }

    /**
     * Starts login first and then registers the callback that gets its result; it uses mActivity,
     * so init calls it only after super.init.
     */
    public void initGameCenter() {
        VivoUnionSDK.login(mActivity);//启动游戏时调用账号登录
        log("initVivoGameCenter");
        //页面初始化调用
        VivoUnionSDK.registerAccountCallback(mActivity, mAccountCallback);
    }

    /**
     * This dialog and the three below offer only an exit button; its click tells Umeng the process
     * is ending and then kills the current process.
     */
    void getRealInfoFail() {
        new CommonDialog(mActivity, this).title("提示").hideCancel()
                .content("实名信息获取失败，请重新登录或者完善实名认证信息.").setConfirm("退出游戏").setConfirmClick(view -> {
            MobclickAgent.onKillProcess(mActivity);
            android.os.Process.killProcess(android.os.Process.myPid());
        }).show();
    }

    void loginFail() {
        new CommonDialog(mActivity, this).title("登录失败").hideCancel()
                .content("请检查网络再尝试重新登录.").setConfirm("退出游戏").setConfirmClick(view -> {
            MobclickAgent.onKillProcess(mActivity);
            android.os.Process.killProcess(android.os.Process.myPid());
        }).show();
    }

    void realNameVerifyFail() {
        new CommonDialog(mActivity, this).title("未实名认证").hideCancel()
                .content("当前账号未完成实名认证，请到先到设置中完成实名认证再进行游戏.").setConfirm("退出游戏").setConfirmClick(view -> {
            MobclickAgent.onKillProcess(mActivity);
            android.os.Process.killProcess(android.os.Process.myPid());
        }).show();
    }

    void tooYoung() {
        new CommonDialog(mActivity, this).title("防沉迷").hideCancel()
                .content("由于您是未成年人，根据监管规定暂不允许进行本游戏.").setConfirm("退出游戏").setConfirmClick(view -> {
            MobclickAgent.onKillProcess(mActivity);
            android.os.Process.killProcess(android.os.Process.myPid());
        }).show();
    }

    /**
     * Login success leads to a real-name query; logout and login cancel both show the
     * login-failure dialog, so the game cannot go on without an account.
     */
    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String token, String openId, String nickName) {//登陆信息
            //账号登录成功
            log("login success!");
            VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
                @Override
                public void onGetRealNameInfoFailed() {
                    getRealInfoFail();
                    log("onGetRealNameInfoFailed");
                }

                @Override
                public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                    log("get real name:" + isRealName + "  age:" + age);
                    if (isRealName) {
                        if (age >= 18) {
                            showGreenToast("你当前认证为成年人，可进行游戏!");
                        } else {
                            tooYoung();
                        }
                    } else {
                        realNameVerifyFail();
                    }
                }
            });
        }

        @Override
        public void onVivoAccountLogout(int i) {
            //注销...
            log("logout!");
            loginFail();
        }

        @Override
        public void onVivoAccountLoginCancel() {
            log("login cancel");
            loginFail();
        }
    };

    @Override
    public void initSdk() {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Umeng counts a return to the app within 60000 ms (60 s) as the same session.
        MobclickAgent.setSessionContinueMillis(60000);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        VAdConfig vAdConfig = new VAdConfig.Builder()
                // 必须设置
                .setMediaId(mediaId)
                // 设置定制化信息，非必传
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }
                })
                .build();

        // Both outcomes are only logged; later ad loads are started whether or not this init
        // succeeded.
        VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() {
            @Override
            public void suceess() {
                // 聚合服务初始化成功
                log("vivoad sdk init suceess");
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                log("vivoad sdk init failed: " + vivoAdError.toString());
            }
        });

        // 拉取远程开关配置（广告开关、评论开关）
        new Thread(() -> {
            // Runs on its own thread because Android throws NetworkOnMainThreadException for
            // network reads on the main thread.
            try {
                URL url = new URL(JSON_URL);
                StringBuffer sb = new StringBuffer("");
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                }
                // Lines are joined without newlines, so the response must form one JSON object.
                JSONObject obj = new JSONObject(sb.toString());
                try {
                    // For example, key "com.example.game12" with value "1" sets adOpen true, and
                    // any other string sets it false. A missing key throws and leaves adOpen
                    // unchanged.
                    adOpen = obj.getString(PACKAGE_NAME + versionCode).equals("1");
                } catch (Exception e1) {
                }
                try {
                    // Same rule for the comment switch, using the key with a "_comment" suffix.
                    commentOpen = obj.getString(PACKAGE_NAME + versionCode + "_comment").equals("1");
                } catch (Exception e1) {
                }
            } catch (Exception e) {
                // A network or parse failure leaves both switches as they were before the fetch.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void init(Activity activity, RelativeLayout container) {
        super.init(activity, container);
        mBannerContainer = container;
        // Stays invisible until changeBannerPosition places a banner view.
        mBannerContainer.setVisibility(View.INVISIBLE);

        final DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point outPoint = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(outPoint);

        density = dm.density;

        // The banner is 55 dp high: at density 2.75 that is 151.25, truncated to 151 px.
        int adHeight = (int) (55 * dm.density);
        // Orientation is judged from the display size, so a landscape screen gives a wrap-content
        // banner and a portrait screen a full-width one.
        isHorizon = outPoint.x > outPoint.y;
        if (isHorizon) {
            bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, adHeight);
        } else {
            bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        }

        // Both orientations center the banner horizontally; the vertical edge rule is added later
        // by addBanner.
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // 开启硬件加速
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        initGameCenter();
    }

    @Override
    public void initAd() {
        // The hasInit guard makes repeated calls do nothing, so each ad type gets only one initial
        // load chain.
        if (hasInit) {
            return;
        }
        hasInit = true;

        initBanner();
        loadInter();
        loadRewardVideo();
    }

    private UnifiedVivoBannerAd mBannerAd;

    private void initBanner() {
        // Creates no banner when the banner id is empty or isAdOpen() is false.
        if (!bannerId.equals("") && isAdOpen()) {
            mActivity.runOnUiThread(() -> {
                // 创建AdParams对象
                AdParams.Builder builder = new AdParams.Builder(bannerId);
                // 设置自动刷新间隔，单位秒
                builder.setRefreshIntervalSeconds(30);
                mBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View view) {
                        //广告加载成功
                        log("banner ready");
                        isBannerReady = true;
                        bannerView = view;
                        // Passes the current side, so the side check fails and placement depends
                        // on the new view having no parent yet.
                        changeBannerPosition(isBannerBottom);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        //广告加载失败
                        log("banner failed:" + vivoAdError.toString());
                    }

                    @Override
                    public void onAdClick() {
                        //广告被点击
                        log("banner click");
                    }

                    @Override
                    public void onAdShow() {
                        //广告显示
                        log("banner show");
                    }

                    @Override
                    public void onAdClose() {
                        //广告被关闭
                        log("banner close");
                        // Dropping the ad and flipping the side makes the replacement banner
                        // appear on the opposite edge: closing a bottom banner puts the next one
                        // at the top.
                        isBannerReady = false;
                        mBannerAd = null;
                        isBannerBottom = !isBannerBottom;
                        initBanner();
                    }
                });
                mBannerAd.loadAd();
            });
        }
    }

    /**
     * Removes the opposite rule first so top and bottom alignment never apply together. In
     * landscape a -5 dp margin pulls the banner past the edge: at density 3 that is -15 px.
     */
    void addBanner(boolean bottom) {
        if (bottom) {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            if (isHorizon) bannerParams.bottomMargin = (int) (-5 * density);
        } else {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            if (isHorizon) bannerParams.topMargin = (int) (-5 * density);
        }
    }

    @Override
    public void changeBannerPosition(boolean bottom) {
        // Posted to the UI thread because it changes views; it can be called from ad callbacks and
        // game code.
        mActivity.runOnUiThread(() -> {
            // The view is placed when a banner exists and it is not placed yet or the side
            // changes. isBannerBottom is updated in every case.
            if (mBannerAd != null && bannerView != null && (isBannerBottom != bottom || bannerView.getParent() == null)) {
                mBannerContainer.removeAllViews();
                addBanner(bottom);
                mBannerContainer.addView(bannerView, bannerParams);
                mBannerContainer.setVisibility(View.VISIBLE);
            }
            isBannerBottom = bottom;
        });
    }

    /**
     * Does nothing while isAdOpen() is false; otherwise it builds a new ad object on the UI thread
     * for each load.
     */
    void loadInter() {
        if (!isAdOpen()) return;

        mActivity.runOnUiThread(() -> {
            // 创建AdParams对象
            AdParams.Builder builder;
            // The slot id chosen here must match the load call below and the show call in
            // showInterAd (video or static).
            if (useVideoInterAd) builder = new AdParams.Builder(videoInterId);
            else builder = new AdParams.Builder(interId);
            // 设置后退按钮以及调起app
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "button"));

            mInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), interstitialAdListener);
            if (useVideoInterAd) {
                mInterstitialAd.loadVideoAd();
            } else {
                mInterstitialAd.loadAd();
            }
        });
    }

    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {

        @Override
        public void onAdReady() {
            //广告物料准备完毕，可以开始展示
            log("interAd ready");
            isInterAdReady = true;
            // A ready ad that follows a failed load is shown at once, and the flag is cleared
            // first so this happens only once per failure.
            if (isInterAdLoadFail) {
                isInterAdLoadFail = false;
                showInterAd();
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            //广告加载失败
            isInterAdLoadFail = true;
            log("interAd failed:" + vivoAdError.toString());
        }

        @Override
        public void onAdClick() {
            //广告被点击
            log("interAd click");
        }

        @Override
        public void onAdShow() {
            log("interAd show");
            // Records the show time that showInterAd uses to enforce its 60 s gap.
            setInterLastTime(System.currentTimeMillis());
        }

        @Override
        public void onAdClose() {
            //广告被关闭，重新加载
            log("interAd close");
            // Clears readiness before reloading so showInterAd cannot use the closed ad.
            isInterAdReady = false;
            mInterstitialAd = null;
            loadInter();
        }
    };

    @Override
    public boolean showInterAd() {
        if (!isAdOpen()) {
            return false;
        }
        if (System.currentTimeMillis() - getInterLastTime() < 60000) {
            return false;
        }
        mActivity.runOnUiThread(() -> {
            if (isInterAdReady) {
                if (useVideoInterAd) {
                    mInterstitialAd.showVideoAd(mActivity);
                } else {
                    mInterstitialAd.showAd();
                }
            } else if (isInterAdLoadFail) loadInter();
        });
        // Returns the ready flag read on the calling thread; the posted runnable may run later.
        return isInterAdReady;
    }

    void loadRewardVideo() {
        // An empty reward id disables reward ads; unlike the interstitial, this load does not
        // check isAdOpen().
        if (rewardId.equals("")) return;

        mActivity.runOnUiThread(() -> {
            // 创建AdParams对象
            AdParams.Builder builder = new AdParams.Builder(rewardId);
            // 设置后退按钮以及调起app
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "button"));

            mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), rewardVideoAdListener);
            // Video playback events are only logged, with the prefix "RewardVideo".
            mRewardVideoAd.setMediaListener(new VivoMediaListener("RewardVideo"));
            mRewardVideoAd.loadAd();
        });
    }

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            // 广告素材已缓存成功
            log("RewardAd ready");
            isVideoAdReady = true;
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // 广告素材缓存失败
            isVideoAdLoadFail = true;
            log("RewardAd Failed: " + vivoAdError.toString());
        }

        @Override
        public void onAdClick() {
            // 用户对广告域的点击或触摸行为
            log("RewardAd click");
        }

        @Override
        public void onAdShow() {
            // 开始展示视频或插屏素材
            log("RewardAd show");
        }

        @Override
        public void onAdClose() {
            // 广告插屏或视频素材展示结束
            log("RewardAd close");
            // Drops the used ad and loads a fresh one right away for the next request.
            mRewardVideoAd = null;
            loadRewardVideo();
        }

        @Override
        public void onRewardVerify() {
            //广告完整播放，可以开始发放奖励
            log("RewardAd verify");

            // The reward is granted only here, on verification, and not on close; no callback
            // means the reward is dropped.
            if (null != videoCallBack) {
                videoCallBack.onVideoFinished();
            }
        }
    };

    @Override
    public boolean showRewardAd() {
        // Readiness is captured before posting so the return value and the UI action agree.
        boolean isReady = (null != mRewardVideoAd && isVideoAdReady);
        mActivity.runOnUiThread(() -> {
            if (isReady) {
                isVideoAdReady = false;
                isVideoAdLoadFail = false;
                mRewardVideoAd.showAd(mActivity);
            } else {
                // Retries only after a failed load; while a load is still pending, the user only
                // sees the toast.
                if (isVideoAdLoadFail) {
                    isVideoAdLoadFail = false;
                    loadRewardVideo();
                }
                Toast.makeText(mActivity, "视频还没加载好，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        });
        return isReady;
    }

    @Override
    public void esc() {
        // Shows the union SDK's exit confirmation; cancel does nothing.
        mActivity.runOnUiThread(() -> VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                exitGameProcess(mActivity);
            }
        }));
    }

    /**
     * Finishes the activity if there is one, then kills every matching process and calls
     * System.exit; any exception is swallowed.
     */
    public static void exitGameProcess(Context context) {

        try {
            List<Integer> pidList = getGameProcessId(context);
            if (context instanceof Activity) {

                Activity activity = (Activity) context;

                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : pidList) {
                // A pid of 0 is skipped. If the current process is in the list, it ends here and
                // System.exit is not reached.
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            System.exit(0);

        } catch (Exception e) {
        }

    }

    /**
     * Matches only processes named exactly as the package, so processes with a ":suffix" name are
     * not included.
     */
    private static List<Integer> getGameProcessId(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningAppProcessInfos(context);
        List<Integer> pidList = new ArrayList<>();
        if (processIterator != null) {
            String currProcessName = context.getPackageName();

            while (processIterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = processIterator.next();
                if (appProcess.processName.equals(currProcessName)) {
                    pidList.add(appProcess.pid);
                }
            }
        }
        return pidList;
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // Returns null for a null or empty list; getGameProcessId then returns an empty list.
        return processes != null && !processes.isEmpty() ? processes.iterator() : null;
    }

    public static void showPermissionDialog(Context c, String permission) {
        // Passes showPermissionSetting as the dialog's callback, with the same context.
        new KingExitDialog(c, permission, () -> showPermissionSetting(c)).show();
    }

    public static void showPermissionSetting(final Context context) {
        // Picks a brand-specific permission screen by lower-cased substring, so "Redmi" and
        // "redmi" both match. A null brand goes straight to the standard app-details page.
        String brand = Build.BRAND;
        if (brand == null) {
            gotoPackageDetailSetting(context);
            return;
        }

        try {
            if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } else if (brand.toLowerCase().contains("vivo")) {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                context.startActivity(intent);
            } else if (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor")) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity");// 华为权限管理
                intent.setComponent(comp);
                context.startActivity(intent);
            } else {
                gotoPackageDetailSetting(context);
            }
        } catch (Exception e) {
            gotoPackageDetailSetting(context);
        }
    }

    public static void gotoPackageDetailSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI such as "package:com.example.game", which the settings action uses to pick
        // the app.
        String pkg = "package:" + context.getPackageName();
        intent.setData(Uri.parse(pkg));
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        // onResume and onPause must be paired for Umeng to measure sessions and pages.
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mActivity);
    }

    public void onDestroy() {
    }

    @Override
    public void onUmengExit(Context context) {
        // Tells Umeng the process is ending; the no-argument overload below uses the current
        // activity.
        MobclickAgent.onKillProcess(context);
    }

    void onUmengExit() {
        onUmengExit(mActivity);
    }

    @Override
    public void onEvent(String name) {
        // Sends a named custom event; the overload below adds a label.
        MobclickAgent.onEvent(mActivity, name);
    }

    @Override
    public void onEvent(String name, String label) {
        MobclickAgent.onEvent(mActivity, name, label);
    }

    /**
     * Logs each playback event with the ad type as prefix, for example "RewardVideo:video start".
     */
    class VivoMediaListener implements MediaListener {

        String type;

        public VivoMediaListener(String t) {
            type = t;
        }

        @Override
        public void onVideoCompletion() {
            log(type + ":video complete");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            log(type + ":video error:" + vivoAdError.toString());
        }

        @Override
        public void onVideoPause() {
            log(type + ":video pause");
        }

        @Override
        public void onVideoPlay() {
            log(type + ":video play");
        }

        @Override
        public void onVideoStart() {
            log(type + ":video start");
        }

        @Override
        public void onVideoCached() {
            log(type + ":video cached");
        }
    }
}
