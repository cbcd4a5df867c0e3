package com.jallerel.xiaomi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jallerel.sdk.KingExitDialog;
import com.jallerel.sdk.XiaomiAds;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.IActivityRequestHandler;

/**
 * The phone start: the game's view with the banner container over it, and the Xiaomi channel
 * adapter doing what the game asks. The SDKs start once the player agrees to the privacy policy.
 */
public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {
    /**
     * Splash, banner, interstitial, reward, native banner and native interstitial ids (placeholders).
     */
    static final String[] AD_IDS = {"splash-0001", "banner-0002", "inter-0003", "reward-0004", "native-banner-0005", "native-inter-0006"};
    public XiaomiAds sdk;
    public RelativeLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before initialize, because the game calls handler methods that
        // reach it.
        sdk = new XiaomiAds(getApplication(), AD_IDS);
        // Set before any reward video can play, so a watched video always reaches the game.
        sdk.videoCallBack = GoldMiner::onVideoFinished;
        initialize(new GoldMiner(this), new AndroidApplicationConfiguration());
        banner = new RelativeLayout(this);
        // Added after initialize so the banner container lies over the game's view, filling the
        // window.
        addContentView(banner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Runs after the container exists, so the adapter can place its views in it.
        sdk.init(this, banner);
        // Asked on every start until the player agrees; cancelling leaves the SDKs unstarted.
        if (!sdk.getPrivacy()) new KingExitDialog(this, getString(R.string.privacy_ask), sdk::agreePrivacy).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    public void showAds() {
        // The game calls from its render thread, and views may only change on the UI thread.
        runOnUiThread(() -> banner.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideAds() {
        runOnUiThread(() -> banner.setVisibility(View.GONE));
    }

    @Override
    public void initAd() {
        sdk.initAd();
    }

    /**
     * The channel's exit confirmation; this also stands for Gdx.app.exit().
     */
    @Override
    public void exit() {
        sdk.esc();
    }

    @Override
    public boolean isGoldMiner() {
        return getResources().getBoolean(R.bool.isGoldMiner);
    }

    @Override
    public boolean isSignIn() {
        return sdk.isLoginIn;
    }

    @Override
    public void enterMode(String mode) {
        sdk.onEvent("enterMode", mode);
    }

    @Override
    public void setBannerBottom(boolean bottom) {
        sdk.changeBannerPosition(bottom);
    }

    @Override
    public boolean isModeB() {
        return getResources().getBoolean(R.bool.isModeB);
    }

    /**
     * Type -1 feedback, 0 user agreement, 1 privacy policy, 2 account deletion.
     */
    @Override
    public void showPrivacy(int type) {
        // The array is indexed by type + 1: -1 gives entry 0, 2 gives entry 3, so it needs at
        // least four entries.
        runOnUiThread(() -> new AlertDialog.Builder(this).setMessage(getResources().getStringArray(R.array.privacy)[type + 1])
                .setPositiveButton(android.R.string.ok, null).show());
    }

    @Override
    public boolean isOppo() {
        return "oppo".equals(sdk.channel);
    }

    @Override
    public String getChannel() {
        return sdk.channel;
    }

    @Override
    public void rate() {
        sdk.rateDirect();
    }

    @Override
    public void gamePause(int type, int level) {
        // Type and level are not used; every pause asks for an interstitial, and the adapter
        // decides whether one shows.
        sdk.showInterAd();
    }

    @Override
    public boolean isAdOpen() {
        return sdk.isAdOpen();
    }

    @Override
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " market://details?id=" + getPackageName());
        startActivity(Intent.createChooser(send, null));
    }

    /**
     * With ads closed the reward counts at once; otherwise it comes through videoCallBack.
     */
    @Override
    public void playVideoAd(boolean freeGold) {
        // With ads open the adapter reports the watched video through videoCallBack, so calling
        // here too would grant it twice.
        if (sdk.showRewardAd() && !sdk.isAdOpen()) GoldMiner.onVideoFinished();
    }

    /**
     * No leaderboard on this channel: the score is only logged.
     */
    @Override
    public void submitScore(int score) {
        Log.i("GoldMiner", "score " + score);
    }

    @Override
    public void showComment() {
        sdk.onEvent("showComment");
    }
}
