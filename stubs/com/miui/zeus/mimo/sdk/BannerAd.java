// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/** Loads at once; showing reports shown and rendered. */
public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }

    public void loadAd(String id, BannerLoadListener listener) {
        if (Boolean.getBoolean("stub.ad.fail")) listener.onAdLoadFailed(-1, "no fill");
        else listener.onBannerAdLoadSuccess();
    }

    /**
     * Shows nothing in the container, unlike the SDK, which renders a banner there.
     */
    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        listener.onAdShow();
        listener.onRenderSuccess();
    }
}
