/*
 * Builds and runs the shop shown between levels. On show it clears the one-level effect flags held
 * by DataManager, and initUI then lays out the counters, a random two to five items, a free-gold
 * button and a next-level button. Prices are rolled once per screen instance into money, indexed
 * by item id minus one, and each item actor's name holds that id. Clicking an item enlarges it,
 * shows its description in msg and opens a buy dialog from makeBuyDialog. Buying writes the effect
 * and the reduced coin count to DataManager, then calls update to refresh the cached counts and
 * labels.
 */
package net.velbelix.goldminer.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.base.SuperScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.ActorAccessor;
import net.velbelix.goldminer.ui.TImage;
import net.velbelix.goldminer.ui.TLabel;

public class ShopScreen extends SuperScreen {

    /**
     * Help texts for the msg label: BASE is shown when the screen opens, and each item text
     * replaces it when that item is clicked.
     */
    public static final String BASE = "双击要购买的物品。准备好继续后点击《下一关》。";
    public static final String BOMB = "炸弹：用爪子抓住东西后，触摸炸药区来投掷炸药把它炸飞。";
    public static final String POWER = "力量饮料：矿工在下一关提起物品的速度快一倍。它的效果只能维持一关。";
    public static final String FLOWER = "幸运三叶草：这将增加下一关获取好东西的几率。它的效果只能维持一关。";
    public static final String ROCKS = "岩石收藏书：下一关岩石的价值将变为三倍。它的效果只能维持一关。";
    public static final String STONE = "钻石打磨：在下一关，钻石将更值钱。效果只能维持一关。";

    @Override
    public void show() {
        super.show();
        // Resetting these flags on every visit means an effect bought here lasts only until the
        // next time the shop is shown.
        clearDaoju();
        GoldMiner.mIActivityRequestHandler.hideAds();
    }

    /**
     * Clears the four boolean effect flags only; the bomb count is left alone, so bought bombs
     * carry over between levels.
     */
    public void clearDaoju(){
        DataManager.getInstance().setPower(false);
        DataManager.getInstance().setFlower(false);
        DataManager.getInstance().setStone(false);
        DataManager.getInstance().setDiamond(false);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void initUI() {
        GoldMiner.stopMusic();
        TImage background = new TImage(GoldMiner.getInstance().getBgTexture("shop_bg"));
        background.addTo(stage);
        Maker.makeTImage("seller").addTo(stage).posCenter(792, 362 - 44);
        Maker.makeTImage("desk").addTo(stage);
        Maker.makeTImage("shop-talk-banner").addTo(stage).posCenter(431, 500 - 50);
        Maker.makeTImage("bombicon").addTo(stage).size(15, 52).posCenter(740, 720 - 107);
        Maker.makeTImage("ObjGlod3").addTo(stage).sizeScale(0.3497f).posCenter(844, 728 - 108);
        Maker.makeTLabel(MSG).addTo(stage).size(60, 23).text("关卡:").posCenter(633, 728 - 108);
        Maker.makeTLabel(NUMBER).addTo(stage).size(13, 23).text("x").posCenter(757, 727 - 108);
        // level, tnts and coins are kept in fields because update and render rewrite their text;
        // the other labels never change.
        level = Maker.makeTLabel(NUMBER).addTo(stage).size(51, 23).posCenter(690, 727 - 108);
        tnts = Maker.makeTLabel(NUMBER).addTo(stage).size(47, 23).posCenter(790, 726 - 108);
        coins = Maker.makeTLabel(NUMBER).addTo(stage).size(61, 23).posCenter(900, 726 - 108);
        // update writes into the three labels created just above, so it can only run after them.
        update();
        // Each item id doubles as the actor name, later used to look up its price and effect
        for (int id : randomNums()) {
            switch (id) {
                case 1:
                    tnt = Maker.makeTImage("object1").addTo(stage).size(110, 110).posCenter(143, 252).origon(Align.bottom).listener(new DoubleClick()).name(id);
                    break;
                case 2:
                    power = Maker.makeTImage("object3").addTo(stage).size(110, 110).posCenter(252, 252).origon(Align.bottom).listener(new DoubleClick()).name(id);
                    break;
                case 3:
                    flower = Maker.makeTImage("object2").addTo(stage).size(110, 110).posCenter(360, 255).origon(Align.bottom).listener(new DoubleClick()).name(id);
                    break;
                case 4:
                    rocks = Maker.makeTImage("object6").addTo(stage).size(110, 110).posCenter(482, 252).origon(Align.bottom).listener(new DoubleClick()).name(id);
                    break;
                case 5:
                    stone = Maker.makeTImage("object4").addTo(stage).size(110, 110).posCenter(616, 252).origon(Align.bottom).listener(new DoubleClick()).name(id);
                    break;
            }
        }
        msg = Maker.makeTLabel(MSG, Color.BLACK).addTo(stage).size(501, 74).posCenter(431, 500 - 30).text(BASE).mutiLine();
        // Requests a video ad and removes itself after one press. The pulse scales by +0.1, -0.2,
        // +0.2, -0.2, +0.1, which sums to zero, so the button is back at its start size before
        // each 2-second pause.
        Maker.makeTImage("btn_freegold").pos(9,728-168).isButton(btn -> {
            GoldMiner.mIActivityRequestHandler.playVideoAd(true);
            btn.remove();
        },1).origonCenter().visiable(true).addTo(stage).addAction(Actions.forever(Actions.sequence(
                Actions.scaleBy(0.1f, 0.1f,0.1f),
                Actions.scaleBy(-0.2f, -0.2f,0.2f),
                Actions.scaleBy(0.2f, 0.2f,0.2f),
                Actions.scaleBy(-0.2f, -0.2f,0.2f),
                Actions.scaleBy(0.1f, 0.1f,0.1f),
                Actions.delay(2)
        )));
        nextLevel = Maker.makeTImage("next").addTo(stage).sizeScale(1).posCenter(870, 728 - 184).isButton(btn -> {
            // levelNum is the stored level plus one, so saving it advances the stored level by one
            // (stored 4 becomes 5) before the goal screen opens.
            DataManager.getInstance().setLevel(levelNum);
            GoldMiner.getInstance().setScreen(new GoalScreen(GoalScreen.GOAL_STATE.GOAL));
        }, 1);
    }

    /**
     * One random price per item id, rolled when the screen object is built. Id n costs money[n-1];
     * for example, id 2 gets 150 to 600 coins, with both bounds possible.
     */
    int[] money = new int[]{MathUtils.random(50, 400), MathUtils.random(150, 600), MathUtils.random(50, 600), MathUtils.random(50, 400), MathUtils.random(150, 600)};

    /**
     * Snapshots taken at construction. update refreshes them, and the buy button relies on
     * coinsNum and tntNum being current.
     */
    int levelNum = DataManager.getInstance().getLevel()+1;
    int tntNum = DataManager.getInstance().getTnts();
    int goldZhuan = DataManager.getInstance().getZhuan();
    int coinsNum = DataManager.getInstance().getCoin();

    /**
     * Fields stay null for ids that randomNums did not pick this visit.
     */
    TImage tnt, power, flower, rocks, stone;
    TLabel msg;
    TImage nextLevel;
    TLabel level, zhuan, tnts, coins;

    @Override
    public void render(float delta) {
        super.render(delta);
        // Rewriting the coin label each frame also refreshes coinsNum, so a coin change stored in
        // DataManager elsewhere reaches the buy check without calling update.
        coins.text(coinsNum=DataManager.getInstance().getCoin());
    }

    /**
     * Re-reads level, bomb count and coins from DataManager into the cached fields and their
     * labels. It runs once during layout and again after each purchase.
     */
    public void update(){
        levelNum = DataManager.getInstance().getLevel()+1;
        tntNum = DataManager.getInstance().getTnts();
        coinsNum = DataManager.getInstance().getCoin();
        level.text(levelNum);
        tnts.text(tntNum);
        coins.text(coinsNum);
    }

    // Shuffled item ids 1..5, cut down to a random 2 to 5 of them
    private Array<Integer> randomNums() {
        Array<Integer> ids = Array.with(1, 2, 3, 4, 5);
        ids.shuffle();
        // Only the first 2 to 5 ids stay, so that many distinct items are shown per visit; items
        // not picked leave their fields null.
        ids.size=MathUtils.random(2, 5);
        return ids;
    }

    /**
     * The one open buy dialog; each click removes the previous one first, so at most one is on
     * stage.
     */
    private Group mBuyBoard;
    /**
     * Runs on every click, not only on double clicks. It plays the button sound, grows the clicked
     * item to scale 1.2 over 0.15 s and swaps in a fresh buy dialog. It then shows the item's text
     * and shrinks every other item back to scale 1.
     */
    class DoubleClick extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor actor = event.getListenerActor();
            GoldMiner.button();
            Tween.to(actor, ActorAccessor.SCALE, 0.15f).target(1.2f).start(tweenManager);
            if (mBuyBoard != null) {
                mBuyBoard.remove();
                mBuyBoard = null;
            }
            mBuyBoard = makeBuyDialog((TImage) actor);

            // Item fields not picked this visit are null. msg is set before the tweens, so the
            // description shows even if tweening them throws; any exception is printed and the
            // handler ends.
            try {
                if (actor == tnt) {
                    msg.setText(BOMB);
                    Tween.to(power, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(flower, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(rocks, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(stone, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                } else if (actor == power) {
                    msg.setText(POWER);
                    Tween.to(tnt, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(flower, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(rocks, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(stone, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                } else if (actor == flower) {
                    msg.setText(FLOWER);
                    Tween.to(tnt, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(power, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(rocks, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(stone, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                } else if (actor == rocks) {
                    msg.setText(ROCKS);
                    Tween.to(tnt, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(power, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(flower, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(stone, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                } else if (actor == stone) {
                    msg.setText(STONE);
                    Tween.to(tnt, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(flower, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(rocks, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                    Tween.to(power, ActorAccessor.SCALE, 0.15f).target(1).start(tweenManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the price popup under the clicked item. The id is read back from the actor name, so
     * name "3" reads money[2]. The 165x90 group is centred on the item horizontally, and its top
     * edge sits 60 px below the item's bottom edge.
     */
    private Group makeBuyDialog(final TImage actor) {
        int id = Integer.parseInt(actor.getName());
        final int price = money[id - 1];
        Group group = new Group();
        group.setSize(165, 90);
        group.setPosition(actor.centerX() - group.getWidth() / 2, actor.getY() - 60 - group.getHeight());
        stage.addActor(group);
        TImage buy_board = Maker.makeTImage("buy_board").addTo(group).inCenterXOf(group).offsetX(2).offsetY(2);
        TImage arrow = Maker.makeTImage("arrow").addTo(group).sizeScale(0.359f).inCenterXOf(group);
        // Setting y to the group height minus a third of the arrow height leaves two thirds of the
        // arrow sticking out above the group's top, toward the item.
        arrow.y(group.getHeight() - arrow.getHeight() / 3);
        TImage btn_bg = Maker.makeTImage("btn_bg").sizeScale(0.8509f, 0.5278f).toCenterXOf(buy_board).y(10)
                .addTo(group).isButton(btn -> {
                    // Nothing happens if coins are short. Otherwise id 1 adds one bomb, and ids 2
                    // to 5 set the power, flower, stone and diamond flags in that order. The price
                    // is then deducted (500 coins minus price 320 leaves 180) and the counters
                    // refreshed. The item and dialog are removed, so each item can be bought once
                    // per visit.
                    if (coinsNum >= price) {
                        switch (Integer.parseInt(actor.getName())) {
                            case 1:
                                DataManager.getInstance().setTnts(tntNum+1);
                                break;
                            case 2:
                                DataManager.getInstance().setPower(true);
                                break;
                            case 3:
                                DataManager.getInstance().setFlower(true);
                                break;
                            case 4:
                                DataManager.getInstance().setStone(true);
                                break;
                            case 5:
                                DataManager.getInstance().setDiamond(true);
                                break;
                        }
                        DataManager.getInstance().setCoin(coinsNum - price);
                        update();
                        actor.remove();
                        group.remove();
                    }
                }, 1);
        Maker.makeTLabel(MSG, Color.BLACK).addTo(group).size(32, 16).fontScale(0.8f).
                text("购买").align(Align.center).toCenterXOf(buy_board).y(btn_bg.getTop() + 10);
        Maker.makeTLabel(NUMBER, Color.YELLOW).addTo(group).text("" + price).align(Align.center)
                .toCenterOf(btn_bg);
        // Scaling about the centre keeps the enlarged popup centred where the layout above placed
        // it.
        group.setOrigin(Align.center);
        group.setScale(1.4f);
        return group;
    }
}
