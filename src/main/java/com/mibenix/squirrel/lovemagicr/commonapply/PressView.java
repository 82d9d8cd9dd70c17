/*
 * Reports a hold on an image: down on touch, up once holdMillis pass with the finger still down,
 * and cancel when it lifts or the gesture is cancelled before that. The holding flag ties the
 * timer to the touch, so each down is followed by either up or cancel but never both.
 */
package com.mibenix.squirrel.lovemagicr.commonapply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An image to hold a finger on: down on touch, up once the hold time has passed with the finger
 * still down, cancel when it lifts before that.
 */
public class PressView extends AppCompatImageView {
    public interface PressListener {
        void onPressDown();

        void onPressUp();

        void onPressCancel();
    }

    private PressListener listener;
    private long holdMillis;
    private boolean holding;
    /**
     * Clearing holding here makes the later lift do nothing, so no cancel follows an up.
     */
    private final Runnable held = () -> {
        holding = false;
        listener.onPressUp();
    };

    public PressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPressListener(PressListener listener, long holdMillis) {
        this.listener = listener;
        this.holdMillis = holdMillis;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                holding = true;
                listener.onPressDown();
                postDelayed(held, holdMillis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (holding) {
                    holding = false;
                    // Removing the pending runnable keeps onPressUp from firing after the cancel.
                    removeCallbacks(held);
                    listener.onPressCancel();
                }
                break;
        }
        return true;
    }
}
