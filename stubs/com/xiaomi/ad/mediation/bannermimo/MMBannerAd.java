// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Shows as a view in the container; clicking that view is the player closing the banner. */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdClicked();

        void onAdShow();
    }

    private final Activity activity;
    private final ViewGroup container;

    MMBannerAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        View ad = new View(activity);
        ad.setOnClickListener(v -> {
            container.removeView(v);
            listener.onAdDismissed();
        });
        container.addView(ad);
        listener.onAdShow();
    }
}
