package com.mibenix.squirrel.lovemagicr.commonapply.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mibenix.squirrel.lovemagicr.commonapply.model.StickerSource;

/** A bitmap, scaled so that its longer side is a third of the card's shorter side, in the middle. */
public class StickerEntity extends MotionEntity {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public StickerEntity(StickerSource source, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(canvasWidth, canvasHeight);
        this.bitmap = bitmap;
        // Example: a 500 x 250 bitmap on a 1080 x 720 card gives 720 / 3 / 500 = 0.48, so 240 x
        // 120; the aspect ratio is kept.
        float scale = Math.min(canvasWidth, canvasHeight) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        width = bitmap.getWidth() * scale;
        height = bitmap.getHeight() * scale;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle draws the whole bitmap, scaled into the bounds.
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }
}
