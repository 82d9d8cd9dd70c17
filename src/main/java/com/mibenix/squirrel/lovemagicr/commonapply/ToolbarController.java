package com.mibenix.squirrel.lovemagicr.commonapply;

import android.app.Activity;
import android.view.View;

import com.mibenix.squirrel.lovemagicr.R;

/**
 * The card editor's toolbar: sticker, text, sketch and delete. The sketch button toggles sketch
 * mode; a selected kind of entity (text or sticker) shows its button as selected.
 */
public class ToolbarController {

    public interface ToolbarListener {
        void onStickerClicked(boolean selected);

        void onSketchModeChanged(boolean on);

        void onDeleteClicked();

        void onTextClicked(boolean selected);
    }

    private final View sticker, text, sketch;
    private ToolbarListener listener;
    private boolean sketchMode;

    /**
     * All four buttons must be in the activity's layout, and setListener must come before the
     * first click, as clicks call the listener unchecked.
     */
    public ToolbarController(Activity activity) {
        sticker = activity.findViewById(R.id.toolbar_sticker);
        text = activity.findViewById(R.id.toolbar_text);
        sketch = activity.findViewById(R.id.toolbar_sketch);
        sticker.setOnClickListener(v -> {
            leaveSketchMode();
            // The button's selection state is passed as it is; the click itself does not change
            // it.
            listener.onStickerClicked(sticker.isSelected());
        });
        text.setOnClickListener(v -> {
            leaveSketchMode();
            listener.onTextClicked(text.isSelected());
        });
        // Only the sketch button toggles its own state, and the change is reported through
        // onSketchModeChanged.
        sketch.setOnClickListener(v -> setSketchMode(!sketchMode));
        activity.findViewById(R.id.toolbar_delete).setOnClickListener(v -> listener.onDeleteClicked());
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /** Nothing selected and sketch mode off. */
    public void reset() {
        // Changes the state without telling the listener.
        sketchMode = false;
        sketch.setSelected(false);
        text.setSelected(false);
        sticker.setSelected(false);
    }

    public void setTextSelected(boolean selected) {
        // Text and sticker exclude each other: either setter clears the other button, whatever the
        // value.
        text.setSelected(selected);
        sticker.setSelected(false);
    }

    public void setStickerSelected(boolean selected) {
        sticker.setSelected(selected);
        text.setSelected(false);
    }

    private void setSketchMode(boolean on) {
        sketchMode = on;
        sketch.setSelected(on);
        listener.onSketchModeChanged(on);
    }

    // Adding a sticker or text ends sketch mode first, so the drawing is kept on the card.
    private void leaveSketchMode() {
        if (sketchMode) {
            setSketchMode(false);
        }
    }
}
