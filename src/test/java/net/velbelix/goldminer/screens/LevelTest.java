/*
 * Plays single GameScreen levels at height 640, on level 1 with one TNT. put builds a map object
 * from a coin region with a chosen gid, position and size, and adds it to both the level's list
 * and the stage. dropOn empties the level, puts one object below the hook, pauses the level's
 * tween manager, sets the hook rotation to 0 and taps the background. Frames then run the haul,
 * and the tests read the level counters, the hook and DataManager.
 */
package net.velbelix.goldminer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import org.junit.Before;
import org.junit.Test;

import net.velbelix.goldminer.GameTestBase;
import net.velbelix.goldminer.bean.GameObject;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.MyAnimation;

public class LevelTest extends GameTestBase {
    GameScreen level;

    @Before
    public void openLevel() {
        DataManager.getInstance().setLevel(1);
        DataManager.getInstance().setTnts(1);
        Maker.HEIGHT = 640;
        game.setScreen(level = new GameScreen());
    }

    /**
     * Every object gets the same from, to, needflip and diamond properties, so any kind that reads
     * them sees these values.
     */
    GameObject put(int gid, float x, float y, float size) {
        TextureMapObject tile = new TextureMapObject(game.goldAtlas.findRegion("coin"));
        MapProperties properties = tile.getProperties();
        properties.put("gid", gid);
        properties.put("x", x);
        properties.put("y", y);
        properties.put("width", size);
        properties.put("height", size);
        properties.put("from", 2);
        properties.put("to", 8);
        properties.put("needflip", true);
        properties.put("diamond", true);
        GameObject object = new GameObject(tile);
        level.objects.add(object);
        object.addTo(level.stage);
        return object;
    }

    /** Clears the map's own objects, puts one under the hook and drops it straight down. */
    GameObject dropOn(int gid) {
        for (GameObject object : level.objects) object.remove();
        level.objects.clear();
        // Position 435, 300 and size 90 are chosen to lie on the hook's straight-down path.
        GameObject target = put(gid, 435, 300, 90);
        level.tweenManager.pause();
        level.hook.setRotation(0);
        frame();
        click(level.bg);
        return target;
    }

    @Test
    public void levelLoadsItsMapAndHaulsGoldForItsValue() {
        assertTrue(level.objects.size > 0);
        // Level 1's goal is 650; a GOLD3 haul is expected to add 250 coins and free the hook
        // within 400 frames, about 6.7 s.
        assertEquals(650, level.goalNum);
        dropOn(GameObject.GOLD3);
        frames(400);
        assertEquals(250, level.coinNum);
        assertFalse(level.hook.isCatch());
    }

    @Test
    public void objectsScoreByKindAndShopItems() {
        // Base values are diamond 600, STONE1 20 and the mouse 602, which is 2 plus a diamond;
        // with the stone and diamond items STONE1 triples to 60, a diamond rises to 900 and the
        // mouse to 902.
        assertEquals(600, put(GameObject.DIAMOND, 0, 0, 20).money);
        assertEquals(20, put(GameObject.STONE1, 0, 0, 20).money);
        GameObject mouse = put(GameObject.MOUSE, 64, 10, 20);
        assertEquals(602, mouse.money);
        // Two seconds later the mouse must have walked right of its start at x 64.
        frames(120);
        assertTrue(mouse.getX() > 64);
        DataManager.getInstance().setStone(true);
        DataManager.getInstance().setDiamond(true);
        assertEquals(60, put(GameObject.STONE1, 0, 0, 20).money);
        assertEquals(900, put(GameObject.DIAMOND, 0, 0, 20).money);
        assertEquals(902, put(GameObject.MOUSE, 64, 10, 20).money);
    }

    @Test
    public void bombBarrelClearsItsRadius() {
        dropOn(GameObject.BOMB);
        // Near lies 300 units right of the barrel, far about 500 away (415 across, 280 down); only
        // far may remain, the barrel itself included in what is cleared.
        GameObject near = put(GameObject.GOLD1, 735, 300, 30);
        GameObject far = put(GameObject.GOLD1, 20, 20, 30);
        frames(120);
        assertFalse(level.objects.contains(near, true));
        assertTrue(level.objects.contains(far, true));
        assertEquals(1, level.objects.size);
    }

    @Test
    public void bagGivesMoneyTntOrPower() {
        GameObject bag = put(GameObject.BAG, 0, 0, 30);
        // money carries the bag's payout: the codes -1 and -2 are expected to give one TNT (1 to
        // 2) and power between them, and 300 adds 300 coins; checkResult is called directly after
        // marking the bag caught.
        int[] outcomes = {-1, -2, 300};
        for (int money : outcomes) {
            bag.money = money;
            level.hook.catchObject = bag;
            level.hook.setCatch(true);
            level.hook.checkResult();
        }
        assertEquals(2, DataManager.getInstance().getTnts());
        assertEquals(2, level.tnts.size);
        assertTrue(DataManager.getInstance().getPower());
        assertEquals(300, level.coinNum);
    }

    @Test
    public void tntBlowsUpTheCaughtObject() {
        dropOn(GameObject.GOLD3);
        // Waits up to 200 frames for the catch, then spends the only TNT; the caught object must
        // be gone and no coins added.
        for (int i = 0; i < 200 && !level.hook.isCatch(); i++) frame();
        assertTrue(level.hook.isCatch());
        click(level.tnts.peek());
        assertEquals(0, DataManager.getInstance().getTnts());
        frames(300);
        assertNull(level.hook.catchObject);
        assertEquals(0, level.coinNum);
    }

    @Test
    public void bombThrowPlaysItsFramesAfterALongLoop() {
        boolean[] thrown = {false};
        // update takes seconds: after one second of work-up, the throw callback must not fire 0.1
        // s in but must have fired by 0.8 s.
        level.player.workup();
        level.player.update(1);
        level.player.throwBomb(() -> thrown[0] = true);
        level.player.update(0.1f);
        assertFalse(thrown[0]);
        level.player.update(0.7f);
        assertTrue(thrown[0]);
    }

    @Test
    public void animationRunsItsClickActionOnEveryTap() {
        int[] runs = {0};
        MyAnimation button = new MyAnimation(0.1f, game.goldAtlas.findRegion("coin"));
        button.setPosition(100, 100);
        button.setAction(Actions.run(() -> runs[0]++));
        level.stage.addActor(button);
        for (int i = 0; i < 2; i++) {
            // The screen point 110, 530 is meant to hit the button at stage 100, 100 once y is
            // flipped against the 640-high screen; a frame after each tap lets the action run.
            level.stage.touchDown(110, 530, 0, 0);
            level.stage.touchUp(110, 530, 0, 0);
            frame();
        }
        assertEquals(2, runs[0]);
    }

    @Test
    public void leavingTheLevelFreesItsMap() {
        // A drop in managed textures after hide shows the map's textures were disposed.
        int withMap = Texture.getNumManagedTextures();
        level.hide();
        assertTrue(Texture.getNumManagedTextures() < withMap);
    }

    @Test
    public void clockEndsTheLevelInSuccessOrFailure() {
        // One second left with 700 coins over the 650 goal ends in SUCCESS and keeps 700 as the
        // last coins; a fresh level with 0 coins then fails, and 700 remains the best score.
        level.timeNum = 1;
        level.coinNum = 700;
        frames(200, GoalScreen.class);
        assertEquals(GoalScreen.GOAL_STATE.SUCCESS, ((GoalScreen) game.getScreen()).state);
        assertEquals(700, DataManager.getInstance().getLastCoin());

        game.setScreen(level = new GameScreen());
        level.coinNum = 0;
        level.timeNum = 11;
        // 70 frames, a little over a second, take the clock below 11, where the time warning must
        // be visible.
        frames(70);
        assertTrue(level.time_bg.isVisible());
        level.timeNum = 1;
        frames(200, GoalScreen.class);
        assertEquals(GoalScreen.GOAL_STATE.FAILED, ((GoalScreen) game.getScreen()).state);
        assertEquals(700, DataManager.getInstance().getBestScore());
    }
}
