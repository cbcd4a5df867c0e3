/*
 * A board object built from a map object: the tile's gid decides its value and weight, and
 * DataManager bonuses raise the diamond and stone values. A mouse gid also gets a looping
 * two-frame animation, an endless back-and-forth patrol tween and an optional carried diamond.
 * draw() advances the animation, draws the diamond beside the mouse and copies the actor's bounds
 * into the collision rectangle. The frame-flip methods mirror the animation's frames in place,
 * which the patrol callbacks use to turn the mouse around.
 */
package net.velbelix.goldminer.bean;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import net.velbelix.goldminer.tools.DataManager;
import net.velbelix.goldminer.tools.Maker;
import net.velbelix.goldminer.ui.ActorAccessor;
import net.velbelix.goldminer.ui.TImage;

/**
 * 游戏物体，老鼠是动画的
 */
public class GameObject extends TImage {
    /**
     * Values of the map object's gid property; the map-object constructor chooses value and weight
     * by them.
     */
    public static final int BOMB = 1;
    public static final int GOLD1 = 2;
    public static final int GOLD2 = 3;
    public static final int GOLD3 = 4;
    public static final int DIAMOND = 5;
    public static final int BAG = 6;
    public static final int STONE1 = 7;
    public static final int STONE2 = 8;
    public static final int MOUSE = 10;
    public static final int BONE1 = 11;
    public static final int BONE2 = 12;

    public int gid = -1;               //id号
    /**
     * Stays -1 for any gid the switch does not price. A bag can also hold -1 or -2 as one of its
     * two negative outcomes.
     */
    public int money = -1;             //价值
    public int weight = 0;             //重量
    /**
     * Created only by the TextureRegion constructor, which the map-object constructor calls first,
     * and kept in step with the bounds in draw().
     */
    Rectangle rectangle;              //碰撞区域，绘制时更新
    /**
     * Only the mouse sets this, which makes draw() take the animated path.
     */
    boolean isAnimation = false;     //是否加载了动画


    /**
     * Drawn after the mouse at an x offset of diamondPosX; when it stays null, no diamond is
     * drawn.
     */
    public TImage diamondImage;  //老鼠携带的钻石
    /**
     * 是否继续播放动画
     */
    private boolean playing = true;
    /**
     * 是否自动调用update方法
     */
    private boolean autoUpdate = true;
    /**
     * 动画已播放的时间
     */
    private float time;
    /**
     * 为每个帧使用TextureRegion大小
     */
    private boolean useFrameRegionSize;
    /**
     * 每次绘制时将帧集中在actor的锚点上
     */
    private boolean centerFrames;
    /**
     * 保存以前的变换值，以便在绘制完后恢复它们
     */
    private float oldX;  //位置
    private float oldY;
    private float oldOriginX;  //原点
    private float oldOriginY;
    private float oldWidth;
    private float oldHeight;
    /**
     * Built from two new region copies, so flipping its frames leaves the regions returned by
     * Maker.getRegion unchanged.
     */
    Animation<TextureRegion> animation;  //被画的帧动画
    private TextureRegion oldRegion;  //初始帧
    /**
     * Either 0 (left edge) or the mouse width minus the diamond width (right edge); it switches
     * with each mirroring.
     */
    private float diamondPosX;     //钻石偏移


    public GameObject() {
        super();
    }

    public GameObject(Texture texture) {
        super(texture);
    }

    public GameObject(NinePatch ninePatch) {
        super(ninePatch);
    }

    public GameObject(TextureRegion textureRegion) {
        super(textureRegion);
        //创建碰撞矩形
        rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public GameObject(Skin skin, String name) {
        super(skin, name);
    }

    public GameObject(Drawable drawable) {
        super(drawable);
    }

    public GameObject(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public GameObject(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
    }


    /**
     * Reads gid, position and size from the map object's properties, then prices the object by gid
     * and applies the stone bonus after the switch.
     */
    public GameObject(TextureMapObject obj) {
        this(obj.getTextureRegion());
        gid = obj.getProperties().get("gid", Integer.class);
        //设置物体位置
        setX(obj.getProperties().get("x", Float.class));
        setY(obj.getProperties().get("y", Float.class));
        setSize(obj.getProperties().get("width", Float.class), obj.getProperties().get("height", Float.class));
        switch (gid) {
            case GOLD1:
                money = 50;
                weight = 20;
                break;
            case GOLD2:
                money = 100;
                weight = 80;
                break;
            case GOLD3:
                money = 250;
                weight = 120;
                break;
            case DIAMOND:
                money = 600;
                /*
                 * 钻石加成开启时钻石值900，否则值600
                 */
                if (DataManager.getInstance().getDiamond()) {
                    // The diamond bonus raises a plain diamond from 600 to 900.
                    money = 900;
                }
                weight = 10;
                break;
            case BAG:
                //幸运草判断
                int roll = MathUtils.random(1, 100);
                if (DataManager.getInstance().getFlower()) {
                    if (roll >= 1 && roll <= 20) {
                        money = MathUtils.random(50, 800);
                    } else if (roll >= 21 && roll <= 40) {
                        money = -1;
                    } else {
                        money = -2;
                    }
                } else {
                    // Without the flag, rolls 1-89 (89%) give 50-800, 90-94 (5%) give -1 and
                    // 95-100 (6%) give -2.
                    if (roll >= 1 && roll < 90)
                        money = MathUtils.random(50, 800);
                    else if (roll >= 90 && roll < 95)
                        money = -1;
                    else if (roll >= 95 && roll <= 100)
                        money = -2;
                }
                weight = 0;
                break;
            case STONE1:
                money = 20;
                weight = 150;
                break;
            case STONE2:
                money = 11;
                weight = 150;
                break;
            case BONE1:
                money = 20;
                weight = 10;
                break;
            case BONE2:
                money = 7;
                weight = 10;
                break;
            case MOUSE:
                money = 2;   //老鼠的价值
                weight = 10;
                isAnimation = true;
                // Each frame lasts 0.1 s; in LOOP mode the two frames alternate every 0.1 s for as
                // long as the animation plays.
                animation = new Animation<>(0.1f,
                        Array.with(new TextureRegion(Maker.getRegion("mouse1")),new TextureRegion(Maker.getRegion("mouse2"))));
                animation.setPlayMode(Animation.PlayMode.LOOP);
                set(oldRegion = animation.getKeyFrame(0));
                // This replaces the size read from the map object with the size of the first
                // frame.
                setSize(animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionHeight());
                setAutoUpdate(true);
                play();
                //使老鼠沿直线移动
                float fromx = obj.getProperties().get("from", Integer.class);
                float tox = obj.getProperties().get("to", Integer.class);
                final boolean needFlip = obj.getProperties().get("needflip", boolean.class);  //判断屏幕两侧是否需要翻转
                //老鼠是否有钻石
                boolean hasDiamond = false;
                if (obj.getProperties().containsKey("diamond"))
                    hasDiamond = obj.getProperties().get("diamond", boolean.class);
                if (hasDiamond) {
                    diamondImage = Maker.makeTImage("ObjDiamonds").sizeScale(0.6f);
                    // Starts the diamond on the right edge; the needFlip branch below moves it to
                    // the left.
                    diamondPosX = getWidth() - diamondImage.getWidth();
                    //老鼠的价值
                    money = 602;
                    /*
                     * 带钻石的老鼠，钻石加成开启时值902，否则值602
                     */
                    if (DataManager.getInstance().getDiamond()) {
                        money = 902;
                    }
                    weight = 10;
                }
                // "from" and "to" are multiplied by 32 to get x positions. With from 2 and to 8,
                // the mouse starts at x 64 and moves to 256; each leg lasts |8 - 2| * 0.3 = 1.8 s,
                // with 0.5 s pauses before both legs, and the sequence repeats endlessly.
                final float startX = fromx * 32;
                setX(startX);
                // Without needFlip, the frames are mirrored before the first leg and the diamond
                // stays on the right; with it, the frames are left as they are and the diamond
                // moves to the left edge.
                if (needFlip) {
                    diamondPosX = 0;
                } else {
                    flipFrames(true, false);  //镜像
                }
                //创建老鼠的移动效果（暂停，移动，暂停，移动，循环）
                Timeline.createSequence().pushPause(0.5f)
                        .push(Tween.to(this, ActorAccessor.POSITION_XY, Math.abs(tox - fromx) * 0.3f).target(tox * 32, getY())
                                .ease(TweenEquations.easeNone).setCallbackTriggers(TweenCallback.COMPLETE)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int i, BaseTween<?> baseTween) {
                                        // Runs when the outward leg completes: the frames are
                                        // mirrored so the mouse faces back, and the diamond moves
                                        // to the other side.
                                        flipFrames(true, false);  //镜像
                                        if (needFlip) {
                                            if (diamondImage != null)
                                                diamondPosX = getWidth() - diamondImage.getWidth();
                                        } else {
                                            diamondPosX = 0;
                                        }
                                    }
                                })
                        ).pushPause(0.5f)
                        .push(Tween.to(this, ActorAccessor.POSITION_XY, Math.abs(tox - fromx) * 0.3f).target(startX, getY())
                                .ease(TweenEquations.easeNone)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int i, BaseTween<?> baseTween) {
                                        // Runs at the end of the return leg and undoes the outward
                                        // mirroring, putting the diamond back on the side where it
                                        // started.
                                        flipFrames(true, false);  //镜像
                                        if (needFlip) {
                                            diamondPosX = 0;
                                        } else {
                                            if (diamondImage != null)
                                                diamondPosX = getWidth() - diamondImage.getWidth();
                                        }
                                    }
                                })
                        ).setCallbackTriggers(TweenCallback.COMPLETE)
                        .repeat(-1, 0).start(tweenManager);
                break;
            default:
                break;
        }
        /*
         * 石头加成开启时，石头值*3
         */
        if (DataManager.getInstance().getStone()) {
            if (gid == STONE1 || gid == STONE2) {
                money *= 3;
            }
        }
    }


    public void stopMove() {
        // Pauses the whole tween manager the patrol was started on, which freezes the mouse and
        // every other tween running on that manager.
        tweenManager.pause();
    }


    public void set(TextureRegion region) {
        // Wraps the region in a new drawable on every call.
        setDrawable(new TextureRegionDrawable(region));
    }

    /**
     * 按本帧时间更新动画
     */
    public void update() {
        update(Gdx.graphics.getDeltaTime());
    }

    /**
     * 记录当前变换值并更新动画帧
     */
    public void update(float deltaTime) {
        // 以防有人改变了这个
        oldX = getX();
        oldY = getY();
        oldWidth = getWidth();
        oldHeight = getHeight();
        oldOriginX = getOriginX();
        oldOriginY = getOriginY();
        // The transform is saved before the frame changes, so draw() can restore it. Time
        // accumulates only while playing, so pause() holds the current frame.
        if (playing) {
            // 得到当前帧
            setDrawable(new TextureRegionDrawable(animation.getKeyFrame(time += deltaTime)));
        }
    }

    /**
     * 绘制物体，autoUpdate为true时先调用update()
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Static objects draw like a plain image, and only the mouse goes through the frame
        // update.
        if (!isAnimation)
            super.draw(batch, parentAlpha);
        else {
            if (autoUpdate)
                update();
            // Both flags are needed for centering. The actor keeps its current size and is shifted
            // by half the size change to stay centered on the saved box, then the saved bounds and
            // origin are restored after drawing.
            boolean alignedFrames = centerFrames && useFrameRegionSize;
            if (alignedFrames) {
                float offsetWidth = oldWidth - getWidth();
                float offsetHeight = oldHeight - getHeight();
                setOrigin(oldOriginX - offsetWidth / 2, oldOriginY - offsetHeight / 2);
                setBounds(oldX + offsetWidth / 2, oldY + offsetHeight / 2, oldWidth - offsetWidth, oldHeight - offsetHeight);
            }
            super.draw(batch, parentAlpha);
            if (alignedFrames) {
                setOrigin(oldOriginX, oldOriginY);
                setBounds(oldX, oldY, oldWidth, oldHeight);
            }
        }
        //画出钻石
        if (diamondImage != null) {
            // Placed at the mouse's current x plus the side offset and at the same y, so it
            // follows the tween's movement.
            diamondImage.setPosition(getX() + diamondPosX, getY());
            diamondImage.draw(batch, parentAlpha);
        }
        // Collision checks see the bounds from the last draw, not from any later movement.
        rectangle.set(getX(), getY(), getWidth(), getHeight());  //更新碰撞区域
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public void flipFrames(boolean flipX, boolean flipY) {
        flipFrames(flipX, flipY, false);
    }

    public void flipFrames(boolean flipX, boolean flipY, boolean alreadyFlipped) {
        // Covers the whole animation, from time 0 to its duration.
        flipFrames(0, animation.getAnimationDuration(), flipX, flipY, alreadyFlipped);
    }

    public void flipFrames(float startTime, float endTime, boolean flipX, boolean flipY) {
        flipFrames(startTime, endTime, flipX, flipY, false);
    }

    /**
     * 在x或y轴上翻转帧
     *
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param flipX        x轴是否翻转
     * @param flipY        Y轴是否翻转
     * @param alreadyFlipped 如果帧已经在这个方向上翻转，则为true。
     */
    public void flipFrames(float startTime, float endTime, boolean flipX, boolean flipY, boolean alreadyFlipped) {
        // Steps through time one frame at a time. For the mouse, times 0 and 0.1 select the two
        // frames and the loop stops at the 0.2 s duration.
        for (; startTime < endTime; startTime += animation.getFrameDuration()) {
            TextureRegion frame = animation.getKeyFrame(startTime);
            // TextureRegion.flip toggles the frame. When alreadyFlipped is true, only frames not
            // yet flipped on that axis are flipped; otherwise every frame toggles, so two calls
            // undo each other.
            frame.flip(alreadyFlipped ? flipX && !frame.isFlipX() : flipX,
                    alreadyFlipped ? flipY && !frame.isFlipY() : flipY);
        }
    }

    /**
     * 开始播放动画(默认)
     */
    public void play() {
        playing = true;
    }

    /**
     * 暂停动画
     */
    public void pause() {
        playing = false;
    }

    /**
     * 停止动画并重置时间
     */
    public void stop() {
        playing = false;
        // Resetting the time makes the next play() start again from the first frame.
        time = 0;
    }

    /**
     * 设置当前动画时间
     */
    public void setTime(float time) {
        this.time = time;
    }

    /**
     * 获取当前动画时间
     */
    public float getTime() {
        return time;
    }

    /**
     * true,则动画会播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 设置播放
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * 当前播放动画是否结束
     */
    public boolean isAnimationFinished() {
        return animation.isAnimationFinished(time);
    }

    /**
     * 如果为true，绘图时会调用update()方法,默认true。
     */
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
