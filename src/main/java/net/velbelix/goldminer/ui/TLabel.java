/*
 * A Label with chainable helpers that position, size, align and attach it, each returning this.
 * Some helpers use the other actor's x and y, so the label must share that actor's parent:
 * toCenterOf, toCenterXOf, toLeftOf, toLeftTopOf and toLeftBottomOf. inCenterOf uses only the
 * other actor's size, so it expects the label to be a child of that actor.
 */
package net.velbelix.goldminer.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class TLabel extends Label {

    public TLabel(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public TLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public TLabel(CharSequence text, Skin skin, String styleName, Color color) {
        super(text, skin, styleName, color);
    }

    public TLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    public TLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }


    /**
     * An image at (100, 50) sized 80×40, with a 20×10 label, puts the label at (130, 65).
     */
    public TLabel toCenterOf(Actor img) {
        setPosition(img.getX() + img.getWidth() / 2 - getWidth() / 2
                , img.getY() + img.getHeight() / 2 - getHeight() / 2);
        return this;
    }

    public TLabel toCenterXOf(Actor img) {
        setX(img.getX() + img.getWidth() / 2 - getWidth() / 2);
        return this;
    }

    /**
     * The result is in img's local coordinates: for an 80×40 parent and a 20×10 label it is (30,
     * 15).
     */
    public TLabel inCenterOf(Actor img) {
        setPosition(
                img.getWidth() / 2 - getWidth() / 2
                , img.getHeight() / 2 - getHeight() / 2
        );
        return this;
    }

    /**
     * Centers on the stage's size, which lines up only when the label's parent starts at (0, 0) of
     * the stage.
     */
    public TLabel toStageCenter(Stage stage) {
        posCenter(
                stage.getWidth() / 2
                , stage.getHeight() / 2);
        return this;
    }

    /**
     * Places the label's bottom-left corner on the actor's bottom-left corner, the same as
     * toLeftBottomOf.
     */
    public TLabel toLeftOf(Actor img) {
        setPosition(img.getX()
                , img.getY()
        );
        return this;
    }

    /**
     * Puts the label's right edge on the actor's left edge and the label's bottom on the actor's
     * top.
     */
    public TLabel toLeftTopOf(Actor img) {
        setPosition(img.getX() - getWidth()
                , img.getTop()
        );
        return this;
    }

    public TLabel toLeftBottomOf(Actor img) {
        setPosition(img.getX()
                , img.getY()
        );
        return this;
    }

    public TLabel addTo(Stage stage) {
        stage.addActor(this);
        return this;
    }

    public TLabel addTo(Group group) {
        group.addActor(this);
        return this;
    }

    public TLabel add(Group group) {
        group.addActor(this);
        return this;
    }

    public TLabel pos(Vector2 v) {
        setPosition(v.x, v.y);
        return this;
    }

    public TLabel pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    /**
     * Multiplies width and height, not the scale or font scale, so the text size stays the same
     * and only the layout box changes.
     */
    public TLabel scale(float scale) {
        setSize(getWidth() * scale, getHeight() * scale);
        return this;
    }

    public TLabel scale(float scaleX,float scaleY) {
        setSize(getWidth() * scaleX,getHeight() * scaleY);
        return this;
    }
    public TLabel scaleX(float scale) {
        setWidth(getWidth() * scale);
        return this;
    }
    public TLabel scaleY(float scale) {
        setHeight(getHeight() * scale);
        return this;
    }


    /**
     * Takes Align bits and places the origin at the matching point of the label.
     */
    public TLabel origon(int alignment) {
        setOrigin(alignment);
        return this;
    }

    public TLabel origon(int originX, int originY) {
        setOrigin(originX, originY);
        return this;
    }

    /**
     * Sets x and y so the label's center sits on the point. It uses the current size, which
     * setText does not update.
     */
    public TLabel posCenter(float x, float y) {
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
        return this;
    }

    public TLabel posCenter(Vector2 v) {
        setPosition(v.x - getWidth() / 2, v.y - getHeight() / 2);
        return this;
    }

    public TLabel offsetX(float dx){
        setX(getX()+dx);
        return this;
    }
    public TLabel offsetY(float dy){
        setY(getY()+dy);
        return this;
    }

    public TLabel size(float width,float height) {
        setSize(width, height);
        return this;
    }

    /**
     * Calls toString on the argument, so a null argument throws.
     */
    public TLabel text(Object text) {
        setText(text.toString());
        return this;
    }

    public TLabel align(int align) {
        setAlignment(align);
        return this;
    }

    public TLabel align(int align, int lineAlign) {
        setAlignment(align, lineAlign);
        return this;
    }

    /**
     * Wrapping breaks lines only within the label's current width.
     */
    public TLabel mutiLine(){
        setWrap(true);
        return this;
    }

    @Override
    public TLabel debug() {
        super.debug();
        return this;
    }

    public TLabel fontScale(float fontScale) {
        setFontScale(fontScale);
        return this;
    }

    /**
     * Returns a new vector on each call, so changing it does not move the label.
     */
    public Vector2 center() {
        return new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }


    public TLabel x(float x) {
        setX(x);
        return this;
    }

    public TLabel y(float y) {
        setY(y);
        return this;
    }
}
