// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/** Loads at once: one interstitial, or an error when stub.ad.fail is set. */
public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onInterstitialAdLoaded(List<MMFullScreenInterstitialAd> ads);

        void onInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Activity activity, String id) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (Boolean.getBoolean("stub.ad.fail")) listener.onInterstitialAdLoadError(new MMAdError("no fill"));
        else listener.onInterstitialAdLoaded(Collections.singletonList(new MMFullScreenInterstitialAd()));
    }
}
