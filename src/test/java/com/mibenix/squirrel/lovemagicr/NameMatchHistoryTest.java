/*
 * Robolectric tests of name matching and the history list. DesignationAActivity and
 * PiscesCActivity each save a result line through HistoryStore, and MarkActivity lists those lines
 * in the order they were saved. Preferences start empty for each test, so the expected lists hold
 * only what that test saved.
 */
package com.mibenix.squirrel.lovemagicr;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.reveal.DesignationAActivity;
import com.mibenix.squirrel.lovemagicr.reveal.MarkActivity;
import com.mibenix.squirrel.lovemagicr.reveal.PiscesCActivity;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.mibenix.squirrel.lovemagicr.util.ZodiacMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NameMatchHistoryTest {

    /**
     * Types both names, presses the match button and returns the score text, such as "87%".
     */
    private static String match(Activity a, String name1, String name2) {
        ((EditText) a.findViewById(R.id.ed1)).setText(name1);
        ((EditText) a.findViewById(R.id.ed2)).setText(name2);
        a.findViewById(R.id.bt).performClick();
        return ((TextView) a.findViewById(R.id.score)).getText().toString();
    }

    @Test
    public void namesGiveTheSameSavedScoreWithItsDescription() {
        DesignationAActivity a = Robolectric.buildActivity(DesignationAActivity.class).setup().get();
        // A name that is only a space counts as blank: a tip toast shows and nothing is saved.
        match(a, " ", "Bob");
        assertEquals(a.getString(R.string.tip1), ShadowToast.getTextOfLatestToast());
        assertTrue(HistoryStore.getRecords(a).isEmpty());

        String first = match(a, "Ann", "Bob");
        int score = Integer.parseInt(first.replace("%", ""));
        assertTrue(score >= 0 && score <= 100);
        assertEquals(ZodiacMatch.getScoreDescription(a, score), ((TextView) a.findViewById(R.id.love_text)).getText().toString());
        // The score depends only on the two names, so a repeat gives the same text and is saved a
        // second time.
        assertEquals(first, match(a, "Ann", "Bob"));
        String record = "Ann & Bob : " + first;
        assertEquals(Arrays.asList(record, record), HistoryStore.getRecords(a));
    }

    @Test
    public void historyListsResultsOfTwoJobs() {
        match(Robolectric.buildActivity(DesignationAActivity.class).setup().get(), "Ann", "Bob");
        // PiscesC saves as it opens; Aries and Leo are both fire.
        Intent zodiac = new Intent(RuntimeEnvironment.getApplication(), PiscesCActivity.class)
                .putExtra("name1", "Cat").putExtra("name2", "Dan").putExtra("sign1", 0).putExtra("sign2", 4);
        Robolectric.buildActivity(PiscesCActivity.class, zodiac).setup();

        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class).setup().get();
        ListView list = mark.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Ann & Bob : "));
        // Signs 0 and 4 both give 0 for sign % 4 in computeScore, the same element, hence 95.
        assertEquals("Cat & Dan : 95%", list.getAdapter().getItem(1));
    }
}
