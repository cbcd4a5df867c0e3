// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/** Request settings; the stand-in ads only use the containers. */
public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public boolean supportDeeplink;
    public int imageWidth, imageHeight, viewWidth, viewHeight, rewardCount;
    public Orientation interstitialOrientation;
    public ViewGroup bannerContainer, templateContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }
}
