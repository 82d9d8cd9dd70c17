/*
 * Keeps an ordered list of entities drawn in list order, so later ones paint over earlier ones,
 * and outlines the selected one in grey. A touch down picks an entity by scanning from the top
 * down, and each later move shifts it by the finger's change since the previous event. Every
 * change of selection, including to none, goes to the callback. The gesture detector sees each
 * event first, so a double tap acts on whatever the down has just selected.
 */
package com.mibenix.squirrel.lovemagicr.commonapply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mibenix.squirrel.lovemagicr.commonapply.entity.MotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the card's stickers and texts, the last added on top. Each touch selects the top entity
 * under the finger, or none, and reports it; dragging moves the selected one, and a double tap on
 * one is reported.
 */
public class MotionView extends View {

    public interface MotionViewCallback {
        void onEntitySelected(@Nullable MotionEntity entity);

        void onEntityDoubleTap(@NonNull MotionEntity entity);
    }

    private final List<MotionEntity> entities = new ArrayList<>();
    private final Paint selectionPaint = new Paint();
    private final GestureDetector gestureDetector;
    private MotionEntity selected;
    private MotionViewCallback callback;
    private float lastX, lastY;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, so the outline keeps the same on-screen thickness on any
        // screen.
        selectionPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        selectionPaint.setColor(Color.GRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (selected != null && callback != null) {
                    callback.onEntityDoubleTap(selected);
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.callback = callback;
    }

    /** Adds the entity on top and selects it. */
    public void addEntity(MotionEntity entity) {
        entities.add(entity);
        select(entity);
    }

    @Nullable
    public MotionEntity getSelectedEntity() {
        return selected;
    }

    public void deleteSelected() {
        // With nothing selected, remove(null) leaves the list as it is; the selection is still
        // cleared and reported.
        entities.remove(selected);
        select(null);
    }

    private void select(@Nullable MotionEntity entity) {
        selected = entity;
        if (callback != null) {
            callback.onEntitySelected(entity);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (MotionEntity entity : entities) {
            entity.draw(canvas);
        }
        if (selected != null) {
            canvas.drawRect(selected.getBounds(), selectionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MotionEntity hit = null;
            // Walks from the last added down and stops at the first hit, so where entities overlap
            // the one drawn on top wins; a tap on empty space selects null.
            for (int i = entities.size() - 1; i >= 0 && hit == null; i--) {
                if (entities.get(i).contains(x, y)) {
                    hit = entities.get(i);
                }
            }
            select(hit);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
            // getCenter returns a copy, so the offset only takes effect once moveCenterTo writes
            // it back. Example: last at (100, 50) and now at (110, 45) moves the centre by (10,
            // -5).
            PointF center = selected.getCenter();
            center.offset(x - lastX, y - lastY);
            selected.moveCenterTo(center);
            invalidate();
        }
        // Stored on every event, a down included, so the first move measures from where the finger
        // landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
