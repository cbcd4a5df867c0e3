/*
 * Tween Engine accessor for the position, scale and rotation of a Group. It works like the actor
 * accessor but numbers its types differently. Here ROTATION is 3, while for Actor targets 3 means
 * uniform scale, so the constant used must belong to the accessor registered for the target's
 * class.
 */
package net.velbelix.goldminer.ui;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupAccessor implements TweenAccessor<Group> {
    public static final int POSITION_XY = 1;
    public static final int SCALE_XY = 2;
    public static final int ROTATION = 3;

    // TweenAccessor实现
    @Override
    public int getValues(Group target, int tweenType, float[] returnValues) {
        // Fills returnValues and returns the count: two for position or scale, one for rotation,
        // and −1 for an unknown type.
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Group target, int tweenType, float[] newValues) {
        // Unknown types leave the group unchanged.
        switch (tweenType) {
            case POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case SCALE_XY:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[1]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            default:
                break;
        }

    }

}
