/*
 * Runs a counting-arithmetic quiz: each question is a random addition or subtraction with every
 * operand and result between 0 and 20, shown as a number row and as rows of item pictures, and
 * answered with ten digit buttons. initUI builds the buttons, fonts and a progress widget chosen
 * by mode, then calls ask(), which draws a question and schedules sounds that end by setting
 * isReady. Digit presses fill the answer boxes and call onResult, which either replays the
 * question and advances progress, or shakes the wrong digits away. After seven correct answers
 * showSuccess unlocks the next item, and the shop overlay changes which item picture is used.
 */
package net.velbelix.goldminer.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.base.SuperScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.ImageFont;
import net.velbelix.goldminer.ui.TImage;

//数学界面
public class MathScreen extends SuperScreen {

    /**
     * Created only when mode is not 0; in mode 0 vProgress is created instead, so every progress
     * call branches on mode to reach the one that exists.
     */
    LightProgress lightProgress;

    //题目容器
    Group questGroup;
    //道具图容器
    Group itemGroup;
    //当前使用的道具编号
    int current_item;
    //答案框
    TImage[] kuang = new TImage[2];
    //左题目图表
    ImageFont leftFont;
    //右题目图表
    ImageFont rightFont;
    //符号图标
    ImageFont signFont;
    //等于号
    ImageFont equalFont;
    //答案图表0
    ImageFont ansFont0;
    //答案图表1
    ImageFont ansFont1;
    //颜色组
    final Color[] colors = new Color[5];
    //数字颜色
    Array<Color> numColors = new Array<>();

    //左边的计数值
    int num_left;
    //是否做准备
    boolean isReady = false;
    //右边的计数值
    int num_right;
    //题目结果
    int num_answer;
    //当前答案的第几位答案
    int answer_index;
    //当前输入答案
    int first_num;
    /**
     * Used only when the answer has two digits; the entered value is then 10 * first_num +
     * second_num.
     */
    int second_num;
    //所有道具列表
    Array<TImage> items = new Array<>();
    //是加法么,否则是减法
    boolean isPlus;
    //完成进度
    int progress = 0;
    //模式,0进度条模式,1灯光进度模式
    int mode;

    VProgress vProgress;

    /**
     * mode selects the background texture ("bg" + mode) and which progress widget initUI builds.
     */
    public MathScreen(int mode) {
        this.mode = mode;
    }

    /**
     * The fonts, boxes and groups must all exist before the ask() call at the end, because ask()
     * positions and recolours them.
     */
    @Override
    public void initUI() {
        //显示广告
        GoldMiner.mIActivityRequestHandler.showAds();
        //重设广告位置
        GoldMiner.mIActivityRequestHandler.setBannerBottom(false);


        //当前道具
        current_item = DataManager.getInstance().getUseItemNum();

        new TImage(GoldMiner.getInstance().getBgTexture("bg" + mode)).addTo(stage);
        //返回
        getImage("btn_back").pos(22, 476).addTo(stage).isButton(button -> GoldMiner.getInstance().setScreen(new MenuScreen()), 1);
        //商店
        getImage("btn_shop").pos(876, 456).addTo(stage).isButton(button -> showShop(), 1);


        // Builds ten digit buttons spaced 80 apart from x = 100, so digit 9 sits at x = 820.
        for (int i = 0; i < 10; i++) {
            final int digit = i;
            getImage("num" + i).pos(100 + 80 * i, 12).addTo(stage).isButton(button -> {
                // The number of digits to collect follows the answer: 14 needs two presses, 7
                // needs one.
                int limit = num_answer > 9 ? 2 : 1;
                // Presses are ignored until the question's sounds finish and set isReady, and also
                // once the needed digits are entered, until ask() or a wrong-answer reset sets
                // answer_index back to 0.
                if (answer_index < limit && isReady) {
                    if (answer_index == 0)//第一位
                    {
                        first_num = digit;
                        ansFont0.setText("" + digit);
                    } else if (answer_index == 1) {
                        second_num = digit;
                        ansFont1.setText("" + digit);
                    }
                    answer_index++;

                    // Checking only when the last digit arrives means, for answer 14, pressing 1
                    // then 4 gives 10 * 1 + 4 = 14 and a correct result, while pressing 4 first
                    // already fixes the tens digit wrong.
                    if (answer_index == limit) {
                        if (num_answer > 9) {
                            onResult((10 * first_num + second_num) == num_answer);
                        } else {
                            onResult(first_num == num_answer);
                        }
                    }
                }
            }, 0);
        }


        // Five distinct colours; ask() shuffles a copy so the left number, right number and answer
        // get three different colours each question.
        colors[0] = new Color(141 / 255f, 217 / 255f, 65 / 255f, 1f);
        colors[1] = new Color(239 / 255f, 221 / 255f, 85 / 255f, 1f);
        colors[2] = new Color(113 / 255f, 201 / 255f, 247 / 255f, 1f);
        colors[3] = new Color(247 / 255f, 148 / 255f, 113 / 255f, 1f);
        colors[4] = new Color(228 / 255f, 113 / 255f, 247 / 255f, 1f);


        questGroup = new Group();
        stage.addActor(questGroup);
        itemGroup = new Group();
        stage.addActor(itemGroup);
        // Each font is created once and reused across questions; ask() only changes its text,
        // colour and position.
        leftFont = new ImageFont(getRegion("num_quest"), 13, 0.9f);
        rightFont = new ImageFont(getRegion("num_quest"), 13, 0.9f);
        ansFont0 = new ImageFont(getRegion("num_quest"), 13, 1.0f);
        ansFont1 = new ImageFont(getRegion("num_quest"), 13, 1.0f);

        equalFont = new ImageFont(getRegion("num_quest"), 13, 1.0f).setText("=");
        signFont = new ImageFont(getRegion("num_quest"), 13, 1.0f);

        kuang[0] = getImage("kuang");
        kuang[1] = getImage("kuang");


        // Mode 0 uses the vertical bar plus a static image; any other mode uses the row of seven
        // lights.
        if (mode == 0) {
            vProgress = new VProgress();
            vProgress.setPosition(37, 18);
            stage.addActor(vProgress);

            getImage("pack").addTo(stage).pos(30, 398);
        } else {
            lightProgress = new LightProgress();
            stage.addActor(lightProgress);
        }

        //初始化
        ask();
    }


    //商店
    void showShop() {
        GoldMiner.mIActivityRequestHandler.gamePause(3, 1);

        // One slot position per item index 0 to 8, in three rows of three on the shop panel.
        int[][] positions = new int[][]{
                {24, 273}, {120, 275}, {225, 272},
                {20, 169}, {115, 160}, {221, 157},
                {22, 40}, {121, 36}, {221, 38}};

        Group group = new Group();
        group.addActor(getZhezhao());
        Group panel = new Group();
        TImage bg = getImage("shop_bg").add(panel);
        panel.setSize(bg.getWidth(), bg.getHeight());
        panel.setOrigin(Align.center);
        panel.setPosition(Maker.WIDTH / 2.0F - panel.getWidth() / 2, 40);
        Maker.setWindowScaleUpAction(panel);

        group.addActor(panel);

        // Items with an index below this count are unlocked. For example, with 3, items 0 to 2
        // show their picture and are clickable, and 3 to 8 show lock images.
        int curItem = DataManager.getInstance().getUnlockItemNum();

        for (int i = 0; i < 9; i++) {
            boolean isUnlock = i < curItem;
            TImage img = getImage((isUnlock ? "item" : "lock") + i).pos(positions[i][0], positions[i][1]).add(panel);
            if (isUnlock) {
                // The tick is only created when the current item is unlocked. The click handler
                // assumes a "tick" actor exists in panel.
                if (current_item == i) {
                    getImage("tick").name("tick").pos(positions[i][0], positions[i][1]).add(panel).setTouchable(Touchable.disabled);
                }
                final int item = i;
                // Moves the single tick actor onto the clicked slot and makes that item current;
                // the pictures change only when the next question is built.
                img.isButton(button -> {
                    TImage image = panel.findActor("tick");
                    image.remove();
                    image.pos(positions[item][0], positions[item][1]).add(panel);
                    changeItem(item);
                }, 0);
            }

        }

        // Closing calls ask(), so the question in progress is discarded and a new one is drawn
        // with the chosen item.
        getImage("btn_close").add(panel).pos(285, 362).isButton(button -> {
            group.remove();
            ask();
        }, 1);


        stage.addActor(group);
    }

    /**
     * Saves the choice through DataManager, so it is the item read back by initUI next time.
     */
    void changeItem(int index) {
        current_item = index;
        DataManager.getInstance().setUseItemNum(current_item);
    }

    //重设
    void ask() {
        // Resetting answer_index and isReady here blocks digit input until the new question's
        // final sound action runs.
        answer_index = 0;
        // A wrong answer's shake and drop may still be running; it is stopped so the boxes start
        // upright and in place.
        ansFont0.clearActions();
        ansFont1.clearActions();
        ansFont0.setRotation(0);
        ansFont1.setRotation(0);
        isReady = false;
        //颜色清空
        numColors.clear();
        //容器清空
        questGroup.clear();
        // The questGroup.clear() above also drops its pending delayed actions, so sounds and the
        // isReady timer from an abandoned question never fire; the fonts and boxes are re-added
        // below.
        itemGroup.clear();
        //道具清空
        items.clear();
        for (int i = 0; i < colors.length; i++) {
            numColors.add(colors[i]);
        }
        //数值色彩
        numColors.shuffle();
        //计算数值
        isPlus = MathUtils.random(0, 10) > 5;
        // random(0, 10) returns 0 to 10 inclusive, so isPlus is true for 6 to 10, which is 5 of 11
        // outcomes.
        if (isPlus)//加法
        {
            signFont.setText("+");
            //加法
            //随机出左边的值
            num_left = MathUtils.random(20);//0-20
            //随机出右边的值
            num_right = MathUtils.random(20 - num_left);//0-(20-a)
            leftFont.setText("" + num_left);
            rightFont.setText("" + num_right);
            // Bounding num_right by 20 - num_left keeps the sum at most 20. For example, left 13
            // allows right 0 to 7.
            num_answer = num_left + num_right;
        } else {
            signFont.setText("-");
            //先随机出答案
            num_answer = MathUtils.random(20);
            //随机出右边的值
            num_right = MathUtils.random(20 - num_answer);//0-(20-a)
            // Building the left side from the answer keeps everything in 0 to 20. For example,
            // answer 6 allows right 0 to 14; with right 5, left is 11, giving 11 - 5 = 6.
            num_left = num_right + num_answer;
            leftFont.setText("" + num_left);
            rightFont.setText("" + num_right);
        }


        // Each piece is placed from the previous piece's right edge, so the row stays contiguous
        // whatever width the numbers have.
        leftFont.color(numColors.get(0)).addTo(questGroup);
        signFont.pos(leftFont.getRight() + 5, leftFont.getY()).addTo(questGroup);
        rightFont.color(numColors.get(1)).pos(signFont.getRight(), leftFont.getY()).addTo(questGroup);
        equalFont.pos(rightFont.getRight() + 10, leftFont.getY()).addTo(questGroup);

        kuang[0].pos(equalFont.getRight() + 10, leftFont.getY()).addTo(questGroup);
        questGroup.setWidth(kuang[0].getRight());


        // A two-digit answer gets a second box, and the group's width is extended to it for the
        // centring below.
        if (num_answer > 9)//需要两个格子
        {
            kuang[1].pos(kuang[0].getRight() + 10, leftFont.getY()).addTo(questGroup);
            questGroup.setWidth(kuang[1].getRight());
            ansFont0.color(numColors.get(2)).setText("").pos(kuang[0].getX() + 56, leftFont.getY()).addTo(questGroup);
            ansFont1.color(numColors.get(2)).setText("").pos(kuang[1].getX() + 56, leftFont.getY()).addTo(questGroup);
        } else {
            ansFont0.color(numColors.get(2)).setText("").pos(kuang[0].getX() + 56, leftFont.getY()).addTo(questGroup);
        }


        //出道具
        for (int i = 0; i < num_left; i++) {
            // Items fill rows of ten: index 13 has count 1 and i % 10 = 3, giving x = 150 + 210 =
            // 360 and y = 270, the second row.
            int count = i > 9 ? 1 : 0;
            // Starting at scale 0 and scaling by 1 makes each picture pop in to full size over 0.3
            // s.
            final TImage item = getImage("item" + current_item).origonCenter().sizeScale(0.7f).pos(150 + i % 10 * 70, 370 - 100 * count).scale(0).add(itemGroup);
            items.add(item);
            item.addAction(Actions.scaleBy(1, 1, 0.3f));
        }


        // Starts the spoken timeline: the left number now, the sign at 0.7 s, the right number and
        // item change at 1.2 s, and "equal" with input enabled at 1.9 s.
        GoldMiner.playSound("num" + num_left);

        questGroup.addAction(Actions.delay(0.7f, new Action() {
            @Override
            public boolean act(float delta) {
                GoldMiner.playSound(isPlus ? "plus" : "minus");

                return true;
            }
        }));

        questGroup.addAction(Actions.delay(1.2f, new Action() {
            @Override
            public boolean act(float delta) {
                GoldMiner.playSound("num" + num_right);

                if (isPlus)//加法
                {
                    //出加数道具
                    for (int i = num_left; i < (num_left + num_right); i++) {
                        // Glow pictures continue the same indices after the left items. For 5 + 3
                        // they are indices 5, 6 and 7, so items ends up holding num_left +
                        // num_right entries.
                        int count = i > 9 ? 1 : 0;
                        final TImage item = getImage("item_glow" + current_item).origonCenter().sizeScale(0.7f).pos(150 + i % 10 * 70, 370 - 100 * count).scale(0).add(itemGroup);
                        items.add(item);
                        item.addAction(Actions.scaleBy(1, 1, 0.3f));
                    }
                } else//减法
                {
                    //减数道具消失
                    for (int i = (num_left - num_right); i < num_left; i++) {
                        // Subtraction hides the last num_right left items. For 7 - 3 these are
                        // indices 4, 5 and 6, which shrink and then come back at full scale as
                        // "empty" pictures.
                        final int index = i;
                        items.get(i).addAction(Actions.sequence(Actions.scaleBy(-1, -1, 0.3f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                items.get(index).scale(1)
                                        .setDrawable(new TextureRegionDrawable(getRegion("empty" + current_item)));
                                return true;
                            }
                        }));
                    }
                }
                return true;
            }
        }));

        questGroup.addAction(Actions.delay(1.9f, new Action() {
            @Override
            public boolean act(float delta) {
                GoldMiner.playSound("equal");
                // The only place in a fresh question that enables digit input.
                isReady = true;
                return true;
            }
        }));


        // Align.center centers the row horizontally. This relies on questGroup's width,
        // which was set from the last answer box above.
        questGroup.setPosition(Maker.WIDTH / 2.0F, 97, Align.center);

    }

    //对错
    void onResult(boolean result) {
        // A correct answer replays the question's timeline, pulsing the same numbers and items in
        // step with the sounds.
        if (result) {
            leftFont.setOrigin(Align.center);
            leftFont.addAction(getScaleAction());
            rightFont.setOrigin(Align.center);
            // Indices 0 to num_left - 1 are the left-side items built by ask(); the operand items
            // were added or emptied at 1.2 s, before input was enabled.
            for (int i = 0; i < num_left; i++) {
                items.get(i).addAction(getScaleAction());
            }
            GoldMiner.playSound("num" + num_left);
            questGroup.addAction(Actions.delay(0.7f, new Action() {
                @Override
                public boolean act(float delta) {
                    GoldMiner.playSound(isPlus ? "plus" : "minus");
                    return true;
                }
            }));

            questGroup.addAction(Actions.delay(1.2f, new Action() {
                @Override
                public boolean act(float delta) {
                    GoldMiner.playSound("num" + num_right);
                    rightFont.addAction(getScaleAction());

                    if (isPlus)//加法
                    {
                        //加数道具弹跳
                        for (int i = num_left; i < (num_left + num_right); i++) {
                            items.get(i).addAction(getScaleAction());
                        }
                    } else//减法
                    {
                        //减数道具弹跳
                        for (int i = (num_left - num_right); i < num_left; i++) {
                            items.get(i).addAction(getScaleAction());
                        }
                    }
                    return true;
                }
            }));

            questGroup.addAction(Actions.delay(1.9f, new Action() {
                @Override
                public boolean act(float delta) {
                    GoldMiner.playSound("equal");
                    // answer_index is still at its limit here, so digit presses stay ignored until
                    // the next ask() resets it.
                    isReady = true;
                    return true;
                }
            }));

            //读出结果并更新进度
            questGroup.addAction(Actions.sequence(Actions.delay(2.4f, new Action() {
                        @Override
                        public boolean act(float delta) {
                            // The sequence runs steps one after another: the answer is read at 2.4
                            // s, progress moves at 3.1 s, and the next question or success dialog
                            // comes at 4.1 s.
                            GoldMiner.playSound("num" + num_answer);
                            return true;
                        }
                    }), Actions.delay(0.7f, new Action() {
                        @Override
                        public boolean act(float delta) {
                            GoldMiner.playSound("right");
                            // progress is used as the slot index before it is incremented, so the
                            // first correct answer fills bar step 0 or light 0.
                            if (mode == 0) vProgress.addTo(progress);
                            else lightProgress.addTo(progress);
                            progress++;
                            // The pause call is made once per round, on the fourth correct answer.
                            if (progress == 4) {
                                GoldMiner.mIActivityRequestHandler.gamePause(3, 500);
                            }

                            return true;
                        }
                    }),
                    Actions.delay(1f, new Action() {
                        // The seventh correct answer brings progress to 7 and shows the success
                        // dialog instead of a new question; progress stays there until "play on"
                        // resets it.
                        @Override
                        public boolean act(float delta) {

                            //下一道题
                            if (progress >= 7) showSuccess();
                            else
                                ask();
                            return true;
                        }
                    })));


        } else {
            // A wrong answer shakes both answer fonts, even an unused second one, and drops them
            // below the row.
            GoldMiner.playSound("wrong");

            ansFont0.setOrigin(Align.center);
            // Three 0.4 s wiggles of ±15 degrees end at the starting angle, then a 0.3 s drop of
            // 150, so the reset runs about 1.5 s after the mistake.
            ansFont0.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.rotateBy(15, 0.1f), Actions.rotateBy(-30, 0.2f), Actions.rotateBy(15, 0.1f))),
                    Actions.moveBy(0, -150, 0.3f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            // Only this action resets answer_index; isReady stays true, so the
                            // same question can be answered again right after the reset.
                            answer_index = 0;
                            ansFont0.setText("");
                            // Moving back by 150 undoes the drop, so the font returns to its box
                            // position.
                            ansFont0.moveBy(0, 150);
                            return true;
                        }
                    }));
            ansFont1.setOrigin(Align.center);
            ansFont1.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.rotateBy(15, 0.1f), Actions.rotateBy(-30, 0.2f), Actions.rotateBy(15, 0.1f))),
                    Actions.moveBy(0, -150, 0.3f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            ansFont1.setText("");
                            ansFont1.moveBy(0, 150);
                            return true;
                        }
                    }));


        }
    }

    //大小来回动画
    Action getScaleAction() {
        // Grows by 0.1 and shrinks by the same amount, so repeated pulses always return to the
        // starting scale.
        return Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.15f), Actions.scaleBy(-0.1f, -0.1f, 0.15f));
    }


    //完成提示
    void showSuccess() {
        // Builds a dialog over a dimmed screen; progress is not reset here, so until "play on" is
        // pressed no further questions are asked.
        GoldMiner.mIActivityRequestHandler.gamePause(3, 1000);

        GoldMiner.playSound("dialog_finish");
        Group group = new Group();
        group.addActor(getZhezhao());
        Group panel = new Group();
        TImage bg = getImage("dialog_bg").add(panel);
        panel.setSize(bg.getWidth(), bg.getHeight());
        panel.setOrigin(Align.center);
        panel.setPosition(Maker.WIDTH / 2.0F - panel.getWidth() / 2, 60);
        Maker.setWindowScaleUpAction(panel);

        group.addActor(panel);

        boolean unlocked = false;

        int curItem = DataManager.getInstance().getUnlockItemNum();
        // With fewer than nine items unlocked, the next one is unlocked and selected. For example,
        // count 3 becomes 4 and item 3 becomes current; once all nine are unlocked, the mode
        // unlock is set instead.
        if (curItem < 9) {
            curItem += 1;
            DataManager.getInstance().setUnlockItemNum(curItem);
            changeItem(curItem - 1);
            unlocked = true;
        } else {
            //开启所有模式
            DataManager.getInstance().setModeUnlock();
        }


        getImage("btn_exit").add(panel).pos(35, 26).isButton(button -> GoldMiner.getInstance().setScreen(new MenuScreen()), 1);
        getImage("btn_playon").add(panel).pos(216, 26).isButton(button -> {
            // Clears the progress count and widget before ask(), so the next round again needs
            // seven correct answers.
            progress = 0;
            if (mode == 0) vProgress.reset();
            else lightProgress.reset();
            ask();
            group.remove();
        }, 1);

        if (unlocked) {
            // The glow scales in and then spins forever while the new item and caption pop in 0.2
            // s later.
            getImage("light_effect").add(panel).origonCenter().pos(80, 99).scale(0)
                    .addAction(Actions.sequence(Actions.scaleBy(1, 1, 0.2f), Actions.forever(Actions.rotateBy(360, 1.0f))));
            getImage("item" + (curItem - 1)).add(panel).pos(138, 146).origonCenter().scale(0)
                    .addAction(Actions.delay(0.2f, Actions.scaleBy(1, 1, 0.2f)));
            getImage("word_unlock").add(panel).pos(96, 257).origonCenter().scale(0)
                    .addAction(Actions.delay(0.2f, Actions.scaleBy(1, 1, 0.2f)));
        } else {
            // Three stars spaced 115 apart are shown instead of an unlock when nothing is left to
            // unlock.
            for (int i = 0; i < 3; i++) {
                getImage("star").pos(25 + i * 115, 150).add(panel);
            }
        }


        stage.addActor(group);
    }


    /**
     * Returns a new actor on each call, so every placed picture is a separate instance.
     */
    TImage getImage(String name) {
        return new TImage(GoldMiner.getInstance().mathAtlas.findRegion(name));
    }

    TextureRegion getRegion(String name) {
        return GoldMiner.getInstance().mathAtlas.findRegion(name);
    }

    //半透明遮罩
    TImage getZhezhao() {
        // Sized to the whole screen and drawn first in each overlay group, so the panel added
        // after it draws on top of the dimmed game.
        TImage zhezhao = getImage("black").size(Maker.WIDTH, Maker.HEIGHT);
        zhezhao.setColor(0, 0, 0, 0.5f);
        return zhezhao;
    }

    @Override
    public void dispose() {
    }

    /**
     * Vertical progress bar: a back image, a fill bar that grows upward, and a front image drawn
     * in that order.
     */
    class VProgress extends Group {
        ProgressBar progressBar;
        //每次按比例增长
        float[] addAmount = new float[]{1 / 9f, 0.25f, 0.4f, 0.5375f, 0.6875f, 0.8375f, 1f};

        public VProgress() {
            getImage("progress0").add(this);
            progressBar = new ProgressBar(getRegion("progress2"));
            progressBar.setPosition(6, 8);
            addActor(progressBar);
            getImage("progress1").add(this);
            reset();
        }

        //是第几次正确
        public void addTo(int count) {
            // Animates the fill to a fixed fraction for that answer count; the third correct
            // answer (count 2) fills 0.4 of the bar's height.
            progressBar.addAction(Actions.scaleTo(1, addAmount[count], 0.3f));
        }

        //重置
        public void reset() {
            // Scale 0 passes through the setScale override below, so the drawn fill height also
            // becomes 0.
            progressBar.setScale(0, 0);
        }

        /**
         * The vertical scale value is used as a fill fraction: it is stored in progress and
         * applied to the drawn height, so scale actions animate the fill.
         */
        public class ProgressBar extends Actor {
            float progress = 0;
            TextureRegionDrawable textureRegion;

            public ProgressBar(TextureRegion region) {
                textureRegion = new TextureRegionDrawable(region);
                setSize(region.getRegionWidth(), region.getRegionHeight());
            }

            /**
             * Scale actions on this actor reach this override through setScale(x, y), which keeps
             * progress in step with the animated y scale.
             */
            @Override
            public void setScale(float scaleXY, float progress) {
                super.setScale(scaleXY, progress);
                this.progress = progress;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Draws the region with full width and height times progress from the bottom edge.
                // For example, at 0.25 only the lower quarter is drawn.
                textureRegion.draw(batch, getX(), getY(), getWidth(), getHeight() * progress);
            }
        }
    }

    /**
     * Seven lights, one per correct answer, switched from "light0" to "light1" as progress grows.
     */
    public class LightProgress extends Group {
        Array<TImage> lights = new Array<>();

        public LightProgress() {
            for (int i = 0; i < 7; i++) {
                // Lights sit in one row 105 apart starting at x = 156.
                lights.add(getImage("light0").pos(156 + 105 * i, 434).add(this));
            }
        }

        /**
         * count is the number of correct answers so far (0 to 6), so the lights turn on left to
         * right.
         */
        public void addTo(int count) {
            lights.get(count).setDrawable(new TextureRegionDrawable(getRegion("light1")));
        }

        public void reset() {
            for (int i = 0; i < 7; i++) {
                lights.get(i).setDrawable(new TextureRegionDrawable(getRegion("light0")));
            }
        }
    }
}
