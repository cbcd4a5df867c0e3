/*
 * Answers the game's platform requests on the desktop. Most calls only write their name and
 * arguments to the libGDX log. Sign-in always reports true and ads always report closed. A reward
 * video is credited at once through GoldMiner.onVideoFinished, and exit ends the application. The
 * two build flags are fixed when the handler is made, from the launch arguments.
 */
package net.velbelix.goldminer.desktop;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;
import java.util.List;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.IActivityRequestHandler;

/**
 * Stand-in for the phone layer (ads, sign-in, store, analytics) on the desktop: it logs each call,
 * lets sign-in succeed, reports ads closed and a reward video as watched at once. The build
 * (mining or quiz) and mode B come from the command-line settings.
 */
public class DesktopHandler implements IActivityRequestHandler {
    private static final String TAG = "Handler";
    private final boolean goldMiner;
    private final boolean modeB;

    /**
     * Each flag is read once and matched exactly, case included; e.g. {"quiz", "modeB"} gives
     * goldMiner false and modeB true, while no arguments give goldMiner true and modeB false.
     */
    public DesktopHandler(String[] settings) {
        List<String> list = Arrays.asList(settings);
        goldMiner = !list.contains("quiz");
        modeB = list.contains("modeB");
    }

    private void log(String call) {
        Gdx.app.log(TAG, call);
    }

    @Override
    public void showAds() {
        log("showAds");
    }

    @Override
    public void hideAds() {
        log("hideAds");
    }

    @Override
    public void initAd() {
        log("initAd");
    }

    @Override
    public void exit() {
        log("exit");
        // The application ends straight after logging, with no confirmation step.
        Gdx.app.exit();
    }

    @Override
    public boolean isGoldMiner() {
        return goldMiner;
    }

    @Override
    public boolean isSignIn() {
        log("isSignIn");
        return true;
    }

    @Override
    public void enterMode(String mode) {
        log("enterMode " + mode);
    }

    @Override
    public void setBannerBottom(boolean bottom) {
        log("setBannerBottom " + bottom);
    }

    @Override
    public boolean isModeB() {
        return modeB;
    }

    @Override
    public void showPrivacy(int type) {
        log("showPrivacy " + type);
    }

    @Override
    public boolean isOppo() {
        return false;
    }

    @Override
    public String getChannel() {
        return "desktop";
    }

    @Override
    public void rate() {
        log("rate");
    }

    @Override
    public void gamePause(int type, int level) {
        log("gamePause " + type + " " + level);
    }

    @Override
    public boolean isAdOpen() {
        return false;
    }

    @Override
    public void share() {
        log("share");
    }

    @Override
    public void playVideoAd(boolean freeGold) {
        log("playVideoAd " + freeGold);
        // No video plays: the reward is posted to the render thread at once. What the reward is
        // depends on the screen then running, not on freeGold.
        GoldMiner.onVideoFinished();
    }

    @Override
    public void submitScore(int score) {
        log("submitScore " + score);
    }

    @Override
    public void showComment() {
        log("showComment");
    }
}
