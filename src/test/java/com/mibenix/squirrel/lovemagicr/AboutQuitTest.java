/*
 * Robolectric tests of the about screen and the quit flow. The about screen must show the
 * manifest's version name through the version string, open the fixed privacy address in a view
 * intent, and go back to the main menu. On the quit screens, yes, no and cancel must route as
 * asserted, while exit only closes.
 */
package com.mibenix.squirrel.lovemagicr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.reveal.QuitActivity;
import com.mibenix.squirrel.lovemagicr.reveal.QuitConfirmActivity;
import com.mibenix.squirrel.lovemagicr.reveal.RegardActivity;
import com.mibenix.squirrel.lovemagicr.reveal.SignificantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutQuitTest {

    /**
     * Clicks the button, requires the current screen to be finishing, and returns the class name
     * of the activity it started. Each navigation must therefore both close one screen and open
     * the next.
     */
    private static String next(Activity from, int button) {
        from.findViewById(button).performClick();
        assertTrue(from.isFinishing());
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutShowsManifestVersionAndOpensPolicy() throws Exception {
        Activity about = Robolectric.buildActivity(RegardActivity.class).setup().get();
        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        assertEquals(about.getString(R.string.version, info.versionName),
                ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.read_policies).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy"), policy.getData());
        assertEquals(SignificantActivity.class.getName(), next(about, R.id.back));
    }

    @Test
    public void quitFlow() {
        assertEquals(QuitActivity.class.getName(), next(Robolectric.buildActivity(QuitConfirmActivity.class).setup().get(), R.id.yes));
        assertEquals(SignificantActivity.class.getName(), next(Robolectric.buildActivity(QuitConfirmActivity.class).setup().get(), R.id.no));
        assertEquals(SignificantActivity.class.getName(), next(Robolectric.buildActivity(QuitActivity.class).setup().get(), R.id.cancel));
        Activity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
        quit.findViewById(R.id.exit).performClick();
        assertTrue(quit.isFinishing());
        // Nothing was started, so exit closes the quit screen without returning to the menu.
        assertEquals(null, shadowOf(quit).getNextStartedActivity());
    }
}
