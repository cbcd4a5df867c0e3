/*
 * Runs one level of a gold-mining game. initUI builds the header, the TNT icons, the miner, the
 * map objects and the swinging hook, and render acts on the stage, hook and tweens only while
 * state is RUN. A stage action fires once a second and counts timeNum down; when it cannot count
 * any further, it saves the coins and opens GoalScreen, passing success or failure against
 * goalNum. A click on the background freezes the swing and launches the hook, and updateUI(delta)
 * then draws the rope until the returning hook comes back within r of circleCenter. Score labels
 * and thrown bombs run on labelTweenManager, which pause and resume stop and restart.
 */
package net.velbelix.goldminer.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.base.SuperScreen;
import net.velbelix.goldminer.bean.GameObject;
import net.velbelix.goldminer.bean.Hook;
import net.velbelix.goldminer.bean.LineActor;
import net.velbelix.goldminer.bean.Player;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.ActorAccessor;
import net.velbelix.goldminer.ui.GroupAccessor;
import net.velbelix.goldminer.ui.MyAnimation;
import net.velbelix.goldminer.ui.TImage;
import net.velbelix.goldminer.ui.TLabel;

public class GameScreen extends SuperScreen {

    /**
     * On-screen TNT icons; their count is what gets stored as the TNT total after a throw or a
     * win.
     */
    Array<TImage> tnts;
    Hook hook;
    LineActor lineActor;
    /**
     * render acts on the stage only in RUN; GAMEOVER drives pauseStage instead, and PAUSE just
     * redraws the frozen stage.
     */
    State state;
    TImage pause;
    TLabel time;
    TImage time_bg;
    ShapeRenderer shapeRenderer;
    TLabel level;
    TLabel coins;
    TLabel goal;
    TiledMap map;
    TweenManager labelTweenManager;

    /**
     * Seconds left; the once-a-second action in show lowers it by one per tick.
     */
    int timeNum = 60;
    int coinNum = 0;
    /**
     * Default only; initUI replaces it with DataManager.getGoal(levelNum).
     */
    int goalNum = 650;
    boolean countDown = false;
    TImage bg;

    /**
     * Pivot of the rope; while idle, the hook centre is kept r pixels from this point.
     */
    public Vector2 circleCenter = new Vector2(480, 555);
    public float r = 19;
    /**
     * Half-range of the swing in degrees, so the hook sweeps from -80 to +80.
     */
    public float angle = 80;
    /**
     * True from the click that launches the hook until its return; it selects the branch in
     * updateUI(delta).
     */
    boolean begin = false;
    public int levelNum = 1;
    final boolean DEBUG = false;
    public Player player;
    public Array<GameObject> objects = new Array<>();
    /**
     * Cleared here once the hook is back within r of circleCenter; updateUI only ends a throw
     * while this is true.
     */
    public boolean isBack = false;

    public enum State {
        PAUSE, RUN, GAMEOVER
    }

    public GameScreen() {
    }

    @Override
    public void show() {
        super.show();
        labelTweenManager = new TweenManager();

        // Each pass waits 1 s and then runs the body, forever; the body runs only when render
        // calls stage.act, so it freezes in PAUSE.
        RepeatAction countTime = Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (countDown && timeNum > 0) {
                    timeNum--;
                    // The blinking starts exactly once, on the tick that reaches 10. The timeline
                    // alternates time_bg's alpha between 0 and 1 for 11 cycles, which covers the
                    // last ten seconds.
                    if (timeNum == 10) {
                        time_bg.setVisible(true);
                        Timeline.createSequence().push(Tween.to(time_bg, ActorAccessor.ALPHA, 1f).target(0))//
                                .push(Tween.to(time_bg, ActorAccessor.ALPHA, 1f).target(1))//
                                .repeat(10, 0).start(labelTweenManager);
                    }
                    // Checked after the decrement, so the tick sounds for 10 down to 0, eleven
                    // ticks in all.
                    if (timeNum <= 10) GoldMiner.playSound("Time");
                    time.text("" + timeNum);
                } else {
                    // 结束界面
                    GoldMiner.stopWorkUp();
                    GoldMiner.playSound("Timeout");
                    // The stored coin total is what the next initUI reads back into coinNum, so
                    // coins carry over between levels.
                    DataManager.getInstance().setCoin(coinNum);
                    DataManager.getInstance().saveScore(coinNum);
                    // For example, 700 coins against a goal of 650 wins; 649 fails.
                    if (coinNum >= goalNum) {
                        GoldMiner.playSound("win");
                        DataManager.getInstance().setLastCoin(coinNum);
                        DataManager.getInstance().setTnts(tnts.size);
                        DataManager.getInstance().setLastTnts(tnts.size);
                        GoldMiner.getInstance().setScreen(new GoalScreen(GoalScreen.GOAL_STATE.SUCCESS));
                    } else {
                        GoldMiner.getInstance().setScreen(new GoalScreen(GoalScreen.GOAL_STATE.FAILED));
                    }
                }
            }
        })));
        // Must be true before the first tick fires, otherwise the else branch would end the level
        // at once.
        countDown = true;
        stage.addAction(countTime);
    }

    private void parseMap() {
        String mapName = "";
        // Levels 1 to 3 each pick one of three map variants; random(1, 3) includes both ends.
        if (levelNum <= 3) {
            mapName = String.format("levels/level_%d_%d.tmx", levelNum, MathUtils.random(1, 3));
        } else {
            // From level 4 on, the maps cycle through level_4 to level_10: level 4 gives index 1
            // (level_4), level 10 gives 0, remapped to 7 (level_10), and level 11 wraps to
            // level_4.
            int index = (levelNum - 3) % 7;
            if (index == 0) index = 7;
            mapName = String.format("levels/level_%d.tmx", index + 3);
        }

        map = new TmxMapLoader().load(mapName);

        for (MapLayer layer : map.getLayers()) {
            if (layer.getName().equals("bg")) {
                continue;
            }
            for (MapObject object : layer.getObjects()) {
                if (object instanceof TextureMapObject) {
                    GameObject gameObject = new GameObject((TextureMapObject) object);
                    // Untouchable, so clicks on an item fall through to the bg listener that
                    // launches the hook.
                    gameObject.setTouchable(Touchable.disabled);
                    objects.add(gameObject);
                    gameObject.addTo(stage);
                }
            }
        }
    }


    @Override
    public void initUI() {
        GoldMiner.mIActivityRequestHandler.showAds();

        GoldMiner.playMusic("level-bg", 0.5f);
        //初始化游戏
        state = State.RUN;
        //关卡
        levelNum = DataManager.getInstance().getLevel();
        //需要绘制的目标值
        goalNum = DataManager.getGoal(levelNum);

        // Continues from the stored total, which the countdown saves at the end of each level.
        coinNum = DataManager.getInstance().getCoin();
        //背景
        bg = new TImage(GoldMiner.getInstance().getBgTexture("level_bg")).addTo(stage);

        //顶部图标
        Maker.makeTImage("level-background-header").addTo(stage).posCenter(480f, 585.52f);
        Maker.makeTImage("coin").addTo(stage).sizeScale(0.4089f).posCenter(36.83f, 610.98f);
        Maker.makeTImage("goal").addTo(stage).sizeScale(0.335f).posCenter(35.46f, 560.33f);

        coins = Maker.makeTLabel(NUMBER, Color.GREEN).addTo(stage).size(90, 20).posCenter(110, 606).text("" + coinNum);
        goal = Maker.makeTLabel(NUMBER).addTo(stage).size(90, 20).posCenter(110, 559).text("" + goalNum);
        //暂停
        pause = Maker.makeTImage("exitlevelCN").addTo(stage).origonCenter().sizeScale(0.6f, 0.6f)
                .posCenter(907.78f, 590.61f).isButton(actor -> {
                    // Quitting through this button still saves the score, then shows the failed
                    // result.
                    DataManager.getInstance().saveScore(coinNum);
                    GoldMiner.getInstance().setScreen(new GoalScreen(GoalScreen.GOAL_STATE.FAILED));
                }, 1);
        //关卡
        Maker.makeTLabel(MSG).addTo(stage).size(50, 20).posCenter(770, 617).text("关卡");
        level = Maker.makeTLabel(NUMBER, Color.RED).addTo(stage).size(60, 20).posCenter(840, 616).text("" + levelNum);
        //时间
        Maker.makeTImage("object5").addTo(stage).sizeScale(0.35f).posCenter(766, 564);

        time_bg = Maker.makeTImage("time_bg").addTo(stage).size(25, 25).posCenter(822, 566);
        // Hidden until the countdown reaches 10, when the blink timeline starts.
        time_bg.setVisible(false);
        time = Maker.makeTLabel(NUMBER, Color.RED).addTo(stage).size(60, 20).posCenter(840, 566).text("" + timeNum);


        // The no-argument overload rebuilds the TNT icons; it is not the per-frame
        // updateUI(float).
        updateUI();
        //物体
        initObject();
        //暂停窗口
        initPauseDialog();

        initListener();

    }


    public void updateUI() {
        // Removes old icons from the stage before rebuilding, so calling this again does not
        // duplicate them.
        if (tnts != null) {
            for (TImage tnt : tnts) {
                tnt.remove();
            }
            tnts.clear();
        } else {
            tnts = new Array<>();
        }
        int n = DataManager.getInstance().getTnts();
        for (int i = 0; i < n; i++) {
            // Icons are spaced 15 px apart; with 3 TNTs they are shifted by 0, 15 and 30 from x
            // 600.
            TImage image = Maker.makeTImage("bombicon").origonCenter().addTo(stage).posCenter(600, 565).offsetX(i * 15);
            image.setRotation(-15);
            // Each icon gets its own listener, but any of them throws the most recently added
            // icon.
            image.addListener(new TNTListener());
            tnts.add(image);
        }
    }

    public void initObject() {
        // 工人
        player = new Player();
        player.set(Maker.getRegion("workdown4"));
        player.addTo(stage).origonCenter();
        player.setScale(0.7941f);
        player.posCenter(480f, 585.52f);

        // Map objects are added after the player and before the rope and hook, so the hook draws
        // above them.
        parseMap();

        lineActor = new LineActor();
        stage.addActor(lineActor);

        hook = new Hook(this);
        stage.addActor(hook);
        hook.posCenter(480, 535);

        // Disposed in hide, not in dispose.
        shapeRenderer = new ShapeRenderer();

        hook.origonCenter();

        // The swing runs between -angle and +angle, taking 3 s each way with
        // linear easing. It repeats forever until a click pauses tweenManager.
        hook.setRotation(-angle);

        // 钩子来回摆动
        Timeline.createSequence() //
                .push(Tween.to(hook, GroupAccessor.ROTATION, 3f)//
                        .target(angle).ease(TweenEquations.easeNone)) //
                .push(Tween.to(hook, GroupAccessor.ROTATION, 3f)//
                        .target(-angle).ease(TweenEquations.easeNone)) //
                .repeat(-1, 0).start(tweenManager); //
    }

    //点击事件
    public void initListener() {
        bg.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The sound plays only on the click that starts a throw; clicks during a throw
                // just re-set the same flags.
                if (!hook.isBegin()) {
                    GoldMiner.playSound("WorkDown");
                }
                // Pausing the swing tween freezes the hook at its current rotation, which becomes
                // the throw direction.
                tweenManager.pause();
                hook.setBegin(true);
                begin = true;
            }
        });
    }


    @Override
    public void render(float delta) {
        // Drawn in every state, so a paused game stays on screen.
        stage.draw();
        switch (state) {
            case RUN:
                // act also runs the countdown action, before the hook moves and the rope is
                // recomputed.
                stage.act();
                hook.update();
                updateUI(delta);
                tweenManager.update(delta);
                break;
            case GAMEOVER:
                pauseStage.act();
                pauseStage.draw();
                break;
            default:

                break;
        }
    }

    private void updateUI(float delta) {
        labelTweenManager.update(delta);
        float x = 0, y = 0;
        if (!begin) {
            //绘制钩子连接线
            x = circleCenter.x + r * MathUtils.cosDeg(hook.getRotation() - 90);
            y = circleCenter.y + r * MathUtils.sinDeg(hook.getRotation() - 90);
            //钩子中心点
            hook.posCenter(x, y);
        } else {
            // This branch does not move the hook; it measures how far the hook centre is from the
            // pivot and aims the rope end along the current rotation at that distance.
            Vector2 vector2 = new Vector2(hook.getX() + hook.getWidth() / 2, hook.getY() + hook.getHeight() / 2);
            float distance = vector2.dst(circleCenter.x, circleCenter.y);
            if (isBack && distance <= r) {
                isBack = false;
                begin = false;
                hook.setBegin(false);
                hook.resetSpeed();
                player.stop();
                hook.checkResult();
                // Returning skips the rope update for this frame; the next frame takes the idle
                // branch.
                return;
            }

            x = circleCenter.x + distance * MathUtils.cosDeg(hook.getRotation() - 90);
            y = circleCenter.y + distance * MathUtils.sinDeg(hook.getRotation() - 90);
        }

        lineActor.line(x, y, circleCenter.x, circleCenter.y);
    }


    //得分操作
    public void handleScore(int score) {
        // Places a green "+score" label at the hook's centre, to fly to the coin counter.
        TLabel label = Maker.makeTLabel(NUMBER, Color.GREEN).addTo(stage).posCenter(hook.getCenter()).text("+" + score);
        // The label starts tiny and grows to full size while it flies toward the coin
        // counter.
        label.setFontScale(0.1f);
        // coinNum rises immediately, so a timeout during the animation still saves the full
        // amount; only the displayed text waits for the callback.
        coinNum += score;
        // Phase one takes 0.4 s, with the scale reaching 1 after 0.2 s, then a 0.5 s pause and a
        // 0.3 s slide to the counter's x, 1.2 s in total.
        Timeline.createSequence() //
                .push(Timeline.createParallel() //
                        .push(Tween.to(label, ActorAccessor.POSITION_XY, 0.4f)//
                                .target(265, coins.center().y))//
                        .push(Tween.to(label, ActorAccessor.LABEL_SCALE, 0.2f)//
                                .target(1))) //
                .pushPause(0.5f)//
                .push(Tween.to(label, ActorAccessor.POSITION_XY, 0.3f)//
                        .target(coins.getX(), coins.center().y)) //
                .setCallbackTriggers(TweenCallback.COMPLETE)//
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        GoldMiner.playSound("AddMoney");
                        label.remove();
                        // The counter text catches up with coinNum only now.
                        coins.text("" + coinNum);
                        player.reset();
                    }
                })//
                .start(labelTweenManager); //
    }


    @Override
    public void pause() {
        // Stopping the label tweens as well as the stage freezes the score labels, the time blink
        // and any bomb in flight.
        state = State.PAUSE;
        labelTweenManager.pause();
        super.pause();
    }


    @Override
    public void resume() {
        labelTweenManager.resume();
        super.resume();
        // State is set last, after the tweens and superclass have resumed.
        state = State.RUN;
    }

    @Override
    public void hide() {
        super.hide();
        GoldMiner.stopWorkUp();
        // The map and line actor are released separately, in dispose.
        shapeRenderer.dispose();
    }

    @Override
    public void dispose() {
        lineActor.dispose();
        map.dispose();
    }

    private void initPauseDialog() {


    }

    /**
     * Throws a TNT at the caught object; the bomb flight and explosion run on labelTweenManager,
     * so pausing the game pauses them too.
     */
    class TNTListener extends ClickListener {


        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // TNT works only while something is caught, and not on a small gold (GOLD1).
            if (hook.isCatch() && hook.catchObject.gid != GameObject.GOLD1) {
                if (tnts != null && tnts.size > 0) {
                    // pop takes the last-added, rightmost icon, and the stored count drops before
                    // the bomb even lands.
                    TImage image = tnts.pop();
                    image.remove();
                    DataManager.getInstance().setTnts(tnts.size);
                    player.reset();
                    player.throwBomb(() -> {
                        // The same icon actor is re-added to the stage and reused as the flying
                        // bomb.
                        stage.addActor(image);
                        image.posCenter(player.getX(), player.getY());
                        // The flight lasts 0.1 s from the player's position to the caught object's
                        // position.
                        Tween.to(image, ActorAccessor.POSITION_XY, 0.1f).target(hook.objectPos.x, hook.objectPos.y).setCallbackTriggers(TweenCallback.COMPLETE)//
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        image.remove();
                                        Array<TextureRegion> frames = new Array<>();
                                        // Loads the twelve frames bang1 to bang12; at 0.06 s each,
                                        // the explosion lasts 0.72 s before removing itself.
                                        for (int i = 1; i < 13; i++) {
                                            frames.add(Maker.getRegion("bang" + i));
                                        }
                                        MyAnimation animation = new MyAnimation(0.06f, frames);
                                        animation.setRemoveWhenFinish(true);
                                        animation.setPosition(hook.objectPos.x, hook.objectPos.y);
                                        hook.bang();
                                        stage.addActor(animation);
                                        hook.open();
                                        GoldMiner.playSound("Bomb");
                                    }
                                })//
                                .start(labelTweenManager);
                    });
                }
            }
        }
    }

}
