/*
 * Draws a numeric string from a horizontal strip of equal-width glyph images instead of a
 * BitmapFont. The constructor cuts the strip into cells, and draw blits one cell per character.
 * setText resizes the group to the text length and shifts it so that the anchor set by pos(x, y,
 * align) stays in place. Most methods return this, so calls can be chained.
 */
package net.velbelix.goldminer.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import net.velbelix.goldminer.tools.Maker;

public class ImageFont extends Group {
    /**
     * Holds the Align bits from the last pos(x, y, align) call. It is 0 until then, which setText
     * treats as centered on both axes.
     */
    int alignment;
    private TextureRegion[] glyphs;
    private String text = "";
    private float fontWidth, fontHeight;
    float scale;

    public ImageFont(TextureRegion image, int numCount, float scale) {
        // Transform is off, so the group skips pushing a matrix when it draws. Glyphs are placed
        // with getX and getY in the parent's coordinates.
        setTransform(false);
        // Cuts the region into numCount cells in one row. A 200-pixel strip with 10 cells gives
        // 20-pixel glyphs. Width is then scaled by scale, but height is not.
        TextureRegion[][] regions = image.split(image.getRegionWidth() / numCount, image.getRegionHeight());
        glyphs = regions[0];
        fontWidth = glyphs[0].getRegionWidth();
        fontHeight = glyphs[0].getRegionHeight();

        this.scale = scale;
        setSize(fontWidth * scale, fontHeight);
    }

    public ImageFont(TextureRegion image) {
        this(image, 10, 1);
    }

    public ImageFont(TextureRegion image, float scale) {
        this(image, 10, scale);
    }

    public ImageFont(TextureRegion image, int numCount) {
        this(image, numCount, 1);
    }


    /**
     * Resizes to length × glyph width × scale, then shifts the group so the aligned edge stays
     * fixed. Growing from 20 to 40 wide moves x left by 20 when right-aligned and by 10 when
     * centered. A left-aligned group keeps its x.
     */
    public ImageFont setText(String letter) {
        text = letter;
        float oldWidth = getWidth();
        float oldHeight = getHeight();
        setSize(fontWidth * text.length() * scale, fontHeight);
        if ((alignment & Align.right) != 0) {
            setX(getX() - (getWidth() - oldWidth));
        } else if ((alignment & Align.left) == 0) {
            setX(getX() - (getWidth() - oldWidth) / 2);
        }
        if ((alignment & Align.top) != 0) {
            setY(getY() - (getHeight() - oldHeight));
        } else if ((alignment & Align.bottom) == 0) {
            setY(getY() - (getHeight() - oldHeight) / 2);
        }
        return this;
    }

    public ImageFont pos(float x, float y) {
        super.setPosition(x, y);
        return this;
    }

    public ImageFont color(Color color) {
        setColor(color);
        return this;
    }

    public ImageFont pos(float x, float y, int align) {
        alignment = align;
        super.setPosition(x, y, align);
        return this;
    }


    public ImageFont addTo(Group group) {
        group.addActor(this);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(getColor());
        // Glyphs are spaced fontWidth × scale apart but drawn at fontWidth × fontHeight times the
        // actor's scaleX and scaleY. So scale changes the spacing but not the glyph size.
        for (int i = 0; i < text.length(); i++) {
            batch.draw(glyphs[getIndex(text.substring(i, i + 1))], getX() + fontWidth * scale * (i), getY(),
                    getOriginX(), getOriginY(), fontWidth, fontHeight, getScaleX(), getScaleY(), getRotation());
        }
    }

    public ImageFont drag() {
        Maker.setTouchTrack(this);
        return this;
    }

    public static char backchar(int i) {
        return (char) i;
    }

    /**
     * Maps a character to a glyph cell: '0'–'9' map to 0–9, '+' to 10, '-' to 11, '=' to 12, 'k'
     * to 13 and 's' to 14. Any other character falls back to cell 0. The five extra characters
     * need a strip of at least 15 cells.
     */
    public int getIndex(String s) {
        int asc = getAsc(s);
        if (asc >= 48 && asc <= 57) {
            return asc - 48;
        } else if (asc == 43) {
            return 10;
        } else if (asc == 45) {
            return 11;
        } else if (asc == 61) {
            return 12;
        } else if (asc == 107) {
            return 13;
        } else if (asc == 115) {
            return 14;
        }
        return 0;
    }

    /**
     * Returns the first byte in the platform's default charset, which is the character code for
     * ASCII. An empty string throws.
     */
    public static int getAsc(String string) {
        return string.getBytes()[0];
    }

}
