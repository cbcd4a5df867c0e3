package net.velbelix.goldminer;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.velbelix.goldminer.base.BaseGame;
import net.velbelix.goldminer.screens.GoalScreen;
import net.velbelix.goldminer.screens.MenuScreen;
import net.velbelix.goldminer.screens.ShopScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.ui.ActorAccessor;
import net.velbelix.goldminer.ui.GroupAccessor;

/**
 * The game: loads the assets, shows the menu background while they load, then the menu. Sound and
 * music are played by name, the file name without its extension.
 */
public class GoldMiner extends BaseGame {
    private static GoldMiner instance;
    public static IActivityRequestHandler mIActivityRequestHandler;
    /** Coins that a watched free-gold video adds in the shop. */
    public static final int FREE_GOLD = 500;

    private static Music currentMusic;
    /**
     * -1 means no haul loop is playing.
     */
    private static long workUpId = -1;
    private SpriteBatch batch;

    public GoldMiner(IActivityRequestHandler handler) {
        // Set in the constructor, before create, so the handlers and TImage can reach the game
        // early.
        instance = this;
        mIActivityRequestHandler = handler;
    }

    public static GoldMiner getInstance() {
        return instance;
    }

    @Override
    public void create() {
        super.create();
        // The tween type numbers used in the screens are those of these two accessors.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        Tween.registerAccessor(Group.class, new GroupAccessor());
        setDirs(new String[]{"textures", "fonts", "sound", "music"});
        batch = new SpriteBatch();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Until the first screen is set, the menu background stands in while loading, then the
        // menu replaces it.
        if (getScreen() == null) {
            if (isLoadingReady()) {
                // The projection is set to window pixels on each frame, so the background still
                // fills the window after a resize.
                batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                batch.begin();
                batch.draw(getBgTexture("menu_bg"), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                batch.end();
            }
            if (isLoadingFinish()) {
                setScreen(new MenuScreen());
            }
        }
        super.render();
    }

    /**
     * The handler calls this once a reward video counts as watched. The running screen tells what
     * the video was for: free gold in the shop, or a retry of the failed level.
     */
    public static void onVideoFinished() {
        // Posted to the render thread, because the ad SDK may report from another thread; screen
        // and data change only there.
        Gdx.app.postRunnable(() -> {
            Screen screen = instance.getScreen();
            DataManager data = DataManager.getInstance();
            // On any other screen the reward does nothing.
            if (screen instanceof ShopScreen) {
                data.setCoin(data.getCoin() + FREE_GOLD);
            } else if (screen instanceof GoalScreen) {
                // Coins and TNT go back to their values at the level start before the level is run
                // again.
                data.setCoin(data.getLastCoin());
                data.setTnts(data.getLastTnts());
                instance.setScreen(new GoalScreen(GoalScreen.GOAL_STATE.GOAL));
            }
        });
    }

    public static void playSound(String name) {
        // An unknown name plays nothing.
        Sound sound = instance.sound.get(name);
        if (sound != null) sound.play();
    }

    public static void playMusic(String name) {
        playMusic(name, 1f);
    }

    public static void playMusic(String name, float volume) {
        // Stops the running track first, so only one plays.
        stopMusic();
        currentMusic = instance.music.get(name);
        if (currentMusic != null) {
            currentMusic.setLooping(true);
            currentMusic.setVolume(volume);
            currentMusic.play();
        }
    }

    public static void stopMusic() {
        if (currentMusic != null) currentMusic.stop();
    }

    /**
     * The haul sound, looping while the hook comes back.
     */
    public static void playWorkUp() {
        // Stopping first means a second call cannot leave an earlier loop running without its id.
        stopWorkUp();
        Sound sound = instance.sound.get("WorkUp");
        if (sound != null) workUpId = sound.loop();
    }

    public static void stopWorkUp() {
        Sound sound = instance.sound.get("WorkUp");
        if (sound != null && workUpId != -1) sound.stop(workUpId);
        workUpId = -1;
    }

    /**
     * The click sound of buttons.
     */
    public static void button() {
        playSound("button");
    }
}
