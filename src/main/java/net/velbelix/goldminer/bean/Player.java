/*
 * Shows the miner's portrait as a frame animation driven by elapsed time. Six animations are built
 * once into a table indexed by each ANIMATION code. The change methods swap the current animation
 * and start it playing, and reset returns to the stored idle frame. Each draw, when autoUpdate is
 * on, calls update, which advances time, sets the matching frame as the drawable, and fires the
 * one-shot listener once a bomb throw ends.
 */
package net.velbelix.goldminer.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.TImage;

/**
 * 玩家头像动画
 */
public class Player extends TImage {

    /**
     * Time only advances while this is true.
     */
    private boolean playing = true;
    private Animation<TextureRegion> animation;
    private float time;
    /**
     * Bounds recorded by update for draw's re-centring.
     */
    private float oldX, oldY, oldWidth, oldHeight, oldOriginX, oldOriginY;
    private boolean autoUpdate = true;
    /**
     * draw re-centres only when both this flag and centerFrames are true.
     */
    private boolean useFrameRegionSize;
    private boolean centerFrames;
    /**
     * The idle image that reset restores.
     */
    private TextureRegion oldRegion;
    /**
     * Codes 0 to 5 are used as indices into animations, so each must be unique and below
     * values().length. toString returns the code as text.
     */
    public enum ANIMATION {
        WORKUP(1),
        WORKDOWN(0),
        ANGRY(2),
        LAUGH(3),
        POWER(4),
        THROWBOMB(5);
        private int code;

        ANIMATION(int code) {
            this.code = code;
        }
        @Override
        public String toString() {
            return String.valueOf(this.code);
        }

        public int value() {
            return code;
        }
    }

    /**
     * Starts stopped on the first WORKDOWN frame. That frame is kept in oldRegion as the idle image
     * reset() returns to, and the actor's size comes from it.
     */
    public Player() {
        // The table is sized to the enum count, which is 6, the largest code plus one.
        animations = new Animation[ANIMATION.values().length];
        initAnimate();
        animation = animations[ANIMATION.WORKDOWN.value()];
        // Stops at time 0, so the first frame stays on screen until an animation is started.
        this.stop();
        oldRegion = animation.getKeyFrame(0);
        this.set(oldRegion);
        // The actor takes the pixel size of that first frame's region.
        this.setSize(animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionHeight());
        this.setAutoUpdate(true);
    }

    /**
     * Switches animation and starts playing, looping by default. Elapsed time is kept, and only
     * stop() and throwBomb zero it, so the new animation resumes at the same time offset.
     */
    public void changeAnimation(ANIMATION e) {
        this.setAnimation(animations[e.value()]);
        this.animation.setPlayMode(Animation.PlayMode.LOOP);
        this.play();
    }
    /**
     * In NORMAL mode the animation holds its last frame once time passes the duration.
     */
    public void changeAnimation(ANIMATION e, Animation.PlayMode playMode) {
        this.setAnimation(animations[e.value()]);
        this.animation.setPlayMode(playMode);
        this.play();
    }

    public void workdown() {
        this.changeAnimation(ANIMATION.WORKDOWN);
    }

    public void workup() {
        this.changeAnimation(ANIMATION.WORKUP);
    }

    public void angry() {
        this.changeAnimation(ANIMATION.ANGRY);
    }
    /**
     * Only a playing animation is reset: it stops, time goes back to 0, the idle frame is shown,
     * and a bomb throw in progress is dropped.
     */
    public void reset() {
        // When the animation is already stopped nothing happens, and isThrowing is left unchanged.
        if (isPlaying()){
            this.stop();
            this.set(oldRegion);
            isThrowing = false;
        }
    }

    public void laugh() {
        this.changeAnimation(ANIMATION.LAUGH);
    }

    /**
     * Plays the throw once from its first frame (NORMAL mode, 7 frames at 0.1 s = 0.7 s). update
     * calls the listener when it finishes.
     */
    public void throwBomb(OnFinishListener l){
        onFinishListener = l;
        time = 0;
        this.changeAnimation(ANIMATION.THROWBOMB, Animation.PlayMode.NORMAL);
        isThrowing=true;
    }

    public void power() {
        this.changeAnimation(ANIMATION.POWER);
    }
    /**
     * Filled only by initAnimate, which runs in the no-argument constructor.
     */
    private Animation[] animations;

    /**
     * Loop lengths: workdown is 4 × 0.2 = 0.8 s, workup 8 × 0.2 = 1.6 s, angry and laugh 0.4 s
     * each, power 0.6 s, and the throw 7 × 0.1 = 0.7 s.
     */
    private void initAnimate() {
        //workdown
        Array<TextureRegion> workdown = new Array<TextureRegion>();
        workdown.add(Maker.getRegion("workdown1"));
        workdown.add(Maker.getRegion("workdown2"));
        workdown.add(Maker.getRegion("workdown3"));
        workdown.add(Maker.getRegion("workdown4"));
        animations[ANIMATION.WORKDOWN.value()] = new Animation(0.2f, workdown);
        //workup
        Array<TextureRegion> workup = new Array<TextureRegion>();
        workup.add(Maker.getRegion("workup1"));
        workup.add(Maker.getRegion("workup2"));
        workup.add(Maker.getRegion("workup3"));
        workup.add(Maker.getRegion("workup4"));
        workup.add(Maker.getRegion("workup5"));
        workup.add(Maker.getRegion("workup6"));
        workup.add(Maker.getRegion("workup7"));
        workup.add(Maker.getRegion("workup8"));
        animations[ANIMATION.WORKUP.value()] = new Animation(0.2f, workup);
        //angry
        Array<TextureRegion> angry = new Array<TextureRegion>();
        angry.add(Maker.getRegion("angry1"));
        angry.add(Maker.getRegion("angry2"));
        animations[ANIMATION.ANGRY.value()] = new Animation(0.2f, angry);
        //laugh
        Array<TextureRegion> laugh = new Array<TextureRegion>();
        laugh.add(Maker.getRegion("laugh1"));
        laugh.add(Maker.getRegion("laugh2"));
        animations[ANIMATION.LAUGH.value()] = new Animation(0.2f, laugh);
        //power
        Array<TextureRegion> power = new Array<TextureRegion>();
        power.add(Maker.getRegion("power1"));
        power.add(Maker.getRegion("power2"));
        power.add(Maker.getRegion("power3"));
        animations[ANIMATION.POWER.value()] = new Animation(0.2f, power);
        //thrown
        Array<TextureRegion> thrown = new Array<TextureRegion>();
        thrown.add(Maker.getRegion("throwbomb1"));
        thrown.add(Maker.getRegion("throwbomb2"));
        thrown.add(Maker.getRegion("throwbomb3"));
        thrown.add(Maker.getRegion("throwbomb4"));
        thrown.add(Maker.getRegion("throwbomb5"));
        thrown.add(Maker.getRegion("throwbomb6"));
        thrown.add(Maker.getRegion("throwbomb7"));
        animations[ANIMATION.THROWBOMB.value()] = new Animation(0.1f, thrown);

    }

    /**
     * Uses only the given animation: initAnimate is not run and no idle region is stored.
     */
    public Player(Animation<TextureRegion> animation) {
        super(animation.getKeyFrame(0));
        this.animation = animation;
    }

    public void set(TextureRegion region) {
        this.setDrawable(new TextureRegionDrawable(region));
    }

    public void update() {
        update(Gdx.graphics.getDeltaTime());
    }

    public void update(float delta) {
        // Recorded before the frame changes, so draw can compare the recorded size with the
        // current one.
        oldX = getX();
        oldY = getY();
        oldWidth = getWidth();
        oldHeight = getHeight();
        oldOriginX = getOriginX();
        oldOriginY = getOriginY();

        if (playing) {
            time+=delta;
            this.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(time)));
        }
        // Checked even while paused. Because the flag is cleared straight after, the listener
        // fires only once per throw, once time reaches 0.7 s.
        if(isThrowing&&isAnimationFinished()){
            onFinishListener.onFinished();
            isThrowing = false;
        }
    }
public interface OnFinishListener{
    void onFinished();
}

    OnFinishListener onFinishListener;
    boolean isThrowing=false;
    /**
     * Example: with a recorded width of 60 and a current width of 40, deltaX is 20, so the frame
     * is drawn at oldX + 10 with width 40, centred on the recorded bounds.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (autoUpdate) update();
        boolean resetting = centerFrames && useFrameRegionSize;
        if (resetting) {
            float deltaX = oldWidth - getWidth();
            float deltaY = oldHeight - getHeight();
            this.setOrigin(oldOriginX - deltaX / 2, oldOriginY - deltaY / 2);
            this.setBounds(oldX + deltaX / 2, oldY + deltaY / 2, oldWidth - deltaX, oldHeight - deltaY);
        }
        super.draw(batch, parentAlpha);
        // Puts the recorded bounds back so later code sees the actor's own position and size.
        if (resetting) {
            this.setOrigin(oldOriginX, oldOriginY);
            this.setBounds(oldX, oldY, oldWidth, oldHeight);
        }
    }

    /**
     * Flips all frames, including those already flipped
     */
    public void flipFrames(boolean x, boolean y) {
        flipFrames(x, y, false);
    }

    /**
     * Covers the whole animation, from 0 to its full duration.
     */
    public void flipFrames(boolean x, boolean y, boolean useKeyFrames) {
        flipFrames(0, animation.getAnimationDuration(), x, y, useKeyFrames);
    }

    public void flipFrames(float time, float maxTime, boolean x, boolean y) {
        flipFrames(time, maxTime, x, y, false);
    }

    /**
     * Flips specified frames
     *
     * @param useKeyFrames if true, referenced frames (such as the one used by a key frame and any future identical frame) will be flipped individually.
     *                     if false, all frames will be flipped.
     */
    public void flipFrames(float time, float maxTime, boolean x, boolean y, boolean useKeyFrames) {
        // flip toggles a region's flip state. With useKeyFrames false, a region used by two frames
        // is toggled twice and ends unflipped. With it true, only regions not yet flipped on that
        // axis are flipped, and already flipped ones stay as they are. For 4 frames of 0.2 s,
        // frames are visited at times 0, 0.2, 0.4 and 0.6.
        boolean tempFlipX, tempFlipY;
        while (time < maxTime) {
            TextureRegion frame = animation.getKeyFrame(time);
            if (useKeyFrames) {
                tempFlipX = x && !frame.isFlipX();
                tempFlipY = y && !frame.isFlipY();
            } else {
                tempFlipX = x;
                tempFlipY = y;
            }
            frame.flip(tempFlipX, tempFlipY);
            time += animation.getFrameDuration();
        }
    }

    /**
     * Resumes from the current time, which is not reset.
     */
    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        time = 0;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Depends on the current time and the current animation's frame count; it becomes true once
     * time reaches frame count × frame duration.
     */
    public boolean isAnimationFinished() {
        return animation.isAnimationFinished(time);
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isUseFrameRegionSize() {
        return useFrameRegionSize;
    }

    public void setUseFrameRegionSize(boolean useFrameRegionSize) {
        this.useFrameRegionSize = useFrameRegionSize;
    }

    public boolean isCenterFrames() {
        return centerFrames;
    }

    public void setCenterFrames(boolean centerFrames) {
        this.centerFrames = centerFrames;
    }
}
