/*
 * Records each stroke as a path with its own paint, fixed at touch down, and redraws all paths in
 * order. Undo moves the last path onto a separate stack and redo moves it back; starting a new
 * stroke empties that stack. The listener hears of each finished stroke, undo, redo and clear, and
 * getBitmap renders the paths off screen.
 */
package com.mibenix.squirrel.lovemagicr.commonapply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand drawing layer of the card editor. Mode 0 is the brush (stroke colour), mode 1 the
 * eraser (erase colour, the card's background); each mode has its own size.
 */
public class SketchView extends View {

    public interface OnDrawChangedListener {
        void onDrawChanged();
    }

    /**
     * Size step in pixels: a size of 12 becomes 17 going up and 7 going down; going down stops at
     * 1, so 3 becomes 1.
     */
    private static final int STEP = 5;
    private final List<Pair<Path, Paint>> paths = new ArrayList<>();
    private final List<Pair<Path, Paint>> undone = new ArrayList<>();
    /**
     * Indexed by mode, so mode must be 0 or 1; any other value throws an index error here or at
     * the next touch down.
     */
    private final int[] sizes = new int[2];
    private int mode, strokeColor, eraseColor;
    private OnDrawChangedListener listener;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size, int mode) {
        sizes[mode] = size;
    }

    public void increaseSize(int mode) {
        sizes[mode] += STEP;
    }

    public void decreaseSize(int mode) {
        sizes[mode] = Math.max(1, sizes[mode] - STEP);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setEraseColor(int color) {
        eraseColor = color;
    }

    public List<Pair<Path, Paint>> getPaths() {
        return paths;
    }

    public int getUndoneCount() {
        return undone.size();
    }

    public void setOnDrawChangedListener(OnDrawChangedListener listener) {
        this.listener = listener;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            // Undo takes from the end of paths and redo from the end of undone, so strokes come
            // off newest first and the most recently undone comes back first.
            undone.add(paths.remove(paths.size() - 1));
            changed();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            changed();
        }
    }

    public void clear() {
        paths.clear();
        undone.clear();
        changed();
    }

    /** The drawing (blank when nothing is drawn) on a transparent bitmap of the view's size, or null while it has no size. */
    public Bitmap getBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw goes through the normal View drawing, so the strokes land in the bitmap just as on
        // screen, at the view's pixel size.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Pair<Path, Paint> p : paths) {
            canvas.drawPath(p.first, p.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh Paint per stroke fixes its colour and width, so later changes of mode,
                // colour or size leave earlier strokes as drawn.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(mode == 0 ? strokeColor : eraseColor);
                paint.setStrokeWidth(sizes[mode]);
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(new Pair<>(path, paint));
                // This makes redo restore only strokes undone since the last new stroke.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                paths.get(paths.size() - 1).first.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The last point is added before the listener is told, so it sees the finished
                // stroke.
                paths.get(paths.size() - 1).first.lineTo(x, y);
                changed();
                break;
        }
        invalidate();
        return true;
    }

    private void changed() {
        invalidate();
        listener.onDrawChanged();
    }
}
