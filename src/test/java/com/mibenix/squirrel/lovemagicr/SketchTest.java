/*
 * Robolectric tests of sketch mode in the card editor. Strokes drawn on the container land in the
 * SketchView's path list with the current brush or eraser paint. Undo and redo move paths between
 * the drawn and undone lists. Turning sketch mode off renders the paths into the card's sketch
 * image. Button alpha shows state: 1 for active or available, 0.4 for unselected or empty.
 */
package com.mibenix.squirrel.lovemagicr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mibenix.squirrel.lovemagicr.commonapply.SketchView;
import com.mibenix.squirrel.lovemagicr.reveal.FondFicheActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SketchTest {
    private FondFicheActivity a;
    private SketchView d;

    // Opens the card editor and turns sketch mode on.
    private void sketchOn() {
        a = Robolectric.buildActivity(FondFicheActivity.class).setup().get();
        click(R.id.toolbar_sketch);
        d = a.findViewById(R.id.drawing);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends down, move and up events spaced 20 px right and 10 px down, e.g. (10, 10), (30, 20),
     * (50, 30). It returns the Paint paired with the newest path.
     */
    private Paint stroke(float x, float y) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.container).dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], x + 20 * i, y + 10 * i, 0));
        }
        return d.getPaths().get(d.getPaths().size() - 1).second;
    }

    private float alpha(int id) {
        return a.findViewById(id).getAlpha();
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void drawUndoRedoThenShowTheSketch() {
        sketchOn();
        assertEquals(View.VISIBLE, d.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.bottom_menu_sketch));
        assertEquals(View.VISIBLE, visibility(R.id.right_menu_sketch_edit));
        Paint p = stroke(10, 10);
        // The default brush is pink and 30 px wide.
        assertEquals(a.getResources().getColor(R.color.pink), p.getColor());
        assertEquals(30f, p.getStrokeWidth(), 0);
        stroke(50, 80);
        assertEquals(2, d.getPaths().size());
        // Undo moves the last path to the undone list. With one path left and one undone, both
        // buttons stay fully opaque.
        click(R.id.sketch_undo);
        assertEquals(1, d.getPaths().size());
        assertEquals(1, d.getUndoneCount());
        assertEquals(1f, alpha(R.id.sketch_undo), 0);
        assertEquals(1f, alpha(R.id.sketch_redo), 0);
        click(R.id.sketch_redo);
        assertEquals(2, d.getPaths().size());
        // Redo empties the undone list, so its button dims to 0.4.
        assertEquals(.4f, alpha(R.id.sketch_redo), 0);
        // Turning sketch mode off hides the drawing view and shows the result as a bitmap on the
        // card.
        click(R.id.toolbar_sketch);
        assertEquals(View.GONE, d.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.sketch_screen));
        assertTrue(((ImageView) a.findViewById(R.id.sketch_screen)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eraserAndSizesOfEachMode() {
        sketchOn();
        // Choosing the eraser dims the brush button and swaps the right menu from brush sizes to
        // eraser sizes.
        click(R.id.sketch_eraser);
        assertEquals(.4f, alpha(R.id.sketch_brush), 0);
        assertEquals(1f, alpha(R.id.sketch_eraser), 0);
        assertEquals(View.VISIBLE, visibility(R.id.right_menu_sketch_erase));
        assertEquals(View.GONE, visibility(R.id.right_menu_sketch_edit));
        click(R.id.sketch_erase_size_increase);
        Paint p = stroke(10, 10);
        // The eraser paints opaque white, which is -1 as an ARGB int, and is 55 px wide after one
        // size increase.
        assertEquals(-1, p.getColor());
        assertEquals(55f, p.getStrokeWidth(), 0);
        click(R.id.sketch_brush);
        assertEquals(1f, alpha(R.id.sketch_brush), 0);
        assertEquals(.4f, alpha(R.id.sketch_eraser), 0);
        // One decrease takes the brush from 30 to 25 px.
        click(R.id.sketch_edit_size_decrease);
        p = stroke(30, 30);
        assertEquals(a.getResources().getColor(R.color.pink), p.getColor());
        assertEquals(25f, p.getStrokeWidth(), 0);
    }

    // Native graphics, so that the card's sketch image holds the drawn pixels.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void deleteWithNothingSelectedClearsTheSketchOnConfirm() {
        sketchOn();
        stroke(10, 10);
        // Leaving sketch mode draws the stroke into the card's sketch image, which the pixel check
        // below confirms.
        click(R.id.toolbar_sketch);
        assertTrue(cardShowsStroke());
        click(R.id.toolbar_sketch);
        // Delete with nothing selected asks whether to clear the sketch, and the positive button
        // confirms.
        click(R.id.toolbar_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, d.getPaths().size());
        // With every path gone there is nothing to undo, so the undo button is dimmed.
        assertEquals(.4f, alpha(R.id.sketch_undo), 0);
        click(R.id.toolbar_sketch);
        assertFalse(cardShowsStroke());
    }

    // Whether the sketch image on the card has a pixel of the stroke colour.
    private boolean cardShowsStroke() {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.sketch_screen)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Reads every pixel of the card's sketch bitmap and looks for an exact match with the pink
        // brush colour.
        return Arrays.stream(pixels).anyMatch(p -> p == a.getResources().getColor(R.color.pink));
    }
}
