package net.velbelix.goldminer.bean;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The rope from the hook to its pivot, drawn as a line in stage coordinates.
 */
public class LineActor extends Actor {
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private float x1, y1, x2, y2;

    public void line(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A SpriteBatch and a ShapeRenderer cannot both be drawing at once, so the batch is ended
        // first; the begin() at the end puts it back in the drawing state the stage expects for
        // the next actor.
        batch.end();
        // Copying both matrices puts the line in the same space as the batch, so it follows the
        // camera and any parent group's transform.
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.DARK_GRAY);
        shapeRenderer.rectLine(x1, y1, x2, y2, 2);
        shapeRenderer.end();
        batch.begin();
    }

    /**
     * The renderer holds native resources, so this must be called once the actor is no longer
     * used.
     */
    public void dispose() {
        shapeRenderer.dispose();
    }
}
