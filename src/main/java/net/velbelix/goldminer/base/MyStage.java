/*
 * A scene2d stage fixed to a stretched Maker.WIDTH by Maker.HEIGHT view that adds an optional
 * key-down callback, a varargs addActor, and a simple modal focus. setFocus blocks touch on all
 * top-level actors except one, and removeFocus lifts that block.
 */
package net.velbelix.goldminer.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.velbelix.goldminer.tools.Maker;

public class MyStage extends Stage {
    private MyKeyAction myKeyAction;

    public interface MyKeyAction {
        void keyDownAction(int keyCode);
    }

    public MyStage() {
        super(new StretchViewport(Maker.WIDTH, Maker.HEIGHT));
    }

    public MyStage(Batch batch) {
        super(new StretchViewport(Maker.WIDTH, Maker.HEIGHT), batch);
    }

    //设置按键回调
    public void setMyKeyAction(MyKeyAction myKeyAction) {
        this.myKeyAction = myKeyAction;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The stage's own dispatch runs first. The callback then sees every key-down, whether or
        // not an actor handled it, and the stage's result is returned unchanged.
        boolean handled = super.keyDown(keyCode);
        if (myKeyAction != null) {
            myKeyAction.keyDownAction(keyCode);
        }
        return handled;
    }

    //给舞台添加控件
    public void addActor(Actor... actors) {
        for (int j = 0; j < actors.length; j++) {
            addActor(actors[j]);
        }
    }

    /**
     * Disables touch on every top-level actor, then enables the given one and adds it. Adding an
     * existing child moves it to the end of the list, so it draws above the others.
     */
    public void setFocus(Actor actor) {
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.disabled);
        }
        if (actor != null) {
            actor.setTouchable(Touchable.enabled);
            addActor(actor);
        }
    }

    /**
     * Enables every top-level actor, including ones that were disabled before setFocus was called.
     */
    public void removeFocus() {
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.enabled);
        }
    }
}
