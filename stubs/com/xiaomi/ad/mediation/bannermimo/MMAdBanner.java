// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/** Loads at once: one banner for the config's container, or an error when stub.ad.fail is set. */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Activity activity;

    public MMAdBanner(Activity activity, String id) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        if (Boolean.getBoolean("stub.ad.fail")) listener.onBannerAdLoadError(new MMAdError("no fill"));
        else listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, config.bannerContainer)));
    }
}
