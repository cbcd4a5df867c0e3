/*
 * Wraps the mediation ad SDK, Umeng analytics and the game-center login and exit dialog for one
 * game activity. The constructor reads the app id from manifest metadata and the ad unit ids from
 * adStr, then initSdk starts the SDKs and a background thread that fetches a JSON switch file and
 * sets adOpen, bannerOpen, bannerType, interType and commentOpen. init(activity, container) makes
 * the window immersive, builds and sizes the banner and feed views, then starts login; initAd, run
 * once, starts the banner and preloads one interstitial and one rewarded video. The show methods
 * check those switches and the cached ads, and reload after a close or a failed load. The flags
 * removeBanner and isPause are written from Timer threads, SDK callbacks and the UI thread.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.jallerel.xiaomi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Keeps at most one loaded interstitial and one loaded rewarded video in fields, while banner ads
 * are rendered straight into bannerView inside the caller's container.
 */
public class XiaomiAds extends CommonSdk {
    /**
     * Used only by loadOldBanner, which replaces it on every reload.
     */
    private BannerAd mBannerAd;
    /**
     * Static, so every constructor call overwrites it with that instance's adStr[0].
     */
    public static String splashId;
    /**
     * Ad unit ids taken from the constructor's adStr array; the two native ids stay null when
     * adStr is too short.
     */
    String bannerId, interId, rewardId, nativeBannerId, nativeInterId;
    /**
     * removeBanner is true for 60 s after a banner is dismissed and blocks re-adding bannerView
     * and native reloads; canShowDialog becomes true only in initAd and gates esc.
     */
    boolean removeBanner = false, isHorizon, canShowDialog = false;

    /**
     * isInterAdReady is true from a load that returned an ad until that ad is closed; isLoginIn is
     * set only when login returns code 0.
     */
    public boolean isInterAdReady = false, isInterAdLoadFail = false, isVideoAdReady = false, isVideoAdLoadFail = false, isLoginIn = false;
    /**
     * Null when the miGameAppId metadata is missing; it is still passed to the ad SDK init.
     */
    String appId;

    /**
     * Set from the ad SDK's init success callback, so it can turn true on a later thread after
     * initSdk returns.
     */
    public static boolean adInited;
    String appName;

    /**
     * Display density from init, used by addBanner to turn the landscape top margin from dp into
     * pixels.
     */
    float density;
    /**
     * bannerView sits inside the caller's banner container; feedView sits inside mFeedContainer,
     * which init lays over the activity content for native interstitials.
     */
    RelativeLayout bannerView, feedView;
    RelativeLayout mBannerContainer, mFeedContainer;
    /**
     * One shared params object that addBanner mutates each time the banner is re-attached.
     */
    RelativeLayout.LayoutParams bannerParams;

    /**
     * Both hold raw strings from the remote JSON. bannerType "0" plus a native banner id selects
     * native banners; interType "1" makes showInterAd use native ads only and "2" lifts the 45 s
     * spacing for native ads.
     */
    String bannerType = "0", interType = "0";
    /**
     * Read only inside init, so setLowBanner has to be called before init to change the portrait
     * banner height.
     */
    boolean lowBanner = false;
    /**
     * Minimum spacing between interstitials in seconds; it is multiplied by 1000 wherever it is
     * compared with millisecond timestamps.
     */
    final int INTER_TIME = 45;
    /**
     * Evaluated once at class load; a system property of this name replaces the built-in default.
     */
    public static final String JSON_URL = System.getProperty("xiaomi.json.url", "http://203.0.113.10/app/china2.json");
    /**
     * Toggled by onResume and onPause; the native banner timer skips its reload while it is true.
     */
    boolean isPause=false;
    /**
     * Container visibility saved by showNativeAd and restored by hideNativeAd; the initial 0
     * equals View.VISIBLE.
     */
    int banner_container_status = 0;
    public XiaomiAds(Application application, String[] adStr) {
        this(application, adStr, null);
    }

    /**
     * The metadata has to be read before initSdk runs because initSdk passes appId and appName to
     * the ad SDK. UMConfigure.preInit always runs, but the full SDK start happens here only when
     * getPrivacy() returns true.
     */
    public XiaomiAds(Application application, String[] adStr, InitCallBack callback) {
        super(application, "xiaomiAd");
        initCallBack = callback;
        appName = application.getString(R.string.app_name);

        UMConfigure.preInit(application, null, null);
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData) {
                String str = applicationInfo.metaData.getString("miGameAppId");
                // Keeps the part after the first underscore, e.g. "abc_123" gives "123"; with no
                // underscore indexOf is -1 and the whole string is kept. A missing key leaves appId
                // null.
                if (str != null) appId = str.substring(str.indexOf("_") + 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When privacy has not been granted nothing past preInit starts here, so the remote
        // switches keep their defaults until initSdk is called.
        if (getPrivacy()) {
            initSdk();
        }
        // adStr needs at least four entries; a fifth and a sixth are the native banner and native
        // interstitial ids.
        splashId = adStr[0];
        bannerId = adStr[1];
        interId = adStr[2];
        rewardId = adStr[3];

        // Length 5 sets only nativeBannerId; length 6 or more also sets nativeInterId.
        if (adStr.length > 4) {
            nativeBannerId = adStr[4];
            if (adStr.length > 5) nativeInterId = adStr[5];
        }
    }

    /**
     * Picks a store app by the channel string; any channel not listed falls back to rate(), which
     * lets the system pick a market handler.
     */
    public void rateDirect() {
        if (channel.equals("vivo")) {
            //vivo
            rateToOther(PACKAGE_NAME, "com.bbk.appstore");
        } else if (channel.equals("oppo")) {
            //oppo
            rateToOther(PACKAGE_NAME, "com.oppo.market");
        } else if (channel.equals("xiaomi")) {
            //小米
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Naming the store's detail activity by class sends the intent straight to that store
            // instead of offering a chooser.
            intent.setData(Uri.parse("market://details?id=" + PACKAGE_NAME));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
            mActivity.startActivity(intent);
        } else if (channel.equals("qq")) {
            //应用宝
            rateToOther(PACKAGE_NAME, "com.tencent.android.qqdownloader");
        } else {
            // Also the path for a channel value that matches none of the four branches.
            rate();
        }
    }

    @Override
    public void rate() {
        //设置要跳转的app的"详细页"链接地址（应用详情页）
        Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);//market://details?id=跳转的app的包名
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            if (mActivity != null) {
                mActivity.startActivity(intent);
            }

        } catch (ActivityNotFoundException exception) {
            Toast.makeText(mActivity, "无法启动应用市场 !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setPackage restricts the market intent to one store package, so the start fails when that
     * store is absent; any exception becomes a toast asking to install the store.
     */
    void rateToOther(String packageName, String packageMarketName) {
        //设置要跳转的app的"详细页"链接地址（应用详情页）
        Uri uri = Uri.parse("market://details?id=" + packageName);//market://details?id=跳转的app的包名

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageMarketName); //設定 action uri 的應用包名
        if (mActivity != null) {
            try {
                mActivity.startActivity(intent);
            } catch (Exception exception) {
                Toast.makeText(mActivity, "请先安装应用商店 !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts Umeng and the mediation ad SDK, then fetches the remote switch JSON on a new thread,
     * so the switches change some time after this method returns.
     */
    @Override
    public void initSdk() {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        // 1000 * 60 = 60000 ms: a return to the app within 60 s counts as the same Umeng session.
        MobclickAgent.setSessionContinueMillis(1000 * 60);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // The init callback fires asynchronously; success only sets adInited, failure only logs
        // the code.
        MiMoNewSdk.init(application, appId, appName, new MIMOAdSdkConfig.Builder().setDebug(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                adInited = true;
                log("xiaomiAd init success");
            }

            @Override
            public void onFailed(int code) {
                log("xiaomiAd init fail:" + code);
            }
        });

        //查询是否开启广告
        new Thread(() -> {
            // Reads the whole response line by line into one string (readLine drops the line
            // breaks) and parses it; any network or JSON error ends the thread and leaves every
            // switch at its previous value.
            JSONObject jsonObject;
            URL url;
            try {
                url = new URL(JSON_URL);
                StringBuffer sb = new StringBuffer("");
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String str;
                    while ((str = reader.readLine()) != null) {
                        sb.append(str);
                    }
                }
                jsonObject = new JSONObject(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // The key is the package name with the version code appended, e.g.
                // "com.example.game" at version 12 gives "com.example.game12"; only the value "1"
                // turns ads on and a missing key leaves adOpen unchanged.
                adOpen = jsonObject.getString(PACKAGE_NAME + versionCode).equals("1");
            } catch (Exception e) {
            }

            try {
                // "-1" turns the banner off and any other value turns it on; init and initBanner
                // read bannerType, so which banner kind they pick depends on whether this thread
                // has finished by then.
                String bannerOpenJson = jsonObject.getString(PACKAGE_NAME + versionCode + "_banner");
                bannerOpen = !bannerOpenJson.equals("-1");
                bannerType = bannerOpenJson;
            } catch (Exception e) {
            }

            try {
                // Stored as given; showInterAd and showNativeAd compare it with "1" and "2".
                interType = jsonObject.getString(PACKAGE_NAME + versionCode + "_inter");
            } catch (Exception e) {
            }

            try {
                // Only "1" turns comments on; a missing key leaves commentOpen unchanged.
                String commentOpenJson = jsonObject.getString(PACKAGE_NAME + versionCode + "_comment");
                commentOpen = commentOpenJson.equals("1");
            } catch (Exception e) {
            }
        }).start();
    }

    /**
     * The base init runs first because everything below uses mActivity. After that the window is
     * made immersive, bannerView and feedView are sized and attached, and login starts last.
     */
    @Override
    public void init(Activity activity, RelativeLayout bannerContainer) {
        super.init(activity, bannerContainer);

        // The layout flags let content draw behind the system bars, and the hide flags remove both
        // bars with sticky immersive mode so they come back only briefly after a swipe.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
        // Short-edges cutout mode exists only from Android P onwards, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mBannerContainer = bannerContainer;
        // The caller's container starts INVISIBLE; showNativeAd and hideNativeAd later save and
        // restore its visibility.
        bannerContainer.setVisibility(View.INVISIBLE);
        bannerView = new RelativeLayout(mActivity);


        feedView = new RelativeLayout(mActivity);
        mFeedContainer = new RelativeLayout(mActivity);
        // The feed container reuses the banner container's layout params, so it gets the same size
        // rules as the banner container.
        mActivity.addContentView(mFeedContainer, bannerContainer.getLayoutParams());

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(size);

        density = dm.density;
        // Landscape means width strictly greater than height; a square screen is treated as
        // portrait.
        isHorizon = size.x > size.y;
        // Default banner height of 90 dp, e.g. density 3 gives 270 px.
        int height = (int) (90 * dm.density);

        // Native banners are 55 dp high in landscape with width 6.7 times height, e.g. density 2
        // gives 110 px by 737 px; in portrait they are full width and 90 dp high.
        if (useNativeBanner()) {
            if (isHorizon) {
                height = (int) (55 * dm.density);
                bannerParams = new RelativeLayout.LayoutParams((int) (height * 6.7f), height);
            } else {
                bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
        } else {
            // Regular landscape banners keep 90 dp and a 6.7× width, e.g. density 2 gives 180 px
            // by 1206 px.
            if (isHorizon) {
                //横屏
                bannerParams = new RelativeLayout.LayoutParams((int) (height * 6.7f), height);
            } else {
                //竖屏
                if (lowBanner) height = (int) (80 * dm.density);
                bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }

            // Landscape banners shrink to 61% around the bottom centre (3.35 is half of 6.7, so
            // for 180 px the pivot is x 603 of 1206) and shift 26 dp right.
            if (isHorizon) {
                bannerView.setTranslationX(26 * dm.density);
                bannerView.setPivotX(3.35f * height);
                bannerView.setPivotY(height);
                bannerView.setScaleX(.61f);
                bannerView.setScaleY(.61f);
            } else {
                //竖屏
                if (lowBanner) {
                    bannerView.setPivotX(size.x / 2);
                    bannerView.setPivotY(height);
                    bannerView.setScaleY(.94f);
                }
            }
        }

        // addBanner must set the top or bottom rule before the view is attached, because these
        // params are passed to addView.
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addBanner(isBannerBottom);
        bannerContainer.addView(bannerView, bannerParams);

        // Portrait feed is 85% of screen width with height width / 1.39, e.g. 1080 gives 918 by
        // 660; landscape is 40% of height with width 1.7×, e.g. height 1080 gives 432 by 734.
        int tempWidth = (int) (size.x * 0.85f);
        int tempHeight = (int) (tempWidth / 1.39f);
        if (isHorizon) {
            tempHeight = (int) (size.y * 0.4f);
            tempWidth = (int) (tempHeight * 1.7f);
        }
        RelativeLayout.LayoutParams feedParams = new RelativeLayout.LayoutParams(tempWidth, tempHeight);
        feedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        feedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mFeedContainer.addView(feedView, feedParams);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Runs only after the views exist, because a failed login schedules exitGame, which needs
        // mActivity.
        login();
    }

    /**
     * Adds 0.5 before the int cast so the pixel value rounds to nearest, e.g. 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Affects only the portrait sizing in init, so it has no effect once init has run.
     */
    public void setLowBanner() {
        lowBanner = true;
    }

    /**
     * Code 0 is the only success and sets isLoginIn; every other code goes through loginFail,
     * which shows a toast and exits the game 3.5 s later.
     */
    void login() {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                switch (code) {
                    case -18006:
                        //执行login After Account has logged in
                        loginFail("登录失败，请重新登录！");
                        log("MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                        break;
                    case -102:
                        //登录失败login failed
                        loginFail("登录失败，请重新登录！");
                        log("MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
                        break;
                    case -12:
                        //取消登录 operation cancelled
                        loginFail("登录取消，请重新登录！");
                        log("MI_XIAOMI_PAYMENT_ERROR_CANCEL");
                        break;
                    case 0:
                        //登录成功，process login successfully
                        isLoginIn = true;
                        log("登录成功！");
                        break;
                    default:
                        //登录失败，login failed with other reason
                        loginFail("登录失败，请重新登录！");
                        log("other");
                        break;
                }
            }
        });
    }

    /**
     * The toast is posted to the UI thread and the exit waits the toast's long duration (3.5 s),
     * so the message is seen before the game closes.
     */
    void loginFail(String tipsMsg) {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, tipsMsg, Toast.LENGTH_LONG).show());
        new Handler(Looper.getMainLooper()).postDelayed(this::exitGame, 3500);
    }

    /**
     * The hasInit guard makes every call after the first do nothing, so ads are loaded once; it
     * also enables the exit dialog in esc.
     */
    @Override
    public void initAd() {
        if (hasInit) return;

        hasInit = true;
        canShowDialog = true;

        initBanner();

        loadInter();
        loadRewardVideo();
    }

    /**
     * Holds the last banner that loaded and was shown; it is replaced on every reload.
     */
    private MMBannerAd mNewBannerAd;
    /**
     * Loads one banner into bannerView and shows the first ad in the result. A load error is
     * ignored, so after a failure no further banner comes until something calls this again; a
     * dismissal reloads after 60 s.
     */
    void loadNewBanner() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.viewWidth = 600;
        config.viewHeight = 90;
        config.setBannerContainer(bannerView);
        config.setBannerActivity(mActivity);

        MMAdBanner ad = new MMAdBanner(mActivity, bannerId);
        // onCreate is called on each new MMAdBanner before load, since each load builds a fresh ad
        // object.
        ad.onCreate();

        ad.load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ad) {
                if (ad != null && ad.size() > 0) {
                    mNewBannerAd = ad.get(0);
                    mNewBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdDismissed() {
                            removeBanner = true;
                            // Each dismissal starts a new Timer thread that clears removeBanner
                            // after 60 s, then re-adds bannerView and loads a new banner into it.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // removeBanner is cleared first because changeBannerPosition
                                    // skips re-adding bannerView while it is true.
                                    removeBanner = false;
                                    log("banner Open again");
                                    changeBannerPosition(isBannerBottom);
                                    mActivity.runOnUiThread(XiaomiAds.this::loadNewBanner);
                                }
                            }, 60000);
                            // Detaches bannerView until the timer above brings it back.
                            mBannerContainer.removeAllViews();
                        }

                        @Override
                        public void onAdRenderFail(int code, String msg) {
                            log("banner ad render fail:" + code + " msg:" + msg);
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {

                        }
                    });
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {

            }
        });
    }

    /**
     * Same 60 s dismiss-and-reload cycle as loadNewBanner, but re-attachment happens in
     * onRenderSuccess; in landscape the ad is shown at 0.75 scale.
     */
    void loadOldBanner() {
        mBannerAd = new BannerAd();

        BannerAd.BannerLoadListener bannerLoadListener = new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                mBannerAd.showAd(mActivity, bannerView, isHorizon ? 0.75f : 1f, new BannerAd.BannerInteractionListener() {
                    @Override
                    public void onAdClick() {
                        Log.d(TAG, "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d(TAG, "onAdDismiss");
                        // Keeps the view detached and blocks onRenderSuccess from re-adding it
                        // until the 60 s timer clears the flag and reloads.
                        removeBanner = true;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                removeBanner = false;
                                Log.e(TAG, "banner Open again");
                                mActivity.runOnUiThread(XiaomiAds.this::loadOldBanner);
                            }
                        }, 60000);
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onRenderSuccess() {
                        Log.d(TAG, "onRenderSuccess");
                        // Each render detaches everything and re-applies the current top or bottom
                        // rule before deciding whether to re-attach bannerView.
                        mBannerContainer.removeAllViews();
                        addBanner(isBannerBottom);
                        // After a dismissal the view stays detached until removeBanner is cleared
                        // and the reload renders again.
                        if (!removeBanner) mBannerContainer.addView(bannerView, bannerParams);
                    }

                    @Override
                    public void onRenderFail(int errorCode, String errorMsg) {
                        Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + errorMsg);
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                log("banner load fail: errorCode " + errorCode + " errorMsg " + errorMsg);
            }
        };

        mBannerAd.loadAd(bannerId, bannerLoadListener);
    }

    /**
     * Native banners reload every 30 s after a 1 s delay, skipping while paused, switched off or
     * recently dismissed. The Timer cancels itself once the activity is destroyed.
     */
    void initBanner() {
        // The banner kind is chosen once, on the UI thread, from bannerType and nativeBannerId at
        // the moment initAd runs.
        mActivity.runOnUiThread(() -> {
            if (useNativeBanner()) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This is the only way the repeating timer stops; without it the task
                        // would keep loading ads for a destroyed activity.
                        if (mActivity.isDestroyed()) {
                            timer.cancel();
                            return;
                        }
                        Log.e(TAG, "nativeBanner isPause=>" + isPause);
                        if (isPause) {
                            return;
                        }
                        // Both the remote switch and the 60 s post-dismissal block have to allow
                        // the reload.
                        if (bannerOpen && !removeBanner)
                            loadNativeBannerAd();
                        Log.e(TAG, "nativeBanner Open");
                    }
                }, 1000, 30 * 1000);
            } else {
                loadNewBanner();
            }
        });
    }

    /**
     * True only when bannerType is "0" and a native banner id was given, e.g. bannerType "1" or a
     * 4-entry adStr selects the regular banner.
     */
    boolean useNativeBanner() {
        return bannerType.equals("0") && !TextUtils.isEmpty(nativeBannerId);
    }

    /**
     * Any non-zero value turns a rule on. The opposite rule is removed first because both rules
     * together would stretch the view.
     */
    void addBanner(boolean isBottom) {
        if (isBottom) {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            // In landscape a top banner is pulled up by 35 dp, e.g. density 2 gives a margin of
            // -70 px.
            if (isHorizon) bannerParams.topMargin = (int) (density * -35);
        }
    }

    /**
     * Runs on the UI thread; while removeBanner is true it only records the position, so the later
     * re-attachment uses the latest choice.
     */
    @Override
    public void changeBannerPosition(boolean isBottom) {
        mActivity.runOnUiThread(() -> {
            if (!removeBanner) {
                mBannerContainer.removeAllViews();
                addBanner(isBottom);
                mBannerContainer.addView(bannerView, bannerParams);
            }
            isBannerBottom = isBottom;
        });
    }

    /**
     * Loads one interstitial on the UI thread, sized to the screen orientation. A result with an
     * ad sets isInterAdReady and clears isInterAdLoadFail; an empty result or an error sets
     * isInterAdLoadFail, which makes the next showInterAd reload.
     */
    void loadInter() {
        mActivity.runOnUiThread(() -> {
            MMAdConfig config = new MMAdConfig();
            config.supportDeeplink = true;
            config.imageWidth = 1080;
            config.imageHeight = 1920;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
            //期望的横竖屏方向
            if(isHorizon){
                config.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            }else{
                config.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            }
            //中插广告和信息流广告所需要的信息和参数
            config.setInsertActivity(mActivity);

            MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(mActivity, interId);
            ad.onCreate();

            ad.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                //加载成功
                @Override
                public void onInterstitialAdLoaded(List<MMFullScreenInterstitialAd> ad) {
                    Log.e(TAG, "中插广告加载成功");
                    if (ad != null && ad.size() > 0) {
                        mInterstitialAd = ad.get(0);
                        isInterAdReady = true;
                        isInterAdLoadFail = false;
                    } else {
                        isInterAdLoadFail = true;
                        Log.e(TAG, "中插广告请求成功，但无填充");
                    }
                }

                //加载失败
                @Override
                public void onInterstitialAdLoadError(MMAdError error) {
                    isInterAdLoadFail = true;
                    Log.e(TAG, "中插广告加载失败" + error.toString());
                }
            });
        });
    }

    /**
     * Returns quietly without a native interstitial id, or when the last interstitial was under 45
     * s ago unless interType is "2", e.g. a call 30 s after the last show gives 30000 < 45000 and
     * stops.
     */
    public void showNativeAd() {
        if (TextUtils.isEmpty(nativeInterId)) return;
        if (System.currentTimeMillis() - getInterLastTime() < INTER_TIME * 1000 && !interType.equals("2"))
            return;
        // Hides the banner and saves its visibility so hideNativeAd can restore it; this is posted
        // to the UI thread while the ad load below starts on the calling thread.
        mActivity.runOnUiThread(() -> {
            banner_container_status = mBannerContainer.getVisibility();
            mBannerContainer.setVisibility(View.GONE);
        });
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.setTemplateContainer(feedView);

        MMAdTemplate ad = new MMAdTemplate(mActivity, nativeInterId);
        ad.onCreate();

        ad.load(config, new MMAdTemplate.TemplateAdListener() {
            //加载成功
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ad) {
                if (ad != null && ad.size() > 0) {
                    ad.get(0).showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e(TAG, "tempInter loaded");
                        }

                        @Override
                        public void onAdShow() {
                            // With interType "2" the show time is not recorded, so native ads
                            // never start the 45 s wait.
                            if (!interType.equals("2")) setInterLastTime(System.currentTimeMillis());
                            Log.e(TAG, "tempInter show");
                        }

                        @Override
                        public void onAdDismissed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onError(MMAdError mmAdError) {
                        }

                        @Override
                        public void onAdRenderFailed() {

                        }
                    });
                } else {
                    Log.e(TAG, "tempInter 加载广告失败，无广告填充");
                }
            }

            //加载失败
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                Log.e(TAG, "tempInter--加载广告失败, " + error.toString());
            }
        });
    }

    /**
     * Each call builds a new template ad and renders it into bannerView. A dismissal sets
     * removeBanner for 60 s, which makes the native banner timer skip its reloads; this path does
     * not detach the view.
     */
    public void loadNativeBannerAd() {
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.setTemplateContainer(bannerView);

        MMAdTemplate ad = new MMAdTemplate(mActivity, nativeBannerId);
        ad.onCreate();

        ad.load(config, new MMAdTemplate.TemplateAdListener() {
            //加载成功
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ad) {
                if (ad != null && ad.size() > 0) {
                    ad.get(0).showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e(TAG, "nativeBanner loaded");
                        }

                        @Override
                        public void onAdShow() {
                            Log.e(TAG, "nativeBanner show");
                        }

                        @Override
                        public void onAdDismissed() {
                            removeBanner = true;
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    removeBanner = false;
                                    Log.e(TAG, "nativeBanner Open again");
                                }
                            }, 60000);
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onError(MMAdError mmAdError) {
                        }

                        @Override
                        public void onAdRenderFailed() {

                        }
                    });
                } else {
                    Log.e(TAG, "加载广告失败，无广告填充");
                }
            }

            //加载失败
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                Log.e(TAG, "加载广告失败, " + error.toString());
            }
        });
    }

    /**
     * Clears the native interstitial and restores the banner visibility saved by showNativeAd,
     * unless that saved value was GONE.
     */
    public void hideNativeAd() {
        mActivity.runOnUiThread(() -> {
            feedView.removeAllViews();
            if (banner_container_status != View.GONE) {
                mBannerContainer.setVisibility(banner_container_status);
            }
        });
    }

    /**
     * Null until loadInter gets an ad and again after the shown ad is closed; showInterAd uses
     * null to mean nothing is ready.
     */
    MMFullScreenInterstitialAd mInterstitialAd;

    /**
     * The true return means a native ad was requested, not that it was shown. The other paths
     * return isInterAdReady, which is true while a loaded interstitial waits to be shown.
     */
    @Override
    public boolean showInterAd() {
        // With ads switched off remotely nothing is shown and nothing is reloaded.
        if (!adOpen) return false;
        if (interType.equals("1") && !TextUtils.isEmpty(nativeInterId)) {
            showNativeAd();
            return true;
        }
        // Within 45 s of the last show, e.g. 20 s after it, the native fallback runs instead;
        // showNativeAd applies its own spacing check unless interType is "2".
        if (System.currentTimeMillis() - getInterLastTime() < INTER_TIME * 1000) {
            showNativeAd();
            return false;
        }
        if (mInterstitialAd == null) {
            // A reload starts only after a failed load, so a load still in progress is left to
            // finish.
            if (isInterAdLoadFail) loadInter();
            showNativeAd();
            return false;
        }
        // The listener is attached and the ad shown on the UI thread, while the return value is
        // read at once on the calling thread.
        mActivity.runOnUiThread(() -> {
            mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                //渲染失败回调
                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    log("onInterAdFail");
                }

                //广告点击回调
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdClick");
                }

                //广告视频完整播放回调
                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdComplete");
                }

                //广告关闭回调
                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdClose");
                    // Clearing the field and reloading right after the close is what makes the
                    // next showInterAd find a fresh ad.
                    mInterstitialAd = null;
                    isInterAdReady = false;
                    loadInter();
                }

                //广告视频跳过回调
                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdSkip");
                }

                //广告展示回调
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdShow");
                    // This timestamp starts the 45 s spacing checked by showInterAd and
                    // showNativeAd.
                    setInterLastTime(System.currentTimeMillis());
                }
            });

            mInterstitialAd.showAd(mActivity);
        });
        return isInterAdReady;
    }

    MMRewardVideoAd mRewardVideoAd;

    /**
     * Loads one rewarded video on the UI thread, with image and view sizes swapped for landscape.
     * A null ad or an error sets isVideoAdLoadFail so the next showRewardAd retries.
     */
    void loadRewardVideo() {
        mActivity.runOnUiThread(() -> {
            MMAdConfig config = new MMAdConfig();
            config.supportDeeplink = true;
            config.imageHeight = isHorizon ? 1080 : 1920;
            config.imageWidth = isHorizon ? 1920 : 1080;
            config.viewWidth = isHorizon ? 1920 : 1080;
            config.viewHeight = isHorizon ? 1080 : 1920;
            config.rewardCount = 5;
            config.setRewardVideoActivity(mActivity);
            MMAdRewardVideo ad = new MMAdRewardVideo(mActivity, rewardId);
            ad.onCreate();
            ad.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                    if (ad != null) {
                        isVideoAdLoadFail = false;
                        mRewardVideoAd = ad;
                        Log.e(TAG, "激励广告加载成功");
                    } else {
                        isVideoAdLoadFail = true;
                        Log.e(TAG, "激励广告请求成功，但无填充");
                    }
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError error) {
                    isVideoAdLoadFail = true;
                    Log.e(TAG, "激励广告加载失败" + error.toString());
                }
            });
        });
    }

    @Override
    public boolean showRewardAd() {
        // Captured before posting, so the posted task and the return value both use the state at
        // call time.
        boolean isAdReady = mRewardVideoAd != null;

        if (!isAdOpen()) {
            return true;
        }

        mActivity.runOnUiThread(() -> {
            if (isAdReady) {
                mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdShow");
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdClick");
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        log("onRewardAdError");
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdComplete");
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdClose");
                        // The ad is dropped on close and a new one loaded, so each cached ad is
                        // shown once.
                        mRewardVideoAd = null;
                        loadRewardVideo();
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        Log.i(TAG, "onAdReward");
                        if (videoCallBack != null) {
                            videoCallBack.onVideoFinished();
                        }
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdSkip");
                    }
                });
                mRewardVideoAd.showAd(mActivity);
            } else {
                // Reloads only after a failed load; a load still in progress is not restarted, and
                // the toast is shown either way.
                if (isVideoAdLoadFail) {
                    isVideoAdLoadFail = false;
                    loadRewardVideo();
                }
                Toast.makeText(mActivity, "视频还没加载好，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        });

        return isAdReady;
    }

    /**
     * Does nothing until initAd has run; after that the game-center exit dialog decides, and only
     * code 10001 exits the game.
     */
    @Override
    public void esc() {
        if (!canShowDialog) {
            return;
        }
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: the user confirmed leaving the game
                if (code == 10001) {
                    exitGame();
                }
            }
        });
    }

    /**
     * Umeng is told about the kill first so its data is saved before the process ends.
     */
    void exitGame() {
        MobclickAgent.onKillProcess(mActivity);
        exitGameProcess(mActivity);
    }

    /**
     * Collects the package's process ids, finishes the activity when one is passed, kills each
     * process found and then calls System.exit(0); any exception along the way is swallowed.
     */
    static public void exitGameProcess(Context context) {
        try {
            List<Integer> pids = getGameProcessId(context);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            for (int pid : pids) {
                // A pid of 0 is skipped rather than passed to killProcess.
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }

            System.exit(0);

        } catch (Exception e) {
        }
    }

    /**
     * Matches only processes whose name equals the package name exactly, so processes named with a
     * suffix after a colon are left out; the list is empty when nothing matches.
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> pids = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> info = getRunningAppProcessInfos(context);
        if (info != null) {
            String packageName = context.getPackageName();
            while (info.hasNext()) {
                ActivityManager.RunningAppProcessInfo runninginfo = info
                        .next();
                if (runninginfo.processName.equals(packageName)) {
                    pids.add(runninginfo.pid);
                }
            }
        }
        return pids;
    }

    /**
     * Returns null instead of an empty iterator when the list is null or empty, and
     * getGameProcessId checks for that.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        return infos.iterator();
    }

    /**
     * Hands KingExitDialog a callback that opens this app's permission settings.
     */
    public static void showPermissionDialog(Context context, String message) {
        KingExitDialog exitDialog = new KingExitDialog(context, message, () -> showPermissionSetting(context));
        exitDialog.show();
    }

    /**
     * Tries a brand-specific permission editor chosen from Build.BRAND; a null brand, an unmatched
     * brand or any exception from those starts falls back to the standard app details page.
     */
    public static void showPermissionSetting(Context context) {
        String brand = Build.BRAND;
        if (brand == null) {
            gotoPackageDetailSetting(context);
            return;
        }
        try {
            // Lower-casing makes the match case-insensitive, e.g. a brand of "Redmi" matches.
            if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(localIntent);
                return;
            }
            if (brand.toLowerCase().contains("vivo")) {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                context.startActivity(intent);
                return;
            }
            if (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor")) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
                return;
            }
            gotoPackageDetailSetting(context);
        } catch (Exception e) {
            gotoPackageDetailSetting(context);
        }
    }

    /**
     * Opens the system app details screen for this package; unlike showPermissionSetting, this
     * method catches nothing.
     */
    public static void gotoPackageDetailSetting(Context context) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    /**
     * Always false.
     */
    @Override
    public boolean isSwitchOpen() {
        return false;
    }

    @Override
    public void onResume() {
        // Clearing the flag lets the native banner timer reload again on its next tick.
        isPause=false;
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        // Set before Umeng is told, so the native banner timer skips its reloads from now until
        // onResume.
        isPause=true;
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onUmengExit(Context mContext) {
        MobclickAgent.onKillProcess(mContext);
    }

    /**
     * Convenience overload that passes the current activity as the context.
     */
    void onUmengExit() {
        onUmengExit(mActivity);
    }

    /**
     * Forwards the event key to Umeng with the current activity as context.
     */
    @Override
    public void onEvent(String key) {
        MobclickAgent.onEvent(mActivity, key);
    }

    @Override
    public void onEvent(String key, String value) {
        MobclickAgent.onEvent(mActivity, key, value);
    }
}
