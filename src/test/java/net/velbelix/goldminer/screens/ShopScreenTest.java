/*
 * Walks one ShopScreen from opening to the next level. Which of the five goods appear varies, so
 * the test collects the non-null ones. For each it checks that one coin short buys nothing and the
 * exact price buys it, then maps item names 1 to 5 to the DataManager value each sets. It ends
 * with the free-gold video reward and the move to level 2.
 */
package net.velbelix.goldminer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import net.velbelix.goldminer.GameTestBase;
import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.TImage;

public class ShopScreenTest extends GameTestBase {

    @Test
    public void buysOnlyWithEnoughCoinsThenGoesToTheNextLevel() {
        DataManager data = DataManager.getInstance();
        data.setLevel(1);
        data.setPower(true);
        Maker.HEIGHT = 640;
        ShopScreen shop = new ShopScreen();
        game.setScreen(shop);
        // Opening the shop is expected to clear the power set just before.
        assertTrue(!data.getPower());
        Array<TImage> items = new Array<>();
        for (TImage item : new TImage[]{shop.tnt, shop.power, shop.flower, shop.rocks, shop.stone}) {
            if (item != null) items.add(item);
        }
        assertTrue(items.size >= 2 && items.size <= 5);

        for (TImage item : items) {
            // Names run 1 to 5 while money is indexed from 0, e.g. name 3 uses money[2].
            int price = shop.money[Integer.parseInt(item.getName()) - 1];
            data.setCoin(price - 1);
            frame();
            click(item);
            // The item tap selects and btn_bg confirms; the selection holds, so the second confirm
            // needs no new item tap, and coins at the exact price must drop to 0 and take the item
            // off the stage.
            click(find(shop.stage.getRoot(), "btn_bg"));
            assertEquals(price - 1, data.getCoin());
            assertNotNull(item.getStage());
            data.setCoin(price);
            frame();
            click(find(shop.stage.getRoot(), "btn_bg"));
            assertEquals(0, data.getCoin());
            assertNull(item.getStage());
        }
        boolean[] bought = new boolean[6];
        for (TImage item : items) bought[Integer.parseInt(item.getName())] = true;
        assertEquals(bought[1] ? 1 : 0, data.getTnts());
        assertEquals(bought[2], data.getPower());
        assertEquals(bought[3], data.getFlower());
        assertEquals(bought[4], data.getStone());
        assertEquals(bought[5], data.getDiamond());

        click(find(shop.stage.getRoot(), "btn_freegold"));
        verify(handler).playVideoAd(true);
        GoldMiner.onVideoFinished();
        frame();
        assertEquals(GoldMiner.FREE_GOLD, data.getCoin());

        click(shop.nextLevel);
        assertEquals(2, data.getLevel());
        frames(200, GameScreen.class);
        // Level 2's goal is expected to be 1195.
        assertEquals(1195, ((GameScreen) game.getScreen()).goalNum);
    }
}
