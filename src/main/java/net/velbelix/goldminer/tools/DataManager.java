/*
 * Keeps game progress in one libGDX Preferences store named "data", through a singleton that is
 * created on first use. The values are the level, coins, TNT count, unlocks, best score and item
 * flags. Every setter writes one key and flushes at once, so the value is on disk before the call
 * returns. Getters return a default when a key is absent, such as level 1 or an unlocked item
 * count of 1. The static preferences field is assigned only when getInstance first builds the
 * object, so all access must go through getInstance.
 */
package net.velbelix.goldminer.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import net.velbelix.goldminer.GoldMiner;

public class DataManager {
    private static DataManager instance;
    /**
     * Static, but assigned in the private constructor, so it stays null until getInstance has run
     * once.
     */
    private static Preferences preferences;

    public static final String FIRST_LOGIN = "first_login";
    public static final String LEFT_COUNT = "left_count";
    public static final String COMMENT = "comment";

    private DataManager() {
        preferences = Gdx.app.getPreferences("data");
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * The first call builds the instance, which also opens the preferences store. Later calls
     * return the same object.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Stores the value under tag with the put method that matches its boxed type, then flushes.
     * Types other than String, Integer, Float, Long and Boolean are not stored, but the flush
     * still runs.
     */
    private void saveData(Object object, String tag) {
        if (object instanceof String) {
            preferences.putString(tag, (String) object);
        } else if (object instanceof Integer) {
            preferences.putInteger(tag, (Integer) object);
        } else if (object instanceof Float) {
            preferences.putFloat(tag, (Float) object);
        } else if (object instanceof Long) {
            preferences.putLong(tag, (Long) object);
        } else if (object instanceof Boolean) {
            preferences.putBoolean(tag, (Boolean) object);
        }
        preferences.flush();
    }

    public int getUnlockItemNum() {//已解锁多少种物品
        // Defaults to 1 when nothing has been stored yet.
        return preferences.getInteger("unlock_item_num", 1);
    }

    public void setUnlockItemNum(int num) {
        preferences.putInteger("unlock_item_num", num).flush();
    }

    public int getUseItemNum() {
        return preferences.getInteger("use_item_num", 0);
    }

    public void setUseItemNum(int num) {
        preferences.putInteger("use_item_num", num).flush();
    }

    int lastCoin;
    int lastTnts;

    /**
     * Returns true (locked) until setModeUnlock has been called. No method here sets it back to
     * locked.
     */
    public boolean getModelock() {
        return preferences.getBoolean("mode_lock", true);
    }

    public void setModeUnlock() {
        preferences.putBoolean("mode_lock", false).flush();
    }

    public int getBestScore() {
        return preferences.getInteger("best_score", 0);
    }

    /**
     * Stores score only when it is higher than the stored best. The score goes to the platform
     * handler on every call, whether or not it is a new best.
     */
    public void saveScore(int score) {
        if (getBestScore() < score) {
            saveData(score, "best_score");
        }
        GoldMiner.mIActivityRequestHandler.submitScore(score);
    }


    public int getLevel() {
        return preferences.getInteger("level", 1);
    }

    public void setLevel(int level) {
        saveData(level, "level");
    }

    public int getCoin() {
        return preferences.getInteger("currentCoin", 0);
    }

    public void setCoin(int coin) {
        saveData(coin, "currentCoin");
    }

    public int getTnts() {
        return preferences.getInteger("tnt", 0);
    }

    public void setTnts(int tnts) {
        saveData(tnts, "tnt");
    }

    public int getLastCoin() {
        return preferences.getInteger("lastCoin", 0);
    }

    public void setLastCoin(int coin) {
        saveData(coin, "lastCoin");
    }

    public int getLastTnts() {
        return preferences.getInteger("last_tnt", 0);
    }

    public void setLastTnts(int tnt) {
        saveData(tnt, "last_tnt");
    }

    /**
     * Read-modify-write on "tnt": a stored 2 becomes 3, and the new value is flushed.
     */
    public void addTnts() {
        saveData(getTnts() + 1, "tnt");
    }


    public int getZhuan() {
        return preferences.getInteger("goldZhuan", 0);
    }

    public void setZhuan(int zhuan) {
        saveData(zhuan, "goldZhuan");
    }

    public boolean getPower() {
        return preferences.getBoolean("power", false);
    }

    public void setPower(boolean power) {
        saveData(power, "power");
    }

    public boolean getFlower() {
        return preferences.getBoolean("flower", false);
    }

    public void setFlower(boolean flower) {
        saveData(flower, "flower");
    }

    public boolean getStone() {
        return preferences.getBoolean("stone", false);
    }

    public void setStone(boolean stone) {
        saveData(stone, "stone");
    }

    public boolean getDiamond() {
        return preferences.getBoolean("diamond", false);
    }

    public void setDiamond(boolean diamond) {
        saveData(diamond, "diamond");
    }

    /**
     * These generic readers take any key. A missing key reads as 0, "" or false.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Goal = 545·level + 105 + 135·(level−1)·(level−2). Level 1 gives 650 and level 2 gives 1195,
     * since the last term is zero for both. Level 3 gives 1635 + 105 + 270 = 2010.
     */
    public static int getGoal(int level) {
        return level * 545 + 105 + (level - 1) * 135 * (level - 2);
    }
}
