/*
 * Shows a full-screen launch screen that, once privacy consent is recorded, loads a splash ad into
 * a container and then opens the activity named by VivoAds.TARGET_ACTIVITY. onCreate either shows
 * a consent dialog or directly posts a delayed FETCH_SPLASH message, and the handler then calls
 * fetchSplashAd and initSplashAd on the main thread. The ad listener and the lifecycle callbacks
 * share mCanJump through toNextActivity, so the next screen opens only after both an ad-end event
 * and a resume have happened. Back presses are swallowed while the ad container is visible.
 */
package com.jallerel.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jallerel.vivo.R;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashActivity extends Activity {
    private static final String TAG = "VVSDK";

    protected UnifiedVivoSplashAd mSplashAd;
    /**
     * Set by the first toNextActivity call and cleared by onPause; a second call while it is true
     * performs the jump.
     */
    boolean mCanJump = false;
    Intent targetIntent;

    boolean usePortrait=true;
    boolean isHorizon;

    static final int FETCH_SPLASH=1;
    /**
     * Bound to the main looper, so fetchSplashAd and its view changes run on the UI thread even
     * though the message is posted with a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==FETCH_SPLASH){
               fetchSplashAd();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        int orientation = getRequestedOrientation();
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            usePortrait=false;
        }
        setContentView(R.layout.activity_splash_ad);

        Point size=new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Chosen from the actual display size rather than the requested orientation; for example a
        // 1920x1080 display gives true and the ad is requested with 2.
        isHorizon=size.x>size.y;


        mContainer = findViewById(R.id.splash_ad_container);
        health = findViewById(R.id.health);

        // If the class lookup fails, activity stays null and the intent is still built with it.
        Class activity = null;
        try {
            activity = Class.forName(VivoAds.TARGET_ACTIVITY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        targetIntent = new Intent(this, activity);

        ((TextView)findViewById(R.id.title)).setText(getText(R.string.app_name));

        // Without stored consent nothing is fetched until the user confirms; cancelling ends the
        // whole process instead of continuing.
        boolean isPrivacy=VivoAds.getInstance().getPrivacy();
        if(!isPrivacy) {
            CommonDialog dialog = new CommonDialog(this, VivoAds.getInstance());
            dialog.setPrivacyDialog().setConfirmClick(v -> {
                VivoAds.getInstance().setPrivacy();
                VivoAds.getInstance().initSdk();
                // Consent is recorded and the SDK initialised first, and the splash fetch is
                // queued 2000 ms later on the main handler.
                handler.sendEmptyMessageDelayed(FETCH_SPLASH,2000);
            }).setCancelClick(v -> {
                android.os.Process.killProcess(android.os.Process.myPid());
            }).show();
        }else{
            handler.sendEmptyMessageDelayed(FETCH_SPLASH,2000);
        }


        findViewById(R.id.age_tag).setOnClickListener(v->new CommonDialog(this,VivoAds.getInstance()).setAgePrompt().setConfirmClick(kv->{

        }).show());

        //隐藏虚拟按键
        hideStatusBar();
    }

    void hideStatusBar(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //隐藏虚拟按键
        hideStatusBar();
    }

    /**
     * Reports only whether READ_PHONE_STATE is already granted; it never requests it.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // Necessary permission granted!
            return true;
        }
        return false;
    }

    //初始化
    void fetchSplashAd(){
        //启动首页广告前先初始化sdk
        VivoAds.getInstance().initVivoSdk();
        // With no splash ad id configured, no ad is requested and the screen goes straight to the
        // jump path.
        if(VivoAds.splashId.equals("")){
            dismissContainer();
            return;
        }
        initSplashAd();
    }

    //加载广告
    void initSplashAd(){
        AdParams.Builder builder = new AdParams.Builder(VivoAds.splashId);
        // Gives the ad load 4000 ms; when it runs out the SDK reports back through the listener
        // rather than blocking here.
        builder.setFetchTimeout(4000);
        builder.setAppTitle(getString(R.string.app_name));
        builder.setAppDesc("一起来玩吧~");
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        // 2: 横屏, 1: 竖屏
        builder.setSplashOrientation(isHorizon? 2:1);
        AdParams adParams = builder.build();
        mSplashAd = new UnifiedVivoSplashAd(this, mSplashAdListener, adParams);
        mSplashAd.loadAd();

    }

    private UnifiedVivoSplashAdListener mSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            log("splash show");

        }

        @Override
        public void onAdFailed(VivoAdError error) {
            log("splash fail:" + error.getMsg() + ":" + error.getCode());
            toNextActivity();
        }

        @Override
        public void onAdReady(View view) {
            log("splash ready");
            // The container is cleared before adding so a repeated ready callback leaves only the
            // latest ad view, and the other view group is hidden so the ad covers the screen.
            adView = view;
            if (adView != null) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                mContainer.addView(adView);
                health.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdClick() {
            log("splash click");
        }

        @Override
        public void onAdSkip() {
            log("splash skip");
            toNextActivity();

        }

        @Override
        public void onAdTimeOver() {
            log("splash timeOver");
            toNextActivity();
        }

    };

    private View adView;
    private ViewGroup mContainer;
    private ViewGroup health;

    private void log(String text) {
        Log.d(TAG, text);
    }

    /**
     * Wrapped in runOnUiThread so hiding the container is safe whichever thread calls it; it then
     * takes the same two-step jump path as the ad callbacks.
     */
    private void dismissContainer(){
        runOnUiThread(() -> {
            mContainer.setVisibility(View.GONE);
            toNextActivity();
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Checked in dispatchKeyEvent, which runs before onKeyDown, so back presses are dropped
        // during the ad.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mContainer.getVisibility() == View.VISIBLE)) {
            //开屏容器可见时屏蔽返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch still pending from onCreate must not run on a destroyed screen.
        handler.removeMessages(FETCH_SPLASH);

        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }


    /**
     * Two calls are needed to leave: for example onResume sets the flag, then onAdSkip finds it
     * true and starts the target. If the ad ends while the screen is paused, the skip sets the
     * flag and the next onResume performs the jump.
     */
    private void toNextActivity() {
        if (mCanJump) {
            startActivity(targetIntent);
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Each resume counts as one of the two calls, so returning from a paused state after the
        // ad has finished leaves immediately.
        super.onResume();
        toNextActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Cleared on pause so an ad event that arrives while the screen is hidden cannot start the
        // next activity in the background.
        mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed here regardless of ad state, so the user cannot leave this
        // screen by these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
