/*
 * Drives XiaomiAds through its less common paths on a launcher started by LauncherTestBase. Each
 * test sets the stub.ad.fail property or the sdk's public switch fields before calling initAd. It
 * then checks the sdk fields, the banner views, the latest toast and how many runnables the
 * launcher has posted.
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.jallerel.xiaomi.AndroidLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * XiaomiAds's other branches: no fill, a dismissed banner, the native banner timer, stored consent.
 */
public class XiaomiAdsBranchesTest extends LauncherTestBase {
    @Test
    public void noFillIsRetriedOnTheNextShow() {
        // Stays set through initAd so every load made there fails, and is cleared only afterwards
        // so the reloads started by later calls can succeed.
        System.setProperty("stub.ad.fail", "true");
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        // Switched on by hand, because the served "{}" turns no switch on.
        sdk.adOpen = sdk.bannerOpen = true;
        sdk.bannerType = "1";
        l.initAd();
        assertEquals(0, sdk.bannerView.getChildCount());
        assertTrue(sdk.isInterAdLoadFail && sdk.isVideoAdLoadFail);
        System.clearProperty("stub.ad.fail");

        // After the failed load, showInterAd returns false but is expected to start a new
        // interstitial load, seen as a non-null mInterstitialAd.
        assertFalse(sdk.showInterAd());
        assertNotNull(sdk.mInterstitialAd);
        // The runnable count shows whether a reward was posted: the first playVideoAd only toasts
        // and reloads, so the count stays at posted, and the second is expected to add exactly
        // one.
        int posted = l.getRunnables().size;
        l.playVideoAd(true); // nothing to show yet: a toast, and a new load
        assertEquals("视频还没加载好，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertNotNull(sdk.mRewardVideoAd);
        assertEquals(posted, l.getRunnables().size);
        l.playVideoAd(true);
        assertEquals(posted + 1, l.getRunnables().size);
    }

    @Test
    public void dismissedBannerStaysOffAndClosedAdsShowNothing() {
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        sdk.bannerType = "1";
        l.initAd();
        // After the close, setBannerBottom must still record the new position but leave the banner
        // empty.
        sdk.bannerView.getChildAt(0).performClick(); // the player closes the banner
        assertTrue(sdk.removeBanner);
        assertEquals(0, l.banner.getChildCount());
        l.setBannerBottom(true);
        assertEquals(0, l.banner.getChildCount());
        assertTrue(sdk.isBannerBottom);

        assertFalse(sdk.showInterAd()); // ads are off
        assertEquals(0, sdk.getInterLastTime());
        int posted = l.getRunnables().size;
        // With ads off, playVideoAd(false) posts its result at once instead of loading a video.
        l.playVideoAd(false); // ads closed: the reward counts at once
        assertEquals(posted + 1, l.getRunnables().size);
    }

    @Test
    public void nativeBannerLoadsOnItsTimer() throws Exception {
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        // The banner view fills later on a timer, so await polls up to 100 times, 50 ms apart,
        // idling the main looper between polls.
        sdk.bannerOpen = true; // bannerType "0" with a native banner id
        l.initAd();
        await(() -> sdk.bannerView.getChildCount() == 1);
    }

    @Test
    public void storedConsentStartsSdkAtCreate() throws Exception {
        // A stored privacy flag means consent was given before: no dialog is expected, and the SDK
        // starts during create and makes exactly one switch request.
        RuntimeEnvironment.getApplication().getSharedPreferences("common_sdk", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        AndroidLauncher l = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(XiaomiAds.adInited);
        await(() -> requests == 1);
        assertFalse(l.sdk.adOpen); // the served "{}" names no switch
    }
}
