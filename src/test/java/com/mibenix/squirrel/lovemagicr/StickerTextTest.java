/*
 * Drives FondFicheActivity's sticker and text editing screen through its toolbar buttons, its
 * dialogs and raw touch events. It then checks the MotionView's selected entity, that entity's
 * text style and which bottom menu shows. Each test starts from a fresh activity made in open().
 * The helpers click, tap and typeInEditor then advance the paused main looper by a second, so
 * posted work and dialog fragment transactions finish before the next assertion.
 */
package com.mibenix.squirrel.lovemagicr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.mibenix.squirrel.lovemagicr.commonapply.MotionView;
import com.mibenix.squirrel.lovemagicr.commonapply.entity.MotionEntity;
import com.mibenix.squirrel.lovemagicr.commonapply.entity.StickerEntity;
import com.mibenix.squirrel.lovemagicr.commonapply.entity.TextEntity;
import com.mibenix.squirrel.lovemagicr.commonapply.model.TextStyle;
import com.mibenix.squirrel.lovemagicr.reveal.FondFicheActivity;
import com.mibenix.squirrel.lovemagicr.sticker.StickerSelectDialog;
import com.mibenix.squirrel.lovemagicr.sticker.TextEditorDialog;
import com.mibenix.squirrel.lovemagicr.util.FontManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

// Native graphics, so that texts have real font metrics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    private FondFicheActivity a;
    private MotionView m;

    @Before
    public void open() {
        // setup() runs the activity up to resume and lays out its views, so the motion view has a
        // size before any touch.
        a = Robolectric.buildActivity(FondFicheActivity.class).setup().get();
        m = a.findViewById(R.id._motion_view);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs every main-looper task due within the next second. Robolectric's paused looper leaves
     * posted work queued until its clock moves.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Finds a dialog fragment only if it was shown with its class name as tag, and gives null
     * otherwise.
     */
    private Fragment dialog(Class<?> c) {
        return a.getSupportFragmentManager().findFragmentByTag(c.getName());
    }

    private void tap(AbsListView list, int position) {
        // A null view and id 0 still reach the list's item click listener with the given position.
        list.performItemClick(null, position, 0);
        idle();
    }

    private void touch(int action, PointF p) {
        // Coordinates are in the motion view's own frame, and each event has a down time and event
        // time of 0.
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void addStickerThenDeleteIt() {
        click(R.id.toolbar_sticker);
        Fragment d = dialog(StickerSelectDialog.class);
        tap((AbsListView) d.getView(), 0);
        // Picking a sticker closes its dialog, and the new sticker becomes the selected entity.
        assertFalse(d.isAdded());
        assertTrue(m.getSelectedEntity() instanceof StickerEntity);
        PointF c = m.getSelectedEntity().getCenter();
        click(R.id.toolbar_delete);
        assertNull(m.getSelectedEntity());
        // Touching the deleted sticker's old centre selects nothing, which shows it was removed
        // and not only deselected.
        touch(MotionEvent.ACTION_DOWN, c);
        assertNull(m.getSelectedEntity());
    }

    @Test
    public void addTextEditItAndChangeSizeColourFont() {
        click(R.id.toolbar_text);
        TextEntity t = (TextEntity) m.getSelectedEntity();
        TextStyle s = t.getConfig().getStyle();
        assertEquals(View.VISIBLE, visibility(R.id.bottom_menu_text));
        assertEquals(View.GONE, visibility(R.id.bottom_menu_default));
        assertEquals(a.getResources().getColor(R.color.main), s.getColor());
        // A new text starts at size 0.075, and each size button moves it by 0.008. One increase
        // gives 0.083, and two decreases from there give 0.067.
        assertEquals(0.075f, s.getSize(), 1e-6);
        FontManager fonts = new FontManager(a.getResources());
        assertEquals(fonts.getDefaultFontName(), s.getFont());

        typeInEditor("", "Love");
        assertEquals("Love", t.getConfig().getText());

        float width = t.getBounds().width();
        click(R.id.text_entity_font_size_increase);
        assertEquals(0.083f, s.getSize(), 1e-6);
        // A larger size must widen the entity's bounds, not only change the stored value.
        assertTrue(t.getBounds().width() > width);
        click(R.id.text_entity_font_size_decrease);
        click(R.id.text_entity_font_size_decrease);
        assertEquals(0.067f, s.getSize(), 1e-6);

        click(R.id.text_entity_color_change);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Needs a swatch tagged with Color.CYAN among the picker's views. The positive button then
        // hands the picked colour on to the style.
        picker.getWindow().getDecorView().findViewWithTag(Color.CYAN).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.CYAN, s.getColor());

        click(R.id.text_entity_font_change);
        // Position 1 in the font list must map to the second name from FontManager.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.list), 1);
        assertEquals(fonts.getFontNames().get(1), s.getFont());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Edit reopens the selected text; Text, with that text still selected, edits a new one.
        click(R.id.text_entity_edit);
        typeInEditor("Love", "Love!");
        click(R.id.toolbar_text);
        typeInEditor("", "You");
        assertNotSame(t, m.getSelectedEntity());
        assertEquals("You", ((TextEntity) m.getSelectedEntity()).getConfig().getText());
        assertEquals("Love!", t.getConfig().getText());
    }

    // Checks the open text editor's text, types another and closes it.
    private void typeInEditor(String shown, String typed) {
        TextEditorDialog editor = (TextEditorDialog) dialog(TextEditorDialog.class);
        // The editor dialog's root view is the EditText itself. Dismissing the dialog is what
        // applies the typed text, as the checks after each call show.
        EditText edit = (EditText) editor.getView();
        assertEquals(shown, edit.getText().toString());
        edit.setText(typed);
        editor.dismiss();
        idle();
    }

    @Test
    public void touchSelectsDragsAndDeselects() {
        click(R.id.toolbar_text);
        MotionEntity t = m.getSelectedEntity();
        PointF c = t.getCenter();
        // A new text is centred a quarter of the view's height from the top.
        assertEquals(m.getHeight() / 4f, c.y, 1e-3);
        // A point 2 px in from the bottom-left corner lies on no entity, so the touch clears the
        // selection. The menus swap only after the looper runs.
        touch(MotionEvent.ACTION_DOWN, new PointF(2, m.getHeight() - 2));
        assertNull(m.getSelectedEntity());
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.bottom_menu_default));
        assertEquals(View.GONE, visibility(R.id.bottom_menu_text));

        touch(MotionEvent.ACTION_DOWN, c);
        assertSame(t, m.getSelectedEntity());
        touch(MotionEvent.ACTION_MOVE, new PointF(c.x + 20, c.y + 30));
        touch(MotionEvent.ACTION_UP, new PointF(c.x + 20, c.y + 30));
        // Dragging moves the centre by exactly the finger's offset, here 20 px right and 30 px
        // down.
        assertEquals(c.x + 20, t.getCenter().x, 1e-3);
        assertEquals(c.y + 30, t.getCenter().y, 1e-3);
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.bottom_menu_text));
    }
}
