/*
 * Checks the menu of a freshly started game: what loading leaves behind, where the play, channel
 * and mode buttons lead for various mocked handler answers, and that DataManager writes reach the
 * "data" preferences file. Actors are picked by stage position or through find. A new MenuScreen
 * is set after a handler answer changes, so the rebuilt menu sees the new answer.
 */
package net.velbelix.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import net.velbelix.goldminer.screens.GameScreen;
import net.velbelix.goldminer.screens.GoalScreen;
import net.velbelix.goldminer.screens.MathScreen;
import net.velbelix.goldminer.screens.MenuScreen;
import net.velbelix.goldminer.tools.DataManager;

public class GoldMinerTest extends GameTestBase {

    @Test
    public void startLoadsEverythingAndShowsTheMenu() {
        assertTrue(game.getScreen() instanceof MenuScreen);
        assertTrue(game.fonts.containsKey("cnfont") && game.fonts.containsKey("Marker Felt"));
        assertTrue(game.sound.containsKey("WorkUp") && game.music.containsKey("menu-bg"));
        verify(handler).initAd();
    }

    @Test
    public void miningMenuPlaysBehindSignInAndExitsOnBack() {
        DataManager.getInstance().setLevel(4);
        // Taken as the fourth stage actor, so this breaks if the menu adds actors ahead of it.
        Actor play = screen().stage.getActors().get(3);
        // Signed out, the tap must leave the menu in place; signed in, the same tap opens
        // GoalScreen and resets the stored level from 4 to 1.
        when(handler.isSignIn()).thenReturn(false);
        click(play);
        assertTrue(game.getScreen() instanceof MenuScreen);

        when(handler.isSignIn()).thenReturn(true);
        click(play);
        assertTrue(game.getScreen() instanceof GoalScreen);
        assertEquals(1, DataManager.getInstance().getLevel());
        // GoalScreen moves on to GameScreen by itself within 200 frames, a little over three
        // seconds at 1/60 s each.
        frames(200, GameScreen.class);
        assertTrue(game.getScreen() instanceof GameScreen);

        game.setScreen(new MenuScreen());
        screen().stage.keyDown(Input.Keys.BACK);
        verify(handler).exit();
    }

    @Test
    public void channelButtonsFollowTheChannel() {
        // The last stage actor is the channel button: hidden for the "test" channel, shown for
        // "huawei", where a tap asks for showPrivacy(2).
        assertFalse(screen().stage.getActors().get(screen().stage.getActors().size - 1).isVisible());
        when(handler.getChannel()).thenReturn("huawei");
        game.setScreen(new MenuScreen());
        Actor delete = screen().stage.getActors().get(screen().stage.getActors().size - 1);
        assertTrue(delete.isVisible());
        click(delete);
        verify(handler).showPrivacy(2);
    }

    @Test
    public void quizMenuOpensEachMode() {
        when(handler.isGoldMiner()).thenReturn(false);
        game.setScreen(new MenuScreen());
        // With isGoldMiner false the menu offers quiz modes, and mode 2 stays hidden until isModeB
        // answers true.
        assertFalse(find(screen().stage.getRoot(), "btn_mode2").isVisible());
        click(find(screen().stage.getRoot(), "btn_mode1"));
        assertTrue(game.getScreen() instanceof MathScreen);

        when(handler.isModeB()).thenReturn(true);
        game.setScreen(new MenuScreen());
        click(find(screen().stage.getRoot(), "btn_mode2"));
        assertTrue(game.getScreen() instanceof GoalScreen);
    }

    @Test
    public void savedStateSurvivesARestart() {
        DataManager data = DataManager.getInstance();
        data.setLevel(3);
        data.setCoin(1234);
        data.setTnts(2);
        data.saveScore(900);
        data.setPower(true);
        data.setUnlockItemNum(4);
        // A second preferences object on the same name and directory rereads the flushed file, so
        // the keys are checked as stored.
        HeadlessPreferences reread = new HeadlessPreferences("data", ".prefs/");
        assertEquals(3, reread.getInteger("level"));
        assertEquals(1234, reread.getInteger("currentCoin"));
        assertEquals(2, reread.getInteger("tnt"));
        assertEquals(900, reread.getInteger("best_score"));
        assertTrue(reread.getBoolean("power"));
        assertEquals(4, reread.getInteger("unlock_item_num"));
    }
}
