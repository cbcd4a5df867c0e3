/*
 * Runs MathScreen quizzes with MathUtils.random seeded to 3, so each test gets the same questions,
 * and allows 130 frames for the screen to become ready. answer taps digit buttons found by atlas
 * region, and the tests read the quiz fields, the progress lights and DataManager's unlocked and
 * chosen items.
 */
package net.velbelix.goldminer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import net.velbelix.goldminer.GameTestBase;
import net.velbelix.goldminer.tools.DataManager;

public class MathScreenTest extends GameTestBase {
    MathScreen quiz;

    void open(int mode) {
        MathUtils.random.setSeed(3);
        game.setScreen(quiz = new MathScreen(mode));
        frames(130);
    }

    void answer(int value) {
        // The digit count follows num_answer, not value: with num_answer 12, answer(7) taps num0
        // then num7.
        if (quiz.num_answer > 9) click(find(quiz.stage.getRoot(), "num" + value / 10));
        click(find(quiz.stage.getRoot(), "num" + value % 10));
    }

    @Test
    public void rightAnswerMovesOnWrongAnswerShakesAndRetries() {
        open(0);
        assertTrue(quiz.isReady);
        // items holds the pictured objects: num_left plus num_right of them for a sum, num_left
        // for a difference.
        assertEquals(quiz.isPlus ? quiz.num_left + quiz.num_right : quiz.num_left - quiz.num_right, quiz.num_answer);
        assertEquals(quiz.num_left, quiz.isPlus ? quiz.items.size - quiz.num_right : quiz.items.size);

        // (num_answer + 1) % 20 always differs from num_answer, e.g. 19 gives 0; a wrong answer
        // must reset the typed position and keep progress at 0.
        answer((quiz.num_answer + 1) % 20);
        frames(100);
        assertEquals(0, quiz.answer_index);
        assertEquals(0, quiz.progress);

        answer(quiz.num_answer);
        frames(300);
        assertEquals(1, quiz.progress);
        assertEquals(0, quiz.answer_index);
    }

    @Test
    public void sevenRightUnlockAnItemAndNineUnlockEveryMode() {
        open(1);
        // Progress 6 plus one right answer is the seventh, which is expected to unlock item 2,
        // keep item 1 in use and light light1; playon resets progress and the light to light0.
        quiz.progress = 6;
        answer(quiz.num_answer);
        frames(300);
        assertEquals(2, DataManager.getInstance().getUnlockItemNum());
        assertEquals(1, DataManager.getInstance().getUseItemNum());
        Image light = find(quiz.lightProgress, "light1");
        assertNotNull(light);
        click(find(quiz.stage.getRoot(), "btn_playon"));
        assertEquals(0, quiz.progress);
        assertEquals(quiz.getRegion("light0"), ((TextureRegionDrawable) light.getDrawable()).getRegion());

        // With nine items unlocked, showSuccess is expected to clear the mode lock.
        DataManager.getInstance().setUnlockItemNum(9);
        quiz.showSuccess();
        assertFalse(DataManager.getInstance().getModelock());
        click(find(quiz.stage.getRoot(), "btn_exit"));
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void itemShopPicksAnUnlockedItem() {
        // With three unlocked, item4 is missing from the shop; choosing item2 puts it in use, and
        // after closing the quiz objects show its region.
        DataManager.getInstance().setUnlockItemNum(3);
        open(0);
        click(find(quiz.stage.getRoot(), "btn_shop"));
        assertEquals(null, find(quiz.stage.getRoot(), "item4"));
        click(find(quiz.stage.getRoot(), "item2"));
        assertEquals(2, DataManager.getInstance().getUseItemNum());
        click(find(quiz.stage.getRoot(), "btn_close"));
        assertEquals(quiz.getRegion("item2"), ((TextureRegionDrawable) quiz.items.first().getDrawable()).getRegion());
        click(find(quiz.stage.getRoot(), "btn_back"));
        assertTrue(game.getScreen() instanceof MenuScreen);
    }
}
