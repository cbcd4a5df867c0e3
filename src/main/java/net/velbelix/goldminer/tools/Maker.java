/*
 * Static helpers for the scene2d UI. They place actors by their center and build images and labels
 * from the game's shared atlas and fonts. They also add pop-in and pop-out scale animations to
 * windows and attach a drag listener that logs positions. The image and label builders read
 * goldAtlas and fonts from GoldMiner.getInstance(), so those must be loaded before any builder is
 * called. The class also holds the base layout size and the game result codes.
 */
package net.velbelix.goldminer.tools;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.ui.TImage;
import net.velbelix.goldminer.ui.TLabel;

public class Maker {
    /**
     * Base layout size in world units. These fields are public and not final, so other code can
     * reassign them.
     */
    public static float WIDTH = 960;
    public static float HEIGHT = 540;
    public static final String NORMALFONT = "1234567890";
    static String texturePre = "textures/";

    /**
     * Moves the actor so its center lands on (x, y). A 100×40 actor placed at (480, 270) gets its
     * corner at (430, 250). It uses the current size, so set the size first.
     */
    public static void setPostion(Actor actor, float x, float y) {
        actor.setPosition(x - actor.getWidth() / 2, y - actor.getHeight() / 2);
    }

    public static void setPostion(Sprite sprite, float x, float y) {
        sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
    }


    /**
     * Scales by changing width and height, not the actor's scale property, so later scale actions
     * multiply on top of this.
     */
    public static void setScale(Actor actor, float scale) {
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
    }

    public static Vector2 getCenter(Actor actor) {
        return new Vector2(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
    }

    public static TextureRegion getRegion(String name) {
        return GoldMiner.getInstance().goldAtlas.findRegion(name);
    }

    /**
     * Resizes the image by scale and centers the origin, so that scale and rotation actions pivot
     * around its middle. findRegion returns null for a name that is not in the atlas.
     */
    public static TImage makeTImage(String name, float scale) {
        TImage image = new TImage(getRegion(name));
        setScale(image, scale);
        image.setOrigin(Align.center);
        return image;
    }

    public static TImage makeTImage(String name) {
        return makeTImage(name, 1);
    }

    public static TLabel makeTLabel(String fontName, Color color) {
        return new TLabel("", makeLabelStyle(fontName, color));
    }

    public static TLabel makeTLabel(String fontName) {
        return new TLabel("", makeLabelStyle(fontName, Color.WHITE));
    }

    public static Label.LabelStyle makeLabelStyle(String fontName, Color color) {
        return new Label.LabelStyle(GoldMiner.getInstance().fonts.get(fontName), color);
    }

    //放大弹出动画
    public static void setWindowScaleUpAction(Actor actor) {
        // Hiding the actor first means the 0.1 starting scale is never drawn before the sequence
        // begins.
        actor.setVisible(false);
        // Snaps to 0.1 scale and shows the actor. It then grows to 1.2 over 0.2 s and shrinks by
        // 0.2 back to 1.0 over 0.1 s, which gives an overshoot pop.
        actor.addAction(sequence(
                scaleTo(0.1f, 0.1f)
                , visible(true)
                , scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine)
                , scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)));
    }


    /**
     * Pulses to 1.2 over 0.1 s, then scales by −1.2 down to 0 over 0.25 s. Only then is finish
     * removed from its parent, and finish may be a different actor from the one animated.
     */
    public static void setWindowScaleDownAction(Actor actor, final Actor finish) {
        actor.addAction(sequence(
                scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut),
                scaleBy(-1.2f, -1.2f, 0.25f, Interpolation.sineIn)
                , removeActor(finish)));
    }


    public static void setTouchTrack(Actor actor) {
        setTouchTrack(actor, new Vector2(0, 0));
    }

    /**
     * Makes the actor draggable for layout tuning. clearListeners first removes every listener
     * already on the actor, including any click handlers.
     */
    public static void setTouchTrack(final Actor actor, final Vector2 offset) {
        actor.clearListeners();
        actor.addListener(new InputListener() {
            float startx;
            float starty;

            @Override
            public boolean touchDown(InputEvent event, float sx, float sy, int pointer, int button) {
                // The start point is recorded once per touch. Touch coordinates are local to the
                // actor, and the actor moves with the finger, so each drag's x − startx is the
                // movement since the previous event.
                startx = sx;
                starty = sy;
                // Logs the position relative to offset, so the numbers can be copied into layout
                // code.
                Gdx.app.log("Candy", "down:x=" + (actor.getX() - offset.x) + "  y=" + (actor.getY() - offset.y));
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                actor.moveBy(x - startx, y - starty);
            }

            @Override
            public void touchUp(InputEvent event, float x1, float y1, int pointer, int button) {
                Gdx.app.log("Candy", "up:x=" + (actor.getX() - offset.x) + "  y=" + (actor.getY() - offset.y));
            }
        });
    }


    /**
     * Game result codes, used as plain ints from 0 to 3.
     */
    public static final int GAME_PASS_MATH = 3;
    public static final int GAME_PAUSE = 0;
    public static final int GAME_PASS = 1;
    public static final int GAME_FAIL = 2;

}
