/*
 * Gives the game tests one shared headless libGDX application and, before each test, a fresh
 * GoldMiner with saved preferences wiped. The game is wired to a mocked GL, a mocked Graphics and
 * a mocked IActivityRequestHandler. Tests advance time only through frame, which runs the
 * application's posted runnables and then renders once. frames, click and find then let them step
 * time, tap actors and locate images by atlas region.
 */
package net.velbelix.goldminer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.nio.IntBuffer;

import org.junit.Before;

import net.velbelix.goldminer.base.SuperScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;

/**
 * Runs the game's own code headlessly (working directory: assets) with a mocked GL and a fixed
 * 1/60 s frame, driven frame by frame from the test thread.
 */
public abstract class GameTestBase {
    /**
     * Static and created once per JVM, so every test class shares it; only the Gdx mocks,
     * preferences and game are rebuilt per test.
     */
    protected static HeadlessApplication app;
    protected GoldMiner game;
    protected IActivityRequestHandler handler;

    @Before
    public void startGame() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the headless loop from rendering by itself, so frames happen
            // only when frame is called.
            config.updatesPerSecond = -1;
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        // Returns handle 1 for shaders, programs and textures and writes 1 into the status buffer
        // for compile and link queries, so shader and texture setup sees success; every other call
        // gets Mockito defaults.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        // With a fixed 1/60 s delta, 60 frames are one second of game time.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        when(graphics.getWidth()).thenReturn(960);
        when(graphics.getHeight()).thenReturn(640);
        Gdx.graphics = graphics;
        // Clearing and flushing keeps values saved by one test out of the next.
        DataManager.getInstance().getPreferences().clear();
        DataManager.getInstance().getPreferences().flush();
        handler = mock(IActivityRequestHandler.class);
        when(handler.isGoldMiner()).thenReturn(true);
        when(handler.isSignIn()).thenReturn(true);
        when(handler.getChannel()).thenReturn("test");
        // A static shared by all tests; subclasses needing another height set it again in their
        // own @Before, which JUnit runs after this one.
        Maker.HEIGHT = 540;
        game = new GoldMiner(handler);
        game.create();
        // Loading runs partly on the asset manager's own thread, so it is waited for by time.
        for (long end = System.currentTimeMillis() + 30000; game.getScreen() == null && System.currentTimeMillis() < end; ) {
            frame();
        }
    }

    /** Runs frames until the running screen is of the given class, at most max frames. */
    protected void frames(int max, Class<?> screen) {
        // Stops as soon as the screen matches, so max is only an upper bound; it returns quietly
        // if the screen never comes.
        for (int i = 0; i < max && !screen.isInstance(game.getScreen()); i++) {
            frame();
        }
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    protected void frame() {
        // Posted runnables run before render, so work posted between frames takes effect on the
        // next frame call.
        app.executeRunnables();
        game.render();
    }

    protected SuperScreen screen() {
        return (SuperScreen) game.getScreen();
    }

    /** What a tap on the actor does: each click listener's clicked. */
    protected static void click(Actor actor) {
        // Only clicked is called, at local point 1, 1: touch down and up, pressed state and
        // listeners on parent actors are all skipped.
        InputEvent event = new InputEvent();
        event.setListenerActor(actor);
        event.setTarget(actor);
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(event, 1, 1);
        }
    }

    /** The first image under the group that shows the named atlas region. */
    protected Image find(Group group, String region) {
        for (Actor actor : group.getChildren()) {
            // Regions are matched by identity against either atlas's findRegion; the search is
            // depth first in child order, the first match wins, and null means none was found.
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                TextureRegionDrawable drawable = (TextureRegionDrawable) ((Image) actor).getDrawable();
                if (drawable.getRegion() == game.goldAtlas.findRegion(region) || drawable.getRegion() == game.mathAtlas.findRegion(region)) {
                    return (Image) actor;
                }
            }
            if (actor instanceof Group) {
                Image image = find((Group) actor, region);
                if (image != null) return image;
            }
        }
        return null;
    }
}
