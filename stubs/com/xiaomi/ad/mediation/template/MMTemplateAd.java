// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;

/** Shows as a view in the container, on the UI thread; clicking that view closes the ad. */
public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onError(MMAdError error);

        void onAdRenderFailed();
    }

    private final Activity activity;
    private final ViewGroup container;

    MMTemplateAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        activity.runOnUiThread(() -> {
            listener.onAdLoaded();
            View ad = new View(activity);
            ad.setOnClickListener(v -> {
                container.removeView(v);
                listener.onAdDismissed();
            });
            container.addView(ad);
            listener.onAdShow();
        });
    }
}
