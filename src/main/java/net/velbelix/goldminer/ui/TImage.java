/*
 * Extends the scene2d Image with setters that each return this, so a screen can build, size,
 * place, name and wire an image in one chained expression. Each instance takes, when it is made,
 * the tween manager of the screen then running. isButton adds click handling that can tint the
 * image while pressed and play the shared click sound.
 */
package net.velbelix.goldminer.ui;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.base.SuperScreen;

/**
 * Image with chainable helpers that return this.
 */
public class TImage extends Image {

    public interface OnClickListener {
        void onClick(TImage image);
    }

    /**
     * The tween manager of the screen that was running when this image was made, so its tweens
     * pause and resume with that screen.
     */
    protected TweenManager tweenManager = screenTweenManager();

    public TImage() {
        super();
    }

    public TImage(Texture texture) {
        super(texture);
    }

    public TImage(NinePatch patch) {
        super(patch);
    }

    public TImage(TextureRegion region) {
        super(region);
    }

    public TImage(Skin skin, String drawableName) {
        super(skin, drawableName);
    }

    public TImage(Drawable drawable) {
        super(drawable);
    }

    public TImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public TImage(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
    }

    /**
     * Gives null when the game object does not exist yet or the current screen is not a
     * SuperScreen, e.g. for images built before the first screen is set; in those cases
     * tweenManager is null.
     */
    private static TweenManager screenTweenManager() {
        Screen screen = GoldMiner.getInstance() == null ? null : GoldMiner.getInstance().getScreen();
        return screen instanceof SuperScreen ? ((SuperScreen) screen).tweenManager : null;
    }

    /**
     * Runs the listener on a click. With type 1 the image also darkens while pressed and plays the
     * click sound; with 0 it only runs the listener.
     */
    public TImage isButton(final OnClickListener listener, final int type) {
        // Each override calls super, so ClickListener still tracks the press and decides whether a
        // release counts as a click.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only RGB is dimmed to 0.7; alpha is kept, so an image that is fading does not
                // jump to opaque.
                if (type == 1) setColor(0.7f, 0.7f, 0.7f, getColor().a);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The full color comes back on any release, even off the image, so the tint never
                // sticks when the press is not a click.
                if (type == 1) setColor(1, 1, 1, getColor().a);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound plays before the listener runs, so a listener that changes screen
                // still gets the click sound.
                if (type == 1) GoldMiner.button();
                listener.onClick(TImage.this);
            }
        });
        return this;
    }

    public TImage addTo(Stage parent) {
        parent.addActor(this);
        return this;
    }

    public TImage addTo(Group parent) {
        parent.addActor(this);
        return this;
    }

    public TImage add(Group parent) {
        parent.addActor(this);
        return this;
    }

    public TImage pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    public TImage pos(float x, float y, int align) {
        setPosition(x, y, align);
        return this;
    }

    public TImage posCenter(float x, float y) {
        // Sets the bottom-left corner so the image's middle lands on (x, y); e.g. a 100 by 40
        // image at (200, 300) goes to (150, 280). It uses the current size, so call it after any
        // size change.
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
        return this;
    }

    public TImage offsetX(float x) {
        setX(getX() + x);
        return this;
    }

    public TImage offsetY(float y) {
        setY(getY() + y);
        return this;
    }

    public TImage y(float y) {
        setY(y);
        return this;
    }

    public TImage size(float width, float height) {
        setSize(width, height);
        return this;
    }

    /**
     * Changes the size, not the scale property.
     */
    public TImage sizeScale(float s) {
        // e.g. 80 by 60 with s 0.5 becomes 40 by 30, while scaleX and scaleY stay as they were.
        setSize(getWidth() * s, getHeight() * s);
        return this;
    }

    public TImage sizeScale(float xs, float ys) {
        setSize(getWidth() * xs, getHeight() * ys);
        return this;
    }

    /**
     * Sets the scale property, so scale actions start from it.
     */
    public TImage scale(float s) {
        setScale(s);
        return this;
    }

    public TImage origon(int align) {
        setOrigin(align);
        return this;
    }

    public TImage origonCenter() {
        setOrigin(Align.center);
        return this;
    }

    public TImage visiable(boolean visible) {
        setVisible(visible);
        return this;
    }

    public TImage name(Object name) {
        // String.valueOf lets numbers serve as names, e.g. 3 becomes "3".
        setName(String.valueOf(name));
        return this;
    }

    public TImage listener(EventListener listener) {
        addListener(listener);
        return this;
    }

    /**
     * Uses the other actor's position, so both must share a parent.
     */
    public TImage toLeftOf(Actor other) {
        // This copies the other actor's bottom-left corner exactly, so the two images overlap with
        // their corners together.
        setPosition(other.getX(), other.getY());
        return this;
    }

    public TImage toCenterXOf(Actor other) {
        // e.g. other at x 100 with width 200, and this width 50: x = 100 + 100 - 25 = 175.
        setX(other.getX() + other.getWidth() / 2 - getWidth() / 2);
        return this;
    }

    /**
     * Uses only the other actor's width, for an image inside it.
     */
    public TImage inCenterXOf(Actor other) {
        // e.g. a parent 300 wide and an image 60 wide give x = 120, measured from the parent's
        // left edge.
        setX(other.getWidth() / 2 - getWidth() / 2);
        return this;
    }

    /**
     * Uses the unscaled width, so scale() does not move this value.
     */
    public float centerX() {
        return getX() + getWidth() / 2;
    }
}
