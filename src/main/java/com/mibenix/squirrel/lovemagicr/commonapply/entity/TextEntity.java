package com.mibenix.squirrel.lovemagicr.commonapply.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.mibenix.squirrel.lovemagicr.commonapply.model.TextEntityConfig;
import com.mibenix.squirrel.lovemagicr.commonapply.model.TextStyle;
import com.mibenix.squirrel.lovemagicr.util.FontManager;

/** One line of text, drawn with its TextStyle; the text size is style size x card width. */
public class TextEntity extends MotionEntity {
    private final TextEntityConfig config;
    private final FontManager fontManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextEntity(TextEntityConfig config, int canvasWidth, int canvasHeight, FontManager fontManager) {
        super(canvasWidth, canvasHeight);
        this.config = config;
        this.fontManager = fontManager;
        updateEntity();
    }

    public TextEntityConfig getConfig() {
        return config;
    }

    /** Re-measures after a change of text, size, colour or font; the centre stays. */
    public void updateEntity() {
        TextStyle style = config.getStyle();
        paint.setColor(style.getColor());
        // Example: size 0.05 on a 1080 px wide card gives 54 px text.
        paint.setTextSize(style.getSize() * canvasWidth);
        paint.setTypeface(fontManager.getTypeface(style.getFont()));
        // An empty text keeps a square of one text size, so it can still be touched.
        width = Math.max(paint.measureText(getText()), paint.getTextSize());
        // The height is the font's line spacing, not the height of the glyphs drawn.
        height = paint.getFontSpacing();
    }

    private String getText() {
        // A null text counts as empty.
        return config.getText() == null ? "" : config.getText();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics m = paint.getFontMetrics();
        // Centred by the text's own width, which can be narrower than the box; the baseline is
        // placed so the middle of ascent and descent sits on the centre.
        canvas.drawText(getText(), centerX - paint.measureText(getText()) / 2, centerY - (m.ascent + m.descent) / 2, paint);
    }
}
