package com.mibenix.squirrel.lovemagicr.commonapply.entity;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/** Something placed on the card: a box of width x height around a centre, which can be moved. */
public abstract class MotionEntity {
    /**
     * Size of the card the entity was made for; the start position and subclass sizes are derived
     * from it.
     */
    protected final int canvasWidth, canvasHeight;
    protected float centerX, centerY, width, height;

    MotionEntity(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        // Starts in the middle: on a 1080 x 720 card, at (540, 360).
        centerX = canvasWidth / 2f;
        centerY = canvasHeight / 2f;
    }

    /** A copy of the centre: change it and hand it to moveCenterTo. */
    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public void moveCenterTo(PointF center) {
        centerX = center.x;
        centerY = center.y;
    }

    public RectF getBounds() {
        // Example: centre (540, 360) and 200 x 100 give left 440, top 310, right 640, bottom 410.
        return new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }

    public boolean contains(float x, float y) {
        // Left and top edges count as inside, right and bottom edges do not.
        return getBounds().contains(x, y);
    }

    public abstract void draw(Canvas canvas);
}
