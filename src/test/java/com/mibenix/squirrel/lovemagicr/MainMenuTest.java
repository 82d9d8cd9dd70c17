/*
 * Robolectric tests of the main menu. The launcher intent must resolve to the menu, and each of
 * six entries must open its screen while the menu finishes. The back key must open the quit
 * confirmation.
 */
package com.mibenix.squirrel.lovemagicr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.mibenix.squirrel.lovemagicr.reveal.DesignationAActivity;
import com.mibenix.squirrel.lovemagicr.reveal.FondFicheActivity;
import com.mibenix.squirrel.lovemagicr.reveal.MarkActivity;
import com.mibenix.squirrel.lovemagicr.reveal.PalmPrintAActivity;
import com.mibenix.squirrel.lovemagicr.reveal.PiscesAActivity;
import com.mibenix.squirrel.lovemagicr.reveal.QuitConfirmActivity;
import com.mibenix.squirrel.lovemagicr.reveal.RegardActivity;
import com.mibenix.squirrel.lovemagicr.reveal.SignificantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Builds the menu from the real launcher intent, so the test also fails if the manifest's
     * launcher activity changes.
     */
    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SignificantActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignificantActivity.class, intent).setup().get();
    }

    @Test
    public void eachEntryOpensItsScreenAndBackOpensQuitConfirm() {
        // Entries and expected screens are paired by index, so both arrays must keep the same
        // order and length.
        int[] entries = {R.id.rl_name, R.id.rl_card, R.id.rl_xingzuo, R.id.rl_zhiwen, R.id.about, R.id.histry};
        Class<?>[] screens = {DesignationAActivity.class, FondFicheActivity.class, PiscesAActivity.class,
                PalmPrintAActivity.class, RegardActivity.class, MarkActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Every click finishes the menu, so each entry gets a freshly launched one.
            Activity main = launch();
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
        Activity main = launch();
        // Only a key-down event is sent, and that alone must start the quit confirmation.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(QuitConfirmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
