/*
 * Moves the claw along its aim, detects overlaps with the screen's objects, and carries a catch
 * from grab to payout. Each update advances the hook's own TweenManager and tracks a carried
 * object's stage position. While heading out it checks for collisions, and while began is set it
 * steps the hook along rotation+90 degrees, turning it around at the left, right or bottom edge.
 * An overlap either detonates a bomb barrel or attaches the object as a child, closes the jaws and
 * sets a weight-reduced return speed. checkResult ends the haul by scoring the catch, restoring
 * the outward speed and reopening the jaws.
 */
package net.velbelix.goldminer.bean;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.velbelix.goldminer.GoldMiner;
import net.velbelix.goldminer.screens.GameScreen;
import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.ActorAccessor;
import net.velbelix.goldminer.ui.MyAnimation;
import net.velbelix.goldminer.ui.TImage;

/**
 * 游戏中的钩子
 *
 */
public class Hook extends Group {
    /**
     * Set only when the jaw-closing tween completes, not at the moment of collision. checkResult
     * removes the object from its parent but keeps this reference, so update's parent check stops
     * tracking it.
     */
    public GameObject catchObject;
    /**
     * Speeds are signed: negative moves the hook outward and positive reels it back. oldSpeed is
     * the outward speed restored after each haul.
     */
    private float oldSpeed = -220;
    private float backSpeed = -200;
    /**
     * Subtracted from a return speed of 220 while the power-up is active, giving 220 - (-260) =
     * 480.
     */
    private float powerSpeed = -260;
    private float speed = -220;
    /**
     * True from the end of the jaw close until checkResult or bang clears it.
     */
    private boolean isCatch = false;
    /**
     * Gates movement in update; it is cleared during the 0.2 s jaw close.
     */
    private boolean began = false;
    public Vector2 objectPos = new Vector2();
    /**
     * True from the turnaround until checkResult, and suppresses collision checks on the way back.
     */
    boolean isBack = false;
    TImage hookLeft;
    TImage hookRight;
    private TweenManager manager;
    /**
     * Reused every frame for the overlap test instead of allocating a new rectangle.
     */
    Rectangle rectangle;
    GameScreen gameScreen;

    /**
     * The 40x40 size fixes both the collision box and where a caught object hangs. hookRight is
     * added after hookLeft, so it draws on top.
     */
    public Hook() {
        setSize(40, 40);
        hookLeft = Maker.makeTImage("hook1").addTo(this).origonCenter();

        hookRight = Maker.makeTImage("hook2").addTo(this).origonCenter();
        manager = new TweenManager();
        rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Gameplay needs this constructor: collisions, catching, bombing and scoring all read the
     * screen's objects, player and tween manager.
     */
    public Hook(GameScreen gameScreen) {
        this();
        this.gameScreen = gameScreen;
    }

    /**
     * 更新钩子的坐标
     */
    public void update() {
        // The jaw tweens live in this manager, so they only progress while update is being called.
        manager.update(Gdx.graphics.getDeltaTime());
        // The instanceof test fails once the carried object has been removed from the hook.
        if (catchObject != null&&catchObject.getParent() instanceof Hook) {
            objectPos.set(catchObject.getX(), catchObject.getY());
            // The object's x and y are relative to the hook because it is a child. This converts
            // them in place to stage coordinates of its bottom-left corner.
            objectPos = localToStageCoordinates(objectPos);
        }
        // Skipped while returning, so a hook that is already reeling in cannot grab a second
        // object.
        if (!isBack) checkCollision();
        if (began) {
            // Delta is capped at 1/60 s, so a slow frame moves the hook at most 220/60 ≈ 3.7 units
            // at the outward speed.
            float delta = Math.min(Gdx.graphics.getDeltaTime(), 1f / 60f);
            // At rotation 0, cos(90) is 0 and sin(90) is 1, so a speed of -220 moves straight down
            // at 220 units/s and a positive speed moves up.
            setX(getX() + speed * delta * MathUtils.cosDeg(getRotation() + 90));
            setY(getY() + speed * delta * MathUtils.sinDeg(getRotation() + 90));
            // Only the left, right and bottom edges turn the hook; the top is not checked.
            if (getX() < 0 ||
                    getX() > Maker.WIDTH || getY() < 0) {
                changeDirection();
            }
        }
    }


    private void checkCollision() {
        rectangle.set(getX(), getY(), getWidth(), getHeight());

        for (GameObject obj : gameScreen.objects) {
            if (rectangle.overlaps(obj.getRectangle())) {
                // A bomb barrel explodes instead of being caught.
                if (obj.gid == GameObject.BOMB) {
                    bomb(obj);
                }else
                catchSomething(obj);
                // The break is also required because bomb and catchSomething remove entries from
                // gameScreen.objects while this loop is running.
                break;
            }
        }
    }

    /**
     * This negates the speed rather than setting it, so each outbound trip must call it exactly
     * once; bomb and catchSomething each do. The screen's isBack is mirrored here.
     */
    private void changeDirection() {
        isBack = true;
        speed *= -1;
        gameScreen.isBack = true;
            GoldMiner.playWorkUp();
    }

    /**
     * Plays 12 frames (bang1 to bang12) at 0.06 s each, about 0.72 s, centred on the barrel.
     * Nothing is attached to the hook, so isCatch stays false and checkResult later only resumes
     * tweens.
     */
    public void bomb(final GameObject object) {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 1; i < 13; i++) {
            frames.add(Maker.getRegion("bang" + i));
        }
        MyAnimation bomb = new MyAnimation(0.06f, frames);
        bomb.setRemoveWhenFinish(true);
        // The barrel's bottom-left corner, captured before removal, serves as the blast centre.
        Vector2 pos = new Vector2(object.getX(), object.getY());
        bomb.setPosition(pos.x + object.getWidth() / 2, pos.y + object.getHeight() / 2);
        gameScreen.stage.addActor(bomb);
        GoldMiner.playSound("Bomb");
        changeDirection();
        // Passing true makes the removal match by identity.
        gameScreen.objects.removeValue(object,true);
        object.remove();
        // iterate backwards so removing an object does not skip the next one
        for (int i = gameScreen.objects.size - 1; i >= 0; i--) {
            GameObject obj = gameScreen.objects.get(i);
            // Compares bottom-left corners. For example, an object at (400,300) is about 283 from
            // a barrel at (200,100), so it is removed.
            if (new Vector2(obj.getX(), obj.getY()).dst(pos)<=300){
                gameScreen.objects.removeValue(obj,true);
                obj.remove();
            }
        }
    }

    /**
     * Discards the carried object without scoring. The speed becomes -oldSpeed = 220, the
     * unweighted return speed, and because isCatch is cleared, checkResult skips the payout.
     */
    public void bang() {
        isCatch = false;
        catchObject.remove();
        catchObject = null;
        speed = -oldSpeed;
	}

    private void catchSomething(final GameObject object) {
        isBack = true;
        object.stopMove();
        // changeDirection runs first, turning -220 into +220; the weight is then subtracted, so a
        // weight of 150 leaves 70 upward. The power-up ignores weight and gives 480.
        changeDirection();
        //根据对象的大小改变速度
        switch (object.gid) {
            case GameObject.GOLD1:
            case GameObject.GOLD2:
                GoldMiner.playSound("CatchSmall");
                break;
            case GameObject.GOLD3:
                GoldMiner.playSound("CatchLarge");
                break;
            case GameObject.BAG:
                GoldMiner.playSound("CatchSmall");
                break;
            case GameObject.STONE1:
                GoldMiner.playSound("CatchStone");
                break;
            case GameObject.STONE2:
                GoldMiner.playSound("CatchStone");
                break;
            default:
                break;
        }
        if (DataManager.getInstance().getPower()) {
            speed = speed -powerSpeed;
        } else
            speed = speed - object.weight;


        // Passing false makes removeValue match with equals rather than identity.
        gameScreen.objects.removeValue(object,false);
        // Position in the hook's local coordinates: centred horizontally, with the object's top at
        // 40/2.5 = 16, so it hangs below the jaws.
        object.origonCenter().setPosition(getWidth() / 2 - object.getWidth() / 2, getHeight() / 2.5f - object.getHeight());
        object.addTo(this);
        // Lifts the right jaw above the newly added object so the jaw overlaps it.
        hookRight.setZIndex(hookRight.getZIndex()+1);
        // Movement halts while the jaws close over 0.2 s. The callback then resumes movement and
        // only at that point sets isCatch and catchObject.
        began = false;
        Timeline.createParallel()
                .push(Tween.to(hookLeft, ActorAccessor.ROTATION, 0.2f)
                        .target(10))
                .push(Tween.to(hookRight, ActorAccessor.ROTATION, 0.2f)
                        .target(-10))
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {

                        began = true;
                        isCatch = true;
                        catchObject = object;
                        gameScreen.player.workup();
                    }
                }).start(manager);
    }

    /**
     * After a 0.2 s delay the jaws rotate back to -10 and 10 degrees over 0.2 s, reversing the
     * closing angles.
     */
    public void open() {
        Timeline.createSequence().delay(0.2f)
                .push(Timeline.createParallel()
                .push(Tween.to(hookLeft, ActorAccessor.ROTATION, 0.2f)
                        .target(-10))
                .push(Tween.to(hookRight, ActorAccessor.ROTATION, 0.2f)
                        .target(10))
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                    }
                })).start(manager);
    }

    /**
     * Runs when a haul ends, and clearing isBack re-enables collisions. Stones, bones and a mouse
     * without a diamond anger the player. A large gold, a diamond, a mouse with a diamond, and a
     * bag worth over 200 make it laugh. money -1 grants a TNT, -2 grants the power-up, and any other
     * value is scored.
     */
    public void checkResult() {
        isBack = false;
        GoldMiner.stopWorkUp();
        // isCatch is false after a bomb, after bang, or after an empty return; in those cases only
        // the screen's tween manager is resumed.
        if (isCatch) {
            isCatch = false;

            //根据抓到的东西播放表情和声音,加分或得到道具
            if (catchObject.gid == GameObject.STONE1||catchObject.gid == GameObject.STONE2||(catchObject.gid == GameObject.MOUSE&&catchObject.diamondImage == null)||catchObject.gid == GameObject.BONE1 || catchObject.gid == GameObject.BONE2) {
                gameScreen.player.angry();
                GoldMiner.playSound("angry");
            }else if(catchObject.gid == GameObject.DIAMOND||catchObject.gid==GameObject.GOLD3||(catchObject.gid == GameObject.MOUSE&&catchObject.diamondImage != null)||(catchObject.gid==GameObject.BAG&&catchObject.money>200)){
                gameScreen.player.laugh();
                GoldMiner.playSound("laugh");
            }
            if (catchObject.money == -1) {
                DataManager.getInstance().addTnts();
                gameScreen.updateUI();
            }
            else if (catchObject.money == -2) {
                GoldMiner.playSound("powerup");
                DataManager.getInstance().setPower(true);
                gameScreen.player.power();
                // The delay runs as an Action on the hook, so it only counts down while the hook
                // acts; after 1.4 s the player goes back to its idle frame.
                addAction(Actions.delay(1.4f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        gameScreen.player.reset();
                    }
                })));
            } else {
                GoldMiner.playSound("GetMoney");
                gameScreen.handleScore(catchObject.money);
            }
            catchObject.remove();

            gameScreen.tweenManager.resume();
            // Restores the outward -220 for the next throw.
            speed = oldSpeed;
            open();
        } else {
            gameScreen.tweenManager.resume();
        }
    }

    /**
     * Plays the workdown animation whatever value is passed, including false.
     */
    public void setBegin(boolean began) {
        this.began = began;
        gameScreen.player.workdown();
    }

    public boolean isBegin() {
        return began;
    }


    public boolean isCatch() {
        return isCatch;
    }

    public void setCatch(boolean aCatch) {
        isCatch = aCatch;
    }

    public void resetSpeed() {
        speed = oldSpeed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Uses the other actor's position as it is, so the result is centred only when both actors
     * share a parent coordinate space.
     */
    public Hook toCenterOf(Actor otherActor) {
        setPosition(otherActor.getX() + otherActor.getWidth() / 2 - getWidth() / 2,
                otherActor.getY() + otherActor.getHeight() / 2 - getHeight() / 2);
        return this;
    }

    public Hook toStageCenter(Stage stage) {
        posCenter(stage.getWidth() / 2, stage.getHeight() / 2);
        return this;
    }

    /**
     * toLeftOf and toLeftBottomOf behave the same way: both align bottom-left corners.
     */
    public Hook toLeftOf(Actor otherActor) {
        setPosition(otherActor.getX(), otherActor.getY());
        return this;
    }

    /**
     * Places the hook so its right edge meets the other actor's left edge and its bottom sits at
     * the other actor's top.
     */
    public Hook toLeftTopOf(Actor otherActor) {
        setPosition(otherActor.getX() - getWidth(), otherActor.getTop());
        return this;
    }

    public Hook toLeftBottomOf(Actor otherActor) {
        setPosition(otherActor.getX(), otherActor.getY());
        return this;
    }

    public Hook addTo(Stage parent) {
        parent.addActor(this);
        return this;
    }

    public Hook addTo(Group parent) {
        parent.addActor(this);
        return this;
    }

    public Hook add(Group parent) {
        parent.addActor(this);
        return this;
    }


    public Hook pos(Vector2 pos) {
        setPosition(pos.x, pos.y);
        return this;
    }

    public Hook pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    /**
     * 缩放，以中心点为原始中心
     */
    public Hook scale(float s) {
        // Changes the size rather than the actor's scale, so children keep their size. The
        // collision rectangle picks up the new size at the next check.
        setSize(getWidth() * s, getHeight() * s);
        this.origonCenter();
        return this;
    }

    /**
     * t is ignored, and unlike scale(s) the origin is left where it was.
     */
    public Hook scale(float s, int t) {
        setSize(getWidth() * s, getHeight() * s);
        return this;
    }

    public Hook scale(float xs, float ys) {
        setSize(getWidth() * xs, getHeight() * ys);
        return this;
    }

    public Hook scaleX(float xs) {
        setWidth(getWidth() * xs);
        return this;
    }

    public Hook scaleY(float ys) {
        setHeight(getHeight() * ys);
        return this;
    }

    public Hook origon(int origon) {
        setOrigin(origon);
        return this;
    }

    public Hook origonCenter() {
        setOrigin(Align.center);
        return this;
    }

    public Hook origon(int originX, int originY) {
        setOrigin(originX, originY);
        return this;
    }

    /**
     * Positions the hook so that (x, y) becomes its centre.
     */
    public Hook posCenter(float x, float y) {
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
        return this;

    }

    public Hook offsetX(float x) {
        setX(getX() + x);
        return this;
    }

    public Hook offsetY(float y) {
        setY(getY() + y);
        return this;
    }

    public Hook size(float width, float height) {
        setSize(width, height);
        return this;
    }

    public Hook size(Actor otherActor) {
        setSize(otherActor.getWidth(), otherActor.getHeight());
        return this;
    }

    public Hook listener(EventListener listener) {
        addListener(listener);
        return this;
    }

    /**
     * The centre in parent coordinates, returned as a new vector on every call.
     */
    public Vector2 getCenter() {
        return new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }
}
