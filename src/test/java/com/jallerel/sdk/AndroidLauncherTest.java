/*
 * Runs the Android launcher under Robolectric through the start() helper and checks what it sets
 * up: the game link and banner views, remote switches after consent, login failures, ad timing and
 * layout, the store and settings intents, exit, analytics, and the routing of each game call to
 * the SDK. Several tests pick the stubbed SDK results through system properties before start().
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallerel.xiaomi.AndroidLauncher;
import com.jallerel.xiaomi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import net.velbelix.goldminer.GoldMiner;

import java.time.Duration;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android launcher under Robolectric: start, SDK set-up, login, ads, rating and exit,
 * analytics, and every call the game makes of it.
 */
public class AndroidLauncherTest extends LauncherTestBase {
    /**
     * Every rating intent and the share text must carry this store link, built from the launcher's
     * package name.
     */
    static final String MARKET = "market://details?id=com.jallerel.xiaomi";

    @Test
    public void launcherStartsSdkAndGame() {
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        assertSame(l, GoldMiner.mIActivityRequestHandler);
        assertNotNull(GoldMiner.getInstance());
        assertSame(l, sdk.mActivity);
        assertSame(l.banner, sdk.bannerView.getParent());
        // The banner container is expected to start hidden; only showAds makes it visible.
        assertEquals(View.INVISIBLE, l.banner.getVisibility());
        assertNotNull(sdk.mFeedContainer.getParent());
        assertNotEquals(0, l.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Ad ids are taken by position, so with only five the native interstitial id stays null.
        XiaomiAds five = new XiaomiAds(l.getApplication(), new String[]{"splash", "banner", "inter", "reward", "native-banner"});
        assertEquals("native-banner", five.nativeBannerId);
        assertNull(five.nativeInterId);
    }

    @Test
    public void consentStartsSdkWithSwitchesFromThisMachine() throws Exception {
        // The switch payload served for this run: the keys are the package name followed by 1,
        // with _banner, _inter and _comment variants, and their values set the switches and the
        // banner and interstitial types checked below.
        json = "{'com.jallerel.xiaomi1':'1','com.jallerel.xiaomi1_banner':'1','com.jallerel.xiaomi1_inter':'2','com.jallerel.xiaomi1_comment':'1'}";
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        assertEquals("黄金矿工", sdk.appName);
        assertEquals("2882303761500000000", sdk.appId);
        // Before consent the ad SDK must not have started.
        assertFalse(XiaomiAds.adInited);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(l.getString(R.string.privacy_ask), shadowOf(ask).getMessage());
        // Confirming the dialog runs agreePrivacy, which stores consent and calls initSdk; the
        // switches arrive later, so the test waits for commentOpen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> sdk.commentOpen);
        assertTrue(sdk.getPrivacy() && XiaomiAds.adInited && sdk.bannerOpen && l.isAdOpen());
        assertEquals("1", sdk.bannerType);
        assertEquals("2", sdk.interType);
        // One remote request is expected for all the switches.
        assertEquals(1, requests);
    }

    @Test
    public void loginSuccessSignsInEachFailureToastsAndExits() {
        assertTrue(start().isSignIn());
        String fail = "登录失败，请重新登录！";
        // Each row gives a login result code and the toast it should cause; only the cancel code
        // gets its own message.
        String[][] cases = {{"-18006", fail}, {"-102", fail}, {"-12", "登录取消，请重新登录！"}, {"7", fail}};
        for (String[] c : cases) {
            // The property picks the login result for the next start, and killed processes are
            // cleared so wasKilled only sees this round.
            System.setProperty("stub.mi.login", c[0]);
            ShadowProcess.clearKilledProcesses();
            AndroidLauncher l = start();
            assertFalse(l.isSignIn());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // the toast's time on screen
            assertTrue(l.isFinishing() && ShadowProcess.wasKilled(PID));
        }
    }

    @Test
    public void adsLoadShowAndKeepTheirRules() {
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        // The switches are set directly, without a remote payload.
        sdk.adOpen = sdk.bannerOpen = true;
        sdk.bannerType = "1";
        l.initAd();
        assertEquals(1, sdk.bannerView.getChildCount());
        assertNotNull(sdk.mInterstitialAd);
        assertNotNull(sdk.mRewardVideoAd);

        l.gamePause(1, 1);
        long shown = sdk.getInterLastTime();
        assertTrue(shown > 0);
        l.gamePause(1, 2); // within 45 s: neither the interstitial nor the template
        assertEquals(shown, sdk.getInterLastTime());
        assertEquals(0, sdk.feedView.getChildCount());
        // Moving the last show back exactly 45000 ms ends the cool-down, so the next pause shows
        // again and sets the time to now, which is at least shown.
        sdk.setInterLastTime(shown - 45000);
        l.gamePause(1, 3);
        assertTrue(sdk.getInterLastTime() >= shown);

        sdk.interType = "1"; // template first, the banner hidden meanwhile
        sdk.setInterLastTime(0);
        assertTrue(sdk.showInterAd());
        assertEquals(1, sdk.feedView.getChildCount());
        // While the template shows, the banner container is GONE; hideNativeAd returns it to
        // INVISIBLE, not VISIBLE.
        assertEquals(View.GONE, l.banner.getVisibility());
        sdk.hideNativeAd();
        assertEquals(0, sdk.feedView.getChildCount());
        assertEquals(View.INVISIBLE, l.banner.getVisibility());
        sdk.interType = "2"; // template despite the cool-down, which it leaves as is
        sdk.setInterLastTime(shown);
        // The template still shows, but the call returns false and leaves the cool-down time as it
        // was.
        assertFalse(sdk.showInterAd());
        assertEquals(1, sdk.feedView.getChildCount());
        assertEquals(shown, sdk.getInterLastTime());

        int posted = l.getRunnables().size;
        l.playVideoAd(true);
        // With ads open, the launcher's direct call to onVideoFinished is skipped, so this one
        // posted runnable has to come through the SDK's video callback.
        assertEquals(posted + 1, l.getRunnables().size); // GoldMiner.onVideoFinished
        assertNotNull(sdk.mRewardVideoAd);

        // The rules array is read only once and checked after each change, so changeBannerPosition
        // must edit the same LayoutParams in place.
        int[] rules = ((RelativeLayout.LayoutParams) sdk.bannerView.getLayoutParams()).getRules();
        l.setBannerBottom(true);
        assertEquals(1, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        l.setBannerBottom(false);
        assertEquals(1, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void rateExitAndPermissionStartWhatTheyShould() {
        AndroidLauncher l = start();
        XiaomiAds sdk = l.sdk;
        ShadowActivity started = shadowOf(l);
        // Each row gives a channel and the package its rating intent should target; null in the
        // last row means no fixed package.
        String[][] stores = {{"vivo", "com.bbk.appstore"}, {"oppo", "com.oppo.market"}, {"qq", "com.tencent.android.qqdownloader"},
                {"xiaomi", "com.xiaomi.market"}, {"huawei", null}};
        for (String[] s : stores) {
            sdk.channel = s[0];
            l.rate(); // the channel's own store
            Intent i = started.getNextStartedActivity();
            assertEquals(MARKET, i.getDataString());
            // The target can be set as a component or as a package, so either one is checked.
            assertEquals(s[1], i.getComponent() != null ? i.getComponent().getPackageName() : i.getPackage());
        }

        // Each row gives a device brand and the settings package the permission dialog should
        // open; an unknown brand falls back to the app-details settings screen for this package.
        String[][] brands = {{"Redmi", "com.miui.securitycenter"}, {"vivo", "com.vivo.permissionmanager"},
                {"HONOR", "com.huawei.systemmanager"}, {"google", null}};
        for (String[] b : brands) {
            ShadowBuild.setBrand(b[0]);
            XiaomiAds.showPermissionDialog(l, "需要存储权限");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("需要存储权限", shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the posted start run before the started intents are read.
            idle();
            Intent i = started.getNextStartedActivity();
            if (b[1] != null) assertEquals(b[1], i.getComponent().getPackageName());
            else assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.jallerel.xiaomi", i.getAction() + " " + i.getDataString());
        }

        l.exit(); // no exit dialog before initAd
        l.initAd();
        // The property makes the exit dialog report a result other than a confirm, so the activity
        // must keep running.
        System.setProperty("stub.mi.exit", "10002");
        l.exit(); // not confirmed
        assertFalse(l.isFinishing());
        System.clearProperty("stub.mi.exit");
        l.exit();
        assertTrue(l.isFinishing() && ShadowProcess.wasKilled(PID));
    }

    @Test
    public void analyticsFollowLifecycleAndEvents() throws Exception {
        AndroidLauncher l = start();
        // Consent is given directly, without the dialog; the await below waits until the analytics
        // set-up reports done.
        l.sdk.agreePrivacy();
        await(UMConfigure::getInitStatus);
        assertEquals("placeholder-umeng-appkey xiaomi", UMConfigure.sAppkey + " " + UMConfigure.sChannel);
        // CALLS_REAL_METHODS keeps the real behaviour while recording the static calls, and only
        // inside this block.
        try (MockedStatic<MobclickAgent> umeng = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            controller.pause();
            assertTrue(l.sdk.isPause);
            controller.resume();
            assertFalse(l.sdk.isPause);
            l.enterMode("矿工");
            l.showComment();
            umeng.verify(() -> MobclickAgent.onPause(l));
            umeng.verify(() -> MobclickAgent.onResume(l));
            umeng.verify(() -> MobclickAgent.onEvent(l, "enterMode", "矿工"));
            umeng.verify(() -> MobclickAgent.onEvent(l, "showComment"));
        }
    }

    @Test
    public void everyHandlerCallReachesTheSdk() {
        AndroidLauncher l = start();
        // The spy replaces the launcher's own field, so each call below goes through it, with real
        // behaviour, and can be verified.
        XiaomiAds sdk = l.sdk = spy(l.sdk);
        l.initAd();
        verify(sdk).initAd();
        l.gamePause(1, 5);
        verify(sdk).showInterAd();
        l.playVideoAd(false);
        verify(sdk).showRewardAd();
        l.setBannerBottom(true);
        verify(sdk).changeBannerPosition(true);
        l.enterMode("数字模式0");
        verify(sdk).onEvent("enterMode", "数字模式0");
        l.showComment();
        verify(sdk).onEvent("showComment");
        l.rate();
        verify(sdk).rateDirect();
        // With the channel from the manifest left as it is, rating targets the same store as the
        // matching row in the rating test.
        assertEquals("com.xiaomi.market", shadowOf(l).getNextStartedActivity().getComponent().getPackageName());
        l.showAds();
        assertEquals(View.VISIBLE, l.banner.getVisibility());
        l.hideAds();
        assertEquals(View.GONE, l.banner.getVisibility());
        l.showPrivacy(1);
        // The launcher adds one to the type so that -1 can use index 0; type 1 therefore reads
        // index 2.
        assertEquals(l.getResources().getStringArray(R.array.privacy)[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        l.share();
        // Sharing goes through a chooser, so the SEND intent is found as the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(l).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MARKET));
        l.exit();
        verify(sdk).esc();
        // After initAd, and with no stub property set, exit is confirmed and the activity
        // finishes.
        assertTrue(l.isFinishing());
    }
}
