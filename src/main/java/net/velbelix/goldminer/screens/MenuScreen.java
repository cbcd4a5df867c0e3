/*
 * Builds the start menu on the stage and chooses one of two layouts from the platform handler's
 * isGoldMiner flag. In one layout a pulsing play button starts a run at level 1. In the other,
 * mode buttons start the GoalScreen run or a MathScreen. Both layouts share the legal, feedback
 * and channel buttons. Textures loaded from files here are released in dispose, while atlas
 * regions are not.
 */
package net.velbelix.goldminer.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.base.SuperScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.TImage;
import net.velbelix.goldminer.ui.TLabel;

public class MenuScreen extends SuperScreen {
    TImage word_lock;
    Texture btn_more, btn_del, high_score_bg;

    public MenuScreen() {
        // The menu lays out at height 540. Each path that starts a GoalScreen run sets it to 640
        // before switching screens.
        Maker.HEIGHT = 540;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void initUI() {
        GoldMiner.mIActivityRequestHandler.initAd();
        GoldMiner.mIActivityRequestHandler.hideAds();
        GoldMiner.mIActivityRequestHandler.showAds();
        GoldMiner.playMusic("menu-bg");

        // Clears the last-run coin value each time the menu is built.
        DataManager.getInstance().setLastCoin(0);


        // Back ends the app. The listener returns true for every key, so every key event is
        // consumed here, not only Back.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK) {
                    GoldMiner.mIActivityRequestHandler.exit();

                }
                return true;
            }
        });

        //------gold-----
        if (GoldMiner.mIActivityRequestHandler.isGoldMiner()) {
            new TImage(GoldMiner.getInstance().getBgTexture("gold_bg")).size(960, 580).addTo(stage);
            Image highScoreBg = new TImage(high_score_bg = new Texture("high_score_bg.png"))
                .sizeScale(0.8f)
                .pos(8, 372)
                .addTo(stage);

            TLabel highScoreLab = Maker.makeTLabel(NUMBER, new Color(0.9490196f, 0.18039216f, 0.42352942f, 1));
            highScoreLab.setText("" + DataManager.getInstance().getBestScore());

            highScoreLab.toCenterXOf(highScoreBg);
            // Recomputes x as the horizontal centre of the background minus half the label's
            // preferred width. This overrides the toCenterXOf call and pins y at 451.
            highScoreLab.setPosition(highScoreBg.getX() + highScoreBg.getWidth() / 2f - highScoreLab.getPrefWidth() / 2f, 451);
            stage.addActor(highScoreLab);
            highScoreLab.setTouchable(Touchable.disabled);

            Texture play = new Texture("bg/play.png");
            play.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            new TImage(play).addTo(stage)
                .origonCenter().pos(331, 181)
                .isButton(actor -> {
                    // The tap does nothing unless the handler reports a signed-in user.
                    if (GoldMiner.mIActivityRequestHandler.isSignIn()) {
                        GoldMiner.mIActivityRequestHandler.enterMode("矿工");
                        play.dispose();
                        // Coin and level are reset to 0 and 1 so the run starts fresh, unlike the
                        // math modes, which leave them as they are.
                        DataManager.getInstance().setCoin(0);
                        DataManager.getInstance().setLevel(1);
                        Maker.HEIGHT = 640;
                        GoldMiner.mIActivityRequestHandler.setBannerBottom(true);
                        GoldMiner.getInstance().setScreen(new GoalScreen(GoalScreen.GOAL_STATE.GOAL));
                    }
                }, 1)
                .addAction(getAction());

            // The banner goes to the bottom in this layout and not in the other one.
            GoldMiner.mIActivityRequestHandler.setBannerBottom(true);
        } else {
            //------end_gold-----
            //------math-----
            new TImage(GoldMiner.getInstance().getBgTexture("menu_bg")).addTo(stage);

            // Decides whether the third mode button is shown and shifts the other buttons. With it
            // shown they sit at x 221, 400 and 576; without it, at 270 and 530.
            boolean openMod2 = GoldMiner.mIActivityRequestHandler.isModeB();


            getTImage("btn_mode2").addTo(stage)
                .origonCenter().pos(221, 108)
                .isButton(actor -> {

                    GoldMiner.mIActivityRequestHandler.enterMode("矿工");
                    DataManager.getInstance().setCoin(0);
                    DataManager.getInstance().setLevel(1);
                    Maker.HEIGHT = 640;
                    GoldMiner.mIActivityRequestHandler.setBannerBottom(true);
                    GoldMiner.getInstance().setScreen(new GoalScreen(GoalScreen.GOAL_STATE.GOAL));
                }, 1).visiable(openMod2)
                .addAction(getAction());


            getTImage("btn_mode0").addTo(stage)
                .origonCenter().pos(openMod2 ? 400 : 270, 108)
                .isButton(actor -> {

                    GoldMiner.mIActivityRequestHandler.enterMode("数字模式0");
                    GoldMiner.getInstance().setScreen(new MathScreen(0));
                }, 1)
                .addAction(getAction());

            getTImage("btn_mode1").addTo(stage)
                .origonCenter().pos(openMod2 ? 576 : 530, 108)
                .isButton(actor -> {
                    GoldMiner.mIActivityRequestHandler.enterMode("数字模式1");
                    // locked is always false here, so the else branch runs and MathScreen(1)
                    // opens.
                    final boolean locked = false;
                    if (locked) {
                        showLock();
                    } else {
                        GoldMiner.getInstance().setScreen(new MathScreen(1));
                    }

                }, 1)
                .addAction(getAction());

            // Placed 108 px right of btn_mode1 in either layout (576+108=684, 530+108=638), hidden
            // and not touchable, so it never takes taps.
            getTImage("item_lock").pos(openMod2 ? 684 : 638, 102).addTo(stage).visiable(false).setTouchable(Touchable.disabled);


            GoldMiner.mIActivityRequestHandler.setBannerBottom(false);
            //------end_math-----

        }

        getTImage("btn_user").pos(16, 504).addTo(stage).isButton(actor -> {
            GoldMiner.mIActivityRequestHandler.showPrivacy(0);
        }, 1);
        getTImage("btn_privacy").addTo(stage).pos(106, 504).isButton(actor -> {
            GoldMiner.mIActivityRequestHandler.showPrivacy(1);
        }, 1);
        getTImage("btn_feed").addTo(stage).pos(908, 488).isButton(actor -> {
            GoldMiner.mIActivityRequestHandler.showPrivacy(-1);
        }, 1);

        // Loaded in both layouts, so dispose can release it without a null check.
        btn_more = new Texture("btn_more.png");
        btn_more.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Shown only when the handler's channel check returns true; the tap calls rate().
        new TImage(btn_more).addTo(stage).pos(800, 499)
            .visiable(GoldMiner.mIActivityRequestHandler.isOppo())
            .isButton(actor -> {
                GoldMiner.mIActivityRequestHandler.rate();
            }, 1);
        btn_del = new Texture("btn_del.png");
        btn_del.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Shown only when the channel string equals the value compared here; the tap calls
        // showPrivacy(2).
        new TImage(btn_del).addTo(stage).pos(800, 499)
            .visiable(GoldMiner.mIActivityRequestHandler.getChannel().equals("huawei"))
            .isButton(actor -> {
                GoldMiner.mIActivityRequestHandler.showPrivacy(2);
            }, 1);
    }

    /**
     * Creates the image lazily and reuses it. clearActions and resetting the colour to white undo
     * a previous fade, so a repeated tap replays the full effect. The image is bottom-aligned at y
     * -50, slides up 100 to y 50 in 0.3 s, stays for 1 s, then fades out over 1 s.
     */
    void showLock() {
        if (word_lock == null) word_lock = getTImage("lock_word");
        word_lock.clearActions();
        word_lock.setColor(Color.WHITE);
        word_lock.pos(Maker.WIDTH / 2f, -50, Align.bottom).addTo(stage);
        word_lock.addAction(sequence(moveBy(0, 100, 0.3f), delay(1), alpha(0, 1)));
    }

    @Override
    public void dispose() {
        btn_more.dispose();
        btn_del.dispose();
        // Loaded only in the gold layout, so it is null after the other layout.
        if (high_score_bg != null) high_score_bg.dispose();
    }

    /**
     * Builds a new image from a named region of the shared math atlas on every call, so each call
     * returns a separate actor.
     */
    TImage getTImage(String name) {
        return new TImage(GoldMiner.getInstance().mathAtlas.findRegion(name));
    }

    /**
     * Grows the scale by 0.1 over 0.3 s and shrinks it back over 0.3 s, repeating forever. From a
     * scale of 1 this gives 1.0 → 1.1 → 1.0 every 0.6 s with no drift. A new Action is returned on
     * each call, so no two buttons share one.
     */
    Action getAction() {
        return forever(sequence(scaleBy(0.1f, 0.1f, 0.3f), scaleBy(-0.1f, -0.1f, 0.3f)));
    }
}
