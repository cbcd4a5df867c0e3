package net.velbelix.goldminer;

/**
 * What the game asks of the platform it runs on (ads, sign-in, store, analytics). The Android
 * launcher hands each call to the channel SDK; the desktop start has a plain stand-in.
 */
public interface IActivityRequestHandler {
    void showAds();

    void hideAds();

    void initAd();

    /**
     * Android asks the channel to confirm first; the desktop exits at once.
     */
    void exit();

    boolean isGoldMiner();

    boolean isSignIn();

    void enterMode(String mode);

    void setBannerBottom(boolean bottom);

    boolean isModeB();

    /**
     * Type runs from -1 to 2.
     */
    void showPrivacy(int type);

    boolean isOppo();

    String getChannel();

    void rate();

    /**
     * May show an interstitial; the platform decides whether it does.
     */
    void gamePause(int type, int level);

    boolean isAdOpen();

    void share();

    /**
     * Plays a reward video: true for the shop's free gold, false for a retry after a failed level.
     * The handler calls GoldMiner.onVideoFinished() once the video counts as watched.
     */
    void playVideoAd(boolean freeGold);

    void submitScore(int score);

    void showComment();
}
