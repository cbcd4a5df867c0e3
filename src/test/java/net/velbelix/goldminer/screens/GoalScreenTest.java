/*
 * Checks GoalScreen's success and failure panels at a game height of 640. pass sets a level, opens
 * a success panel and runs 90 frames (1.5 s) before any button is looked up. The tests then tap
 * buttons found by atlas region and check handler calls and DataManager values.
 */
package net.velbelix.goldminer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.junit.Test;

import net.velbelix.goldminer.GameTestBase;
import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;

public class GoalScreenTest extends GameTestBase {
    DataManager data;

    @Before
    public void gameHeight() {
        // Overrides the 540 set by GameTestBase, whose @Before runs first.
        Maker.HEIGHT = 640;
        data = DataManager.getInstance();
    }

    void pass(int level) {
        data.setLevel(level);
        game.setScreen(new GoalScreen(GoalScreen.GOAL_STATE.SUCCESS));
        frames(90);
    }

    @Test
    public void successPanelLeadsToTheShop() {
        pass(2);
        verify(handler).gamePause(1, 2);
        click(find(screen().stage.getRoot(), "nextlevelCN"));
        assertTrue(game.getScreen() instanceof ShopScreen);
    }

    @Test
    public void failedPanelMenuStartsOverAndRetryReplaysAfterAVideo() {
        data.setLevel(3);
        data.setLastCoin(800);
        data.setLastTnts(2);
        data.setCoin(900);
        game.setScreen(new GoalScreen(GoalScreen.GOAL_STATE.FAILED));
        // No retry button while ads are closed.
        assertNull(find(screen().stage.getRoot(), "btn_retry"));

        when(handler.isAdOpen()).thenReturn(true);
        game.setScreen(new GoalScreen(GoalScreen.GOAL_STATE.FAILED));
        click(find(screen().stage.getRoot(), "btn_retry"));
        verify(handler).playVideoAd(false);
        // Fires the end-of-video callback; one frame later the level is expected back in GOAL
        // state, with coins and TNT restored from the saved 800 and 2 instead of the current 900.
        GoldMiner.onVideoFinished();
        frame();
        assertEquals(GoalScreen.GOAL_STATE.GOAL, ((GoalScreen) game.getScreen()).state);
        assertEquals(800, data.getCoin());
        assertEquals(2, data.getTnts());
        assertEquals(3, data.getLevel());

        game.setScreen(new GoalScreen(GoalScreen.GOAL_STATE.FAILED));
        click(find(screen().stage.getRoot(), "btn_menu"));
        assertTrue(game.getScreen() instanceof MenuScreen);
        // Going to the menu after a failure is expected to zero coins, TNT and both saved copies.
        assertEquals(0, data.getCoin() + data.getTnts() + data.getLastCoin() + data.getLastTnts());
    }

    @Test
    public void ratingPromptFromLevelFiveEveryThirdPassUntilRated() {
        // Level 4 gives no prompt, four passes at level 5 are expected to give two, and once the
        // rate button is tapped three more passes add none.
        pass(4);
        verify(handler, never()).showComment();
        for (int i = 0; i < 4; i++) pass(5);
        verify(handler, times(2)).showComment();
        click(find(screen().stage.getRoot(), "btn_comment"));
        verify(handler).rate();
        for (int i = 0; i < 3; i++) pass(6);
        verify(handler, times(2)).showComment();
    }
}
