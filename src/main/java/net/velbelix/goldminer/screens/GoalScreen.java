/*
 * A cut-scene screen that shows one of three banners, chosen by the state passed to the
 * constructor: the level goal before play, a failure summary, or a success summary. Each banner is
 * a 670x304 Group that starts just above the stage and slides to the centre over one second. The
 * goal banner moves with a tween-engine Timeline on the inherited tweenManager and then switches
 * to GameScreen. The other two use a scene2d move action and then report the level to the platform
 * handler through gamePause. After a success, a rating prompt may appear, and how often it appears
 * is stored in preferences under LEFT_COUNT.
 */
package net.velbelix.goldminer.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.base.SuperScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.GroupAccessor;
import net.velbelix.goldminer.ui.TImage;

public class GoalScreen extends SuperScreen {
    public enum GOAL_STATE {
        GOAL, FAILED, SUCCESS
    }
    /**
     * Starts as GOAL, but the constructor always replaces it; initUI reads it once to decide which
     * banner to build.
     */
    GOAL_STATE state = GOAL_STATE.GOAL;

    public GoalScreen(GOAL_STATE state) {
        this.state = state;
    }

    @Override
    public void initUI() {
        // The background and logo are added before any banner, so each banner group draws on top
        // of them.
        TImage cover = new TImage(GoldMiner.getInstance().getBgTexture("finish_bg"));
        cover.addTo(stage);

        Maker.makeTImage("menu_logo").addTo(stage).posCenter(490.0f, 557);

        switch (state) {
            case GOAL:
                showGoal();
                break;
            case FAILED:
                makeFailed();
                break;
            case SUCCESS:
                makeSuccess();
                break;
        }
    }

    /**
     * Builds the same banner with a centred give-up message, but adds no slide action. It reports
     * gamePause with code 2 right away, the same code makeFailed sends after its slide.
     */
    private void makeRetry() {
        GoldMiner.playMusic("LevelPass");
        Group group = new Group();
        group.setSize(670, 304);
        // x = WIDTH/2 - 335 centres the group horizontally, and y = HEIGHT puts its bottom edge at
        // the top of the stage, so it starts off screen.
        group.setPosition(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT);
        stage.addActor(group);

        TImage quad = Maker.makeTImage("cut-scene-banner");
        quad.addTo(group);

        Maker.makeTLabel(MSG).addTo(group).size(216, 36).align(Align.center).text("主动放弃本关卡")
                .inCenterOf(group)
                .fontScale(1.5f);

        GoldMiner.mIActivityRequestHandler.gamePause(2, DataManager.getInstance().getLevel());
    }


    private void makeSuccess() {
        GoldMiner.playMusic("LevelPass");
        Group group = new Group();
        group.setSize(670, 304);
        group.setPosition(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT);
        stage.addActor(group);
        // The coin total is read once here, so the label shows a snapshot taken when the banner is
        // built.
        int coin = DataManager.getInstance().getCoin();

        TImage quad = Maker.makeTImage("cut-scene-banner");
        quad.addTo(group);
        Maker.makeTLabel(MSG).addTo(group).size(216, 36).align(Align.center).text("你成功进入了下一关")
                .posCenter(334.960f, 251.220f)
                .fontScale(1.5f);

        Maker.makeTLabel(NUMBER, Color.GREEN).addTo(group).size(216, 36).align(Align.center).text("" + coin)
                .inCenterOf(group)
                .fontScale(1.2f);

        // The share image is only anchored at (335, 60) by its centre; the next-level button below
        // is then placed relative to it with toLeftOf plus offsets.
        TImage quadShare = Maker.makeTImage("share")
                .posCenter(group.getWidth() / 2.0f, 60)
                .isButton((me) -> {
                    GoldMiner.mIActivityRequestHandler.share();
                }, 1);

        Maker.makeTImage("nextlevelCN").addTo(group).toLeftOf(quadShare).offsetX(232).offsetY(14).sizeScale(0.8f).isButton((me) -> {
            // Next level goes to ShopScreen first rather than straight to GameScreen.
            GoldMiner.getInstance().setScreen(new ShopScreen());
        }, 1);

        // The anonymous Action returns true on its first act call, so its body runs exactly once,
        // right after the one-second move finishes, and then the sequence ends.
        group.addAction(Actions.sequence(Actions.moveTo(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT / 2.0f - group.getHeight() / 2.0f, 1.0f), new Action() {
            @Override
            public boolean act(float delta) {
                GoldMiner.mIActivityRequestHandler.gamePause(1, DataManager.getInstance().getLevel());
                GoldMiner.mIActivityRequestHandler.isAdOpen();
                showCommentDialog();
                return true;
            }
        }));
    }


    private void makeFailed() {
        GoldMiner.playMusic("LevelPass");
        Group group = new Group();
        group.setSize(670, 304);
        group.setPosition(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT);
        stage.addActor(group);

        TImage quad = Maker.makeTImage("cut-scene-banner");
        quad.addTo(group);

        Maker.makeTLabel(MSG).addTo(group).size(216, 36).align(Align.center).text("游戏失败")
                .posCenter(334.960f, 251.4638f)
                .fontScale(1.5f);

        // The goal icon and the coin icon share y values (186.984 and 136.740) with the two number
        // labels below, which pairs each icon with its value on one row.
        TImage ok = Maker.makeTImage("goal").addTo(group);
        ok.sizeScale(0.335f);
        ok.posCenter(284.716f, 186.984f);

        TImage coin = Maker.makeTImage("coin").addTo(group);
        coin.sizeScale(0.335f);
        coin.posCenter(284.716f, 136.740f);

        // Shows the target for the current level next to the coins actually held, so the player
        // can see the shortfall.
        int goal = DataManager.getGoal(DataManager.getInstance().getLevel());
        int money = DataManager.getInstance().getCoin();

        Maker.makeTLabel(NUMBER, Color.GREEN).addTo(group).size(100, 36).align(Align.left).text("" + goal).posCenter(393.578f, 186.984f);
        Maker.makeTLabel(NUMBER, Color.GREEN).addTo(group).size(100, 36).align(Align.left).text("" + money).posCenter(393.578f, 136.740f);

        group.addAction(Actions.sequence(Actions.moveTo(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT / 2.0f - group.getHeight() / 2.0f, 1.0f), new Action() {
            @Override
            public boolean act(float delta) {
                GoldMiner.mIActivityRequestHandler.gamePause(2, DataManager.getInstance().getLevel());
                return true;
            }
        }));

        // Returning to the menu sets TNT, coin and both "last" values to 0, so the next run starts
        // empty.
        TImage play = Maker.makeTImage("btn_menu").addTo(group).pos(111, 35).isButton((me) -> {
            DataManager.getInstance().setTnts(0);
            DataManager.getInstance().setCoin(0);
            DataManager.getInstance().setLastCoin(0);
            DataManager.getInstance().setLastTnts(0);
            GoldMiner.getInstance().setScreen(new MenuScreen());
        }, 1);
        // The retry button is added only when isAdOpen reports true; retrying goes through
        // playVideoAd.
        if (GoldMiner.mIActivityRequestHandler.isAdOpen()) {
            Maker.makeTImage("btn_retry").addTo(group).pos(375, 35)
                    .isButton((me) -> {
                        GoldMiner.mIActivityRequestHandler.playVideoAd(false);
                    }, 1);
        } else {
            // With no retry button, the menu button moves from x 111 to 240 so it sits alone
            // nearer the middle.
            play.pos(240, 35);
        }
    }

    public void showGoal() {
        GoldMiner.playMusic("PreStart");
        Group group = new Group();
        group.setSize(670, 304);
        group.setPosition(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT);
        stage.addActor(group);

        int goal = DataManager.getGoal(DataManager.getInstance().getLevel());

        TImage quad = Maker.makeTImage("cut-scene-banner");
        quad.addTo(group);
        Maker.makeTLabel(MSG).addTo(group).size(216, 36).align(Align.center).text("本关的目标是").posCenter(335, 198.0f);
        Maker.makeTLabel(NUMBER, Color.GREEN).addTo(group).size(216, 36).align(Align.center).text("" + goal).posCenter(335, 134.0f);

        // The panel slides in over 1s, pauses 1s, and then the game screen replaces this one. The
        // COMPLETE trigger makes sure the switch happens once, after the pause.
        Timeline.createSequence().push(Tween.to(group, GroupAccessor.POSITION_XY, 1f).target(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT / 2.0f - group.getHeight() / 2.0f)).pushPause(1).setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // A new GameScreen is built each time the callback fires; the COMPLETE trigger
                // limits this to one firing per timeline.
                GoldMiner.getInstance().setScreen(new GameScreen());
            }
        }).start(tweenManager);
    }

    /**
     * 需要评价弹窗
     */
    public void showCommentDialog() {
        //第5关接入评价
        if (DataManager.getInstance().getLevel() < 5) return;
        // The prompt appears only when the flag stored under the channel name is not true and
        // LEFT_COUNT is 0. For example, after it is shown, the count is set to 2. The next two
        // eligible calls lower it to 1 and then 0, and the third shows the prompt again.
        if (!DataManager.getInstance().getPreferences().getBoolean(GoldMiner.mIActivityRequestHandler.getChannel(), false)
                && DataManager.getInstance().getPreferences().getInteger(DataManager.LEFT_COUNT, 0) == 0) {
            // 只有每3场提示一起，否则就次数-1
            GoldMiner.mIActivityRequestHandler.showComment();

            // Flushing right away keeps the new count even if the app stops before the next save.
            DataManager.getInstance().getPreferences().putInteger(DataManager.LEFT_COUNT, 2);
            DataManager.getInstance().getPreferences().flush();

            Group group = new Group();
            group.setSize(669.920f, 303.9762f);
            group.setPosition(Maker.WIDTH / 2.0f - group.getWidth() / 2.0f, Maker.HEIGHT / 2.0f - group.getHeight() / 2.0f);
            stage.addActor(group);

            TImage panel = Maker.makeTImage("cut-scene-banner");
            panel.addTo(group);

            Maker.makeTLabel(MSG).addTo(group).align(Align.center).text("亲，玩得这么开心，赏个好评吧")
                    .inCenterOf(group)
                    .fontScale(1.2f);

            Maker.makeTImage("five_star").addTo(group).pos(159, 186);

            Maker.makeTImage("btn_comment").addTo(group).pos(389, 30).isButton((me) -> {
                GoldMiner.mIActivityRequestHandler.rate();
                // The flag is keyed by the channel name, so rating on one channel does not silence
                // the prompt on another.
                DataManager.getInstance().getPreferences().putBoolean(GoldMiner.mIActivityRequestHandler.getChannel(), true);
                DataManager.getInstance().getPreferences().flush();
                group.remove();
            }, 1);
            Maker.makeTImage("btn_later").addTo(group).pos(158, 30).isButton((me) -> {
                group.remove();
            }, 1);

            // The origin is centred so scaling grows from the middle. Scale goes 0 → 1.1 over
            // 0.3s, then down by 0.1 to 1.0 over another 0.3s, which gives a short overshoot.
            group.setOrigin(group.getWidth() / 2.0f, group.getHeight() / 2.0f);
            group.setScale(0);
            group.addAction(Actions.sequence(Actions.scaleBy(1.1f, 1.1f, 0.3f), Actions.scaleBy(-0.1f, -0.1f, 0.3f)));

        } else {

            int left_count = DataManager.getInstance().getPreferences().getInteger(DataManager.LEFT_COUNT, 0);
            // The count is clamped at 0, so repeated calls after rating, or while it is already 0,
            // never store a negative value.
            left_count = left_count > 0 ? left_count - 1 : 0;
            DataManager.getInstance().getPreferences().putInteger(DataManager.LEFT_COUNT, left_count);
            DataManager.getInstance().getPreferences().flush();
        }
    }


    /**
     * Left empty, so this screen frees nothing of its own when disposed.
     */
    @Override
    public void dispose() {

    }

}
