package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * What every channel adapter shares: the app's identity (package name, versionCode, and the
 * channel from the manifest's UMENG_CHANNEL meta-data), the remote ad switches, the privacy
 * consent and the interstitial clock. A subclass does the channel's ads, sign-in and analytics.
 */
public abstract class CommonSdk {
    /**
     * Name of the preferences file that holds the consent; renaming it loses every stored
     * agreement.
     */
    private static final String PREFS = "common_sdk";
    protected final Application application;
    protected final String TAG;
    protected Activity mActivity;
    public String channel, PACKAGE_NAME;
    public int versionCode;
    /**
     * Remote switches, all off until initSdk reads them.
     */
    public boolean adOpen, bannerOpen, commentOpen;
    protected boolean hasInit, isBannerBottom;
    protected InitCallBack initCallBack;
    /**
     * Told when a reward video counts as watched.
     */
    public VideoCallBack videoCallBack;
    /**
     * 0 means no interstitial shown yet.
     */
    private long interLastTime;

    public interface VideoCallBack {
        void onVideoFinished();
    }

    protected CommonSdk(Application application, String tag) {
        this.application = application;
        TAG = tag;
        PACKAGE_NAME = application.getPackageName();
        // If the lookup fails, versionCode stays 0 and channel stays null, so channel checks must
        // allow null.
        try {
            PackageManager pm = application.getPackageManager();
            versionCode = pm.getPackageInfo(PACKAGE_NAME, 0).versionCode;
            channel = pm.getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            log(e.toString());
        }
    }

    /**
     * Whether the player agreed to the privacy policy; the SDKs start only after that.
     */
    public boolean getPrivacy() {
        // Defaults to false, so a first run counts as not agreed.
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("privacy", false);
    }

    /**
     * Stores the consent and starts the SDKs.
     */
    public void agreePrivacy() {
        // The consent is stored before initSdk runs, so getPrivacy is already true inside it;
        // apply updates the in-memory value at once.
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("privacy", true).apply();
        initSdk();
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    /**
     * When the last interstitial showed, in milliseconds (0: never).
     */
    public long getInterLastTime() {
        return interLastTime;
    }

    public void setInterLastTime(long time) {
        interLastTime = time;
    }

    /**
     * Only the activity is kept here; what to do with the banner container is the subclass's part.
     */
    public void init(Activity activity, RelativeLayout bannerContainer) {
        mActivity = activity;
    }

    public abstract void rate();

    public abstract void initSdk();

    public abstract void initAd();

    public abstract void changeBannerPosition(boolean isBottom);

    public abstract boolean showInterAd();

    /**
     * True when the reward counts at once (ads closed) or a loaded video is being shown.
     */
    public abstract boolean showRewardAd();

    /**
     * The back key: the channel's exit confirmation.
     */
    public abstract void esc();

    public abstract boolean isSwitchOpen();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onUmengExit(Context context);

    public abstract void onEvent(String key);

    public abstract void onEvent(String key, String value);
}
