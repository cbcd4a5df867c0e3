/*
 * An Image that plays a frame animation by swapping its drawable's region each time it is drawn.
 * It loops by default and can be stopped, or removed after a pass has finished. A press grows it
 * while held when clickable is on, and releasing over it runs an assigned action. Time advances
 * only inside draw, so an actor that is not drawn does not advance.
 */
package net.velbelix.goldminer.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class MyAnimation extends Image{

    Animation<TextureRegion> animation;
    boolean stopped = false;
    /**
     * When set, draw removes and clears the actor once isFinish reports true.
     */
    boolean mRemove = false;

    float stateTime;
    TextureRegionDrawable drawable;
    /**
     * The action started on a tap release. The same instance is reused on every tap.
     */
    Action mAction;

    boolean isClickable = false;

    public MyAnimation(float frameDuration, TextureRegion... keyFrames) {
        animation = new Animation<TextureRegion>(frameDuration, keyFrames);
        stateTime = 0f;
        // The varargs form needs at least one key frame. The first frame sets the initial size.
        init(keyFrames[0]);
    }

    public MyAnimation(float frameDuration, Array<TextureRegion> keyFrames) {
        animation = new Animation<TextureRegion>(frameDuration, keyFrames);
        stateTime = 0f;
        init(animation.getKeyFrame(0));
    }

    private void init(TextureRegion region) {
        // A temporary Image, used only to get the region's natural size.
        Image image = new Image(region);
        drawable = new TextureRegionDrawable(region);
        setDrawable(drawable);
        setSize(image.getWidth(), image.getHeight());
        setOrigin(Align.center);
        // Loops by default. Call setPlayMode with NORMAL to play it only once.
        setPlayMode(Animation.PlayMode.LOOP);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (isClickable) {
                    addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The action runs only if the release point still hits this actor, so sliding off
                // before release cancels it.
                Actor actor = hit(x, y, true);
                if (actor != null) {
                    if (mAction != null) {
                        // Out of its pool, so it is not freed and reset after it runs; restarted,
                        // so it runs again on every tap.
                        mAction.setPool(null);
                        mAction.restart();
                        addAction(mAction);
                    }
                }
                if (isClickable) {
                    // Undoes the 0.1 growth added on press.
                    addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
                }
            }
        });
    }

    @Override
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public void setPlayMode(Animation.PlayMode playMode) {
        animation.setPlayMode(playMode);
    }


    /**
     * Draws the current region first, then adds the frame delta to stateTime and sets the region
     * for the next draw. Each new frame therefore appears one draw later.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!stopped) {
            stateTime += Gdx.graphics.getDeltaTime();
            drawable.setRegion(animation.getKeyFrame(stateTime));
        }
        // remove detaches the actor from its parent, and clear drops its actions and listeners.
        if (mRemove && isFinish()) {
            remove();
            clear();
        }
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    /**
     * Rewinds to the first frame and leaves the stopped flag as it is.
     */
    public void reset() {
        stateTime = 0;
        drawable.setRegion(animation.getKeyFrame(0));
    }

    public boolean isFinish() {
        return animation.isAnimationFinished(stateTime);
    }

    public boolean isAnimationFinished(float stateTime) {
        return animation.isAnimationFinished(stateTime);
    }

    public TextureRegion getKeyFrame(float stateTime) {
        return animation.getKeyFrame(stateTime);
    }

    public int getKeyFrameIndex(float stateTime) {
        return animation.getKeyFrameIndex(stateTime);
    }

    public void setStop(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStop() {
        return this.stopped;
    }

    public void setRemoveWhenFinish(boolean remove) {
        mRemove = remove;
    }
}
