/*
 * Loads every asset the game uses through one AssetManager and exposes the results as public maps
 * and atlases. create() queues the backgrounds and the two atlases and registers the FreeType
 * loaders. setDirs then queues whole asset directories, picking the asset type from the directory
 * name and the file extension. isLoadingFinish is polled until the queue is done, then walks the
 * same directories again to fill the texture, font, sound and music maps. So create() must run
 * first, then setDirs, then repeated calls to isLoadingFinish.
 */
package net.velbelix.goldminer.base;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import java.util.HashMap;
import java.util.Map;

public class BaseGame extends Game {

    /**
     * Created in create(), so setDirs, getBgTexture and both loading checks need create() to have
     * run first.
     */
    AssetManager assetManager;
    /**
     * Directories last passed to setDirs, walked again by isLoadingFinish. It starts empty, so if
     * setDirs is never called, a finished load fetches only the two atlases.
     */
    String[] dirs = new String[0];

    /**
     * Keyed by file name without extension, so "textures/a.png" is stored under "a"; the same
     * applies to the other three maps.
     */
    public Map<String, Texture> textures = new HashMap<>();  //纹理集合
    public Map<String, BitmapFont> fonts = new HashMap<>();  //字体集合
    public Map<String, Sound> sound = new HashMap<>();       //音效集合
    public Map<String, Music> music = new HashMap<>();       //音乐集合

    /**
     * Pixel size given to every .ttf font that setDirs queues.
     */
    int fontSize = 22;
    public TextureAtlas goldAtlas, mathAtlas;

    @Override
    public void create() {
        // Has the back key delivered to the input processors instead of the system handling it.
        Gdx.input.setCatchBackKey(true);
        assetManager = new AssetManager();
        // These are only queued here; none is usable until update() has finished it, which
        // isLoadingFinish drives.
        assetManager.load("bg/menu_bg.jpg", Texture.class);
        assetManager.load("bg/gold_bg.jpg", Texture.class);
        assetManager.load("bg/bg0.jpg", Texture.class);
        assetManager.load("bg/bg1.jpg", Texture.class);
        assetManager.load("bg/finish_bg.jpg", Texture.class);
        assetManager.load("bg/level_bg.jpg", Texture.class);
        assetManager.load("bg/shop_bg.jpg", Texture.class);
        assetManager.load("gold.txt", TextureAtlas.class);
        assetManager.load("math.txt", TextureAtlas.class);
        //初始化自由字体加载器
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // The loaders are registered before any .ttf is queued, because AssetManager.load looks up
        // a loader for the type and throws without one; setDirs relies on this.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
    }

    /**
     * True as soon as the menu background alone has loaded, which can happen while other queued
     * assets are still pending.
     */
    public boolean isLoadingReady() {
        return assetManager.isLoaded("bg/menu_bg.jpg");
    }

    /**
     * 直接返回背景图的纹理
     */
    public Texture getBgTexture(String key) {
        // A key of "menu_bg" resolves to "bg/menu_bg.jpg"; the asset must already be loaded, or
        // get throws. Linear filtering is set on the managed texture on every call.
        Texture texture = assetManager.get("bg/" + key + ".jpg", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }


    /**
     * 加载目录中的资源
     */
    protected void setDirs(String[] dir) {
        // Kept so that isLoadingFinish walks the same list and asks the manager for exactly the
        // paths queued here.
        dirs = dir;
        //从文件列表中加载资源
        for (int j = 0; j < dir.length; j++) {
            for (FileHandle f : Gdx.files.internal(dir[j]).list()) {
                String path = f.path();
                String fName = f.nameWithoutExtension();
                String fileName = f.name();
                // Entries whose name starts with a dot are skipped in both walks.
                if (fileName.startsWith(".")) {
                    continue;
                }
                // Removing the base name leaves the extension with its dot, so "a.png" minus "a"
                // gives ".png". The checks below are case sensitive, so ".PNG" is ignored while
                // both ".ttf" and ".TTF" are accepted.
                String exStr = fileName.replace(fName, "");

                // The directory name chooses the asset kind, and files in any other directory are
                // never queued. The textures and fonts directories share the same extension rules.
                if (dir[j].equals("textures") || dir[j].equals("fonts")) {
                    if (exStr.equals(".png") || exStr.equals(".jpg")) {
                        assetManager.load(path, Texture.class);
                    } else if (exStr.equals(".ttf") || exStr.equals(".TTF")) {
                        FreetypeFontLoader.FreeTypeFontLoaderParameter fontPar = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
                        fontPar.fontFileName = path;
                        fontPar.fontParameters.size = fontSize;
                        // Appends the ten digits to the default glyph set before the font is
                        // generated.
                        fontPar.fontParameters.characters = fontPar.fontParameters.characters + "1234567890";
                        // Glyphs outside that set, such as the Chinese hints, are made when first drawn.
                        fontPar.fontParameters.incremental = true;
                        assetManager.load(path, BitmapFont.class, fontPar);
                    } else if (exStr.equals(".fnt")) {
                        assetManager.load(path, BitmapFont.class);
                    }
                } else if (dir[j].equals("sound")) {
                    assetManager.load(path, Sound.class);
                } else if (dir[j].equals("music")) {
                    assetManager.load(path, Music.class);
                }
            }
        }
    }

    /**
     * 加载资源管理器的内容
     */
    public boolean isLoadingFinish() {
        // Each call advances loading by one step and returns false until the whole queue is done,
        // so it must be polled, for example every frame. Once done, every further call fills the
        // maps again with the same assets.
        if (assetManager.update()) {
            for (int j = 0; j < dirs.length; j++) {
                // Repeats the filters of setDirs so that each get() asks for a path that was
                // queued. Two files with one base name, such as a.png and a.jpg, share a key, and
                // the one listed later replaces the other.
                for (FileHandle f : Gdx.files.internal(dirs[j]).list()) {
                    String path = f.path();
                    String fName = f.nameWithoutExtension(); //不包含扩展名称
                    String fileName = f.name();
                    if (fileName.startsWith(".")) {
                        continue;
                    }
                    String exStr = fileName.replace(fName, "");
                    if (dirs[j].equals("textures") || dirs[j].equals("fonts")) {
                        if (exStr.equals(".png") || exStr.equals(".jpg")) {
                            textures.put(fName, assetManager.get(path, Texture.class));
                        } else if (exStr.equals(".ttf") || exStr.equals(".TTF")) {
                            fonts.put(fName, assetManager.get(path, BitmapFont.class));
                        } else if (exStr.equals(".fnt")) {
                            fonts.put(fName, assetManager.get(path, BitmapFont.class));
                        }
                    } else if (dirs[j].equals("sound")) {
                        sound.put(fName, assetManager.get(path, Sound.class));
                    } else if (dirs[j].equals("music")) {
                        music.put(fName, assetManager.get(path, Music.class));
                    }
                }
            }

            // The atlases queued in create() are fetched only after the full queue has finished.
            goldAtlas = assetManager.get("gold.txt", TextureAtlas.class);
            mathAtlas = assetManager.get("math.txt", TextureAtlas.class);
            return true;
        } else {
            return false;
        }
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

}
