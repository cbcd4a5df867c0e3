package net.velbelix.goldminer.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.velbelix.goldminer.GoldMiner;

/**
 * Desktop start, run with the assets folder as working directory. Settings: "quiz" starts the
 * quiz build (isGoldMiner false), "modeB" shows the quiz menu's mining mode.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("GoldMiner");
        // A 960 by 640 window.
        config.setWindowedMode(960, 640);
        config.setForegroundFPS(60);
        // The arguments reach the handler unchanged as its settings.
        new Lwjgl3Application(new GoldMiner(new DesktopHandler(args)), config);
    }
}
