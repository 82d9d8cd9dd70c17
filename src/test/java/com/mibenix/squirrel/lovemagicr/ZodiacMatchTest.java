/*
 * Follows the compatibility flow across three activities. PiscesAActivity takes two names,
 * PiscesBActivity runs twice to pick each person's birth date on a calendar, and PiscesCActivity
 * counts up to a score and stores it in HistoryStore. Each step's intent, taken from the shadow of
 * the previous activity, starts the next one, so the extras (names, position, sign1, sign2) carry
 * the state between them. The file also times the score count frame by frame and checks
 * ZodiacUtil's sign boundaries.
 */
package com.mibenix.squirrel.lovemagicr;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.mibenix.squirrel.lovemagicr.reveal.PiscesAActivity;
import com.mibenix.squirrel.lovemagicr.reveal.PiscesBActivity;
import com.mibenix.squirrel.lovemagicr.reveal.PiscesCActivity;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.mibenix.squirrel.lovemagicr.util.ZodiacUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.GregorianCalendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZodiacMatchTest {

    /**
     * Types the two names and taps the button. Callers then read the started intent or the toast
     * from the returned activity.
     */
    private PiscesAActivity namesEntered(String name1, String name2) {
        PiscesAActivity a = Robolectric.buildActivity(PiscesAActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed1)).setText(name1);
        ((EditText) a.findViewById(R.id.ed2)).setText(name2);
        a.findViewById(R.id.bt).performClick();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walksFromNamesThroughBothBirthDatesToSavedScore() {
        Intent next = shadowOf(namesEntered(" Ann ", "Bob")).getNextStartedActivity();

        // Pass 1: tap a mid-August day (Leo).
        PiscesBActivity b = Robolectric.buildActivity(PiscesBActivity.class, next).setup().get();
        // The padded first name must come out trimmed in this screen's title.
        assertEquals("Birth date of Ann", text(b, R.id.title));
        CompactCalendarView calendar = b.findViewById(R.id.compactcalendar_view);
        // GregorianCalendar months start at 0, so 7 is August.
        calendar.setCurrentDate(new GregorianCalendar(2018, 7, 1).getTime());
        // x is the centre of the first column, and y is the middle of the fourth band of day
        // heights from the top of the view.
        float x = calendar.getWidth() / 7f * 0.5f, y = calendar.getHeightPerDay() * 3.5f;
        // A down and an up 50 ms later at the same point make a tap on that day.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Leo", text(b, R.id.title1));
        assertEquals("Jul 23 - Aug 22", text(b, R.id.sub_title));
        b.findViewById(R.id.bt).performClick();
        next = shadowOf(b).getNextStartedActivity();
        // Index 4 is Leo, whose first day is July 23 in the boundary table below.
        assertEquals(2, next.getIntExtra("position", 0));
        assertEquals(4, next.getIntExtra("sign1", -1));

        // Pass 2: scroll from January to February; Feb 1 is Aquarius.
        b = Robolectric.buildActivity(PiscesBActivity.class, next).setup().get();
        assertEquals("Birth date of Bob", text(b, R.id.title));
        calendar = b.findViewById(R.id.compactcalendar_view);
        calendar.setCurrentDate(new GregorianCalendar(2018, 0, 10).getTime());
        // Moving to February shows Feb 1 as the chosen date, which gives Aquarius, index 10.
        calendar.scrollRight();
        assertEquals("Aquarius", text(b, R.id.title1));
        assertEquals("February", text(b, R.id.month));
        b.findViewById(R.id.bt).performClick();
        next = shadowOf(b).getNextStartedActivity();
        assertEquals(10, next.getIntExtra("sign2", -1));

        PiscesCActivity c = Robolectric.buildActivity(PiscesCActivity.class, next).setup().get();
        // Twenty seconds lets the score count run to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Ann", text(c, R.id.tv1));
        assertEquals("Bob", text(c, R.id.tv2));
        int score = Integer.parseInt(text(c, R.id.score).replace("%", ""));
        assertTrue(score >= 60 && score <= 100);
        assertTrue(text(c, R.id.love_text).startsWith("LEO & AQUARIUS : "));
        // One run leaves exactly one record: the trimmed names with the final score.
        assertEquals(Collections.singletonList("Ann & Bob : " + score + "%"), HistoryStore.getRecords(c));
    }

    @Test
    public void countSlowsDownNearTheScore() {
        // Frames now follow the clock, so each count step lasts its animation's duration.
        ShadowChoreographer.setPaused(true);
        // With signs 0 and 4 (Aries and Leo), the test expects the count to stop at 95%.
        Intent fireSigns = new Intent().putExtra("name1", "Ann").putExtra("name2", "Bob").putExtra("sign1", 0).putExtra("sign2", 4);
        PiscesCActivity c = Robolectric.buildActivity(PiscesCActivity.class, fireSigns).setup().get();
        // There is one slot for each percentage from 0 to 100, and a value never shown keeps 0.
        long[] shown = new long[101];
        // Steps of one frame (16 ms): shown[v] is when v% first showed.
        for (long t = 16; t < 12000; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            String score = text(c, R.id.score);
            if (score.endsWith("%")) {
                int v = Integer.parseInt(score.replace("%", ""));
                shown[v] = shown[v] == 0 ? t : shown[v];
            }
        }
        assertEquals("95%", text(c, R.id.score));
        // The last step, from 94 to 95, must take over ten times as long as the step from 84 to
        // 85.
        assertTrue(shown[95] - shown[94] > 10 * (shown[85] - shown[84]));
        for (int v = 91; v <= 93; v++) {
            // Each step from 91 up to 94 takes 400 ms, within 64 ms (four frames).
            assertEquals(400, shown[v + 1] - shown[v], 64);
        }
    }

    @Test
    public void blankNameShowsTipAndStays() {
        // A name of only spaces counts as blank: the tip toast shows and no activity starts.
        PiscesAActivity a = namesEntered("  ", "Bob");
        assertEquals(a.getString(R.string.tip1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signIndexAtBoundaries() {
        // {day, month, sign}: each sign's first day, the day before it, the year's end
        int[][] cases = {{21, 3, 0}, {20, 3, 11}, {20, 4, 1}, {19, 4, 0}, {21, 5, 2}, {20, 5, 1}, {21, 6, 3}, {20, 6, 2},
                {23, 7, 4}, {22, 7, 3}, {23, 8, 5}, {22, 8, 4}, {23, 9, 6}, {22, 9, 5}, {23, 10, 7}, {22, 10, 6},
                {22, 11, 8}, {21, 11, 7}, {22, 12, 9}, {21, 12, 8}, {20, 1, 10}, {19, 1, 9}, {19, 2, 11}, {18, 2, 10},
                {31, 12, 9}, {1, 1, 9}};
        for (int[] c : cases) {
            // The message day/month names the failing case.
            assertEquals(c[0] + "/" + c[1], c[2], ZodiacUtil.getSignIndex(c[0], c[1]));
        }
        // Jan 1 falls in the range that spans the year's end, which is index 9 above.
        assertEquals("Dec 22 - Jan 19", ZodiacUtil.getSignRange(1, 1));
    }
}
