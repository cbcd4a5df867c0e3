/*
 * Lets the Universal Tween Engine read and write properties of a scene2d Actor. Each tween type
 * constant chooses which values getValues copies into the engine's array and which ones setValues
 * writes back. getValues returns how many floats it filled, and the engine uses that as the
 * tween's value count.
 */
package net.velbelix.goldminer.ui;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ActorAccessor implements TweenAccessor<Actor> {
    /**
     * Type ids passed to the engine together with this accessor. They have meaning only within
     * this class.
     */
    public static final int POSITION_XY = 1;
    public static final int SCALE_XY = 2;
    public static final int SCALE = 3;
    public static final int ROTATION = 4;
    public static final int LABEL_SCALE = 5;
    public static final int ALPHA = 6;

    // TweenAccessor实现
    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        // Returns 2 for position and scale pairs, 1 for single values, and −1 for an unknown type.
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case SCALE:
                // Reads scaleX only. setValues applies that single value to both axes, so a
                // non-uniform scale ends up uniform.
                returnValues[0] = target.getScaleX();
                return 1;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case LABEL_SCALE:
                // Casts to Label, so using LABEL_SCALE on any other kind of actor throws
                // ClassCastException.
                returnValues[0] = ((Label) target).getFontScaleX();
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case SCALE_XY:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[1]);
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case LABEL_SCALE:
                ((Label) target).setFontScale(newValues[0]);
                break;
            case ALPHA:
                // Changes the alpha on the actor's own Color object in place and keeps r, g and b.
                Color color = target.getColor();
                color.a = newValues[0];
                target.setColor(color);
                break;

            default:
                break;
        }

    }
}
