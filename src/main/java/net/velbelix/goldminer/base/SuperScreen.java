/*
 * A base screen that builds a fresh tween manager, a main stage and a pause stage on each show(),
 * routes input to both stages, and then lets the subclass fill them in initUI(). render acts and
 * draws the main stage and advances the tweens. hide() disposes both stages.
 */
package net.velbelix.goldminer.base;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.velbelix.goldminer.tools.Maker;

public abstract class SuperScreen implements Screen {

    public Stage stage;  //主舞台
    protected Stage pauseStage; //暂停舞台
    public TweenManager tweenManager;  //动作管理器
    public boolean isShowed = false;
    public static final String MSG = "cnfont";      //提示字体
    public static final String NUMBER = "Marker Felt";//数字字体


    //show()方法在每次调用setscreen的时候时候执行
    @Override
    public void show() {
        isShowed = true;
        // Created anew on every show, so tweens started before a hide are not carried over.
        tweenManager = new TweenManager();
        //创建一个新的舞台
        stage = new Stage(new StretchViewport(Maker.WIDTH, Maker.HEIGHT));
        //暂停的舞台
        pauseStage = new Stage(new StretchViewport(Maker.WIDTH, Maker.HEIGHT));
        InputMultiplexer input = new InputMultiplexer();
        input.addProcessor(stage);
        // The main stage is asked first, and the pause stage receives only the events the main
        // stage leaves unhandled.
        input.addProcessor(pauseStage);
        //使舞台处理输入事件
        Gdx.input.setInputProcessor(input);
        // Called last, so subclasses can rely on both stages and the tween manager existing.
        initUI();
    }

    //系统的核心方法
    @Override
    public void render(float delta) {
        // act() with no argument uses the frame delta capped at 1/30 s, while the tweens receive
        // the full delta. The pause stage is neither acted nor drawn here.
        stage.act();
        stage.draw();
        tweenManager.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        //改变视图的大小
        stage.getViewport().update(width, height);
        // Both viewports are updated, so touches on the pause stage map to the same scaled
        // coordinates as on the main stage.
        pauseStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // The stages are disposed on every hide, and show() builds new ones for the next time the
        // screen is shown.
        dispose();
        stage.dispose();
        pauseStage.dispose();
    }

    //由派生类实现
    public abstract void initUI();
}
