/*
 * Robolectric tests of the palm match flow. Names typed on PalmPrintAActivity reach
 * PalmPrintBActivity, where each palm image must be held to be scanned. Holding both palms long
 * enough gives one saved score from 85 to 100, with its description in capitals. Lifting early
 * cancels a scan, and a hold on the other palm while a scan runs is not counted. A tip reset still
 * queued when the screen is destroyed must not run.
 */
package com.mibenix.squirrel.lovemagicr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.reveal.PalmPrintAActivity;
import com.mibenix.squirrel.lovemagicr.reveal.PalmPrintBActivity;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.mibenix.squirrel.lovemagicr.util.ZodiacMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PalmMatchTest {

    /**
     * Presses the match button on the name screen and builds the palm screen from the intent it
     * started, so the names arrive as they do in the app.
     */
    private ActivityController<PalmPrintBActivity> fromNames() {
        PalmPrintAActivity a = Robolectric.buildActivity(PalmPrintAActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed1)).setText("Ann");
        ((EditText) a.findViewById(R.id.ed2)).setText("Bob");
        a.findViewById(R.id.bt).performClick();
        return Robolectric.buildActivity(PalmPrintBActivity.class, shadowOf(a).getNextStartedActivity()).setup();
    }

    /**
     * Presses at (10, 10) and advances the main looper in 100 ms steps until millis have passed,
     * which is 30 steps for 3000. It then lifts at the same point with event time millis.
     */
    private static void hold(Activity b, int id, long millis) {
        View palm = b.findViewById(id);
        palm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Small steps let a paused Choreographer's frames follow the clock.
        for (int t = 0; t < millis; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        palm.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bothPalmsHeldGiveASavedScoreWithItsDescription() {
        PalmPrintBActivity b = fromNames().get();
        assertEquals("Ann", text(b, R.id.tv1));
        hold(b, R.id.iv1, 3000);
        hold(b, R.id.iv2, 3000);
        // Twenty seconds lets the score reveal run to its end before the texts are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        int score = Integer.parseInt(text(b, R.id.score).replace("%", ""));
        assertTrue(score >= 85 && score <= 100);
        assertEquals(ZodiacMatch.getScoreDescription(b, score).toUpperCase(), text(b, R.id.love_text));
        // Holding a palm again after both are done saves nothing more.
        hold(b, R.id.iv1, 3000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Exactly one record: the extra hold after the result added none.
        assertEquals(Collections.singletonList("Ann & Bob : " + score + "%"), HistoryStore.getRecords(b));
    }

    @Test
    public void earlyLiftCancelsTheScanAndTheHandCanBeScannedAgain() {
        ActivityController<PalmPrintBActivity> c = fromNames();
        PalmPrintBActivity b = c.get();
        // Frames now wait for the clock; a running scan would else fast-forward it.
        ShadowChoreographer.setPaused(true);
        // The one-second hold is lifted before the scan ends, so the cancel tip shows and the
        // first palm's done marker stays hidden.
        hold(b, R.id.iv1, 1000);
        assertEquals(b.getString(R.string.scan_cancel), text(b, R.id.tips));
        assertEquals(View.INVISIBLE, b.findViewById(R.id.tips1).getVisibility());
        // The palm whose scan runs counts as scanned; a hold on the other one meanwhile does not.
        b.findViewById(R.id.iv1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hold(b, R.id.iv2, 3000);
        assertEquals(View.VISIBLE, b.findViewById(R.id.tips1).getVisibility());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.tips2).getVisibility());
        // A tip reset still queued when the screen closes no longer runs.
        hold(b, R.id.iv2, 1000);
        c.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after destroy the tip still shows the cancel text, so the pending reset was
        // dropped.
        assertEquals(b.getString(R.string.scan_cancel), text(b, R.id.tips));
    }
}
