// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/** Loads at once: one template ad for the config's container, or an error when stub.ad.fail is set. */
public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Activity activity;

    public MMAdTemplate(Activity activity, String id) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        if (Boolean.getBoolean("stub.ad.fail")) listener.onTemplateAdLoadError(new MMAdError("no fill"));
        else listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(activity, config.templateContainer)));
    }
}
