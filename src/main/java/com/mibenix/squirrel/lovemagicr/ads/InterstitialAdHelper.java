package com.mibenix.squirrel.lovemagicr.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adsdk.core.AdSdk;

/**
 * Opens the next screen behind an interstitial: the ad is shown first when the SDK has one, and
 * the screen opens once it is closed, or at once when there is none.
 */
public class InterstitialAdHelper {
    private Activity activity;
    private final String slot;

    public InterstitialAdHelper(Activity activity, String slot) {
        this.activity = activity;
        this.slot = slot;
    }

    public void navigateTo(Class<?> target, boolean finish) {
        navigateTo(new Intent(activity, target), finish);
    }

    public void navigateTo(Class<?> target, Bundle extras, boolean finish) {
        navigateTo(new Intent(activity, target).putExtras(extras), finish);
    }

    /**
     * With finish true the current screen is finished after the next one is opened.
     */
    public void navigateTo(final Intent intent, final boolean finish) {
        // Captured now, so the callback still opens from this screen even after destroy has
        // cleared the field.
        final Activity from = activity;
        Runnable open = () -> {
            from.startActivity(intent);
            if (finish) {
                from.finish();
            }
        };
        // A false return means no ad is shown, so the screen opens at once; otherwise the SDK is
        // given open to run once the ad closes.
        if (!AdSdk.showInterstitial(from, slot, open)) {
            open.run();
        }
    }

    public void destroy() {
        // Only the field is cleared; a callback already handed to the SDK keeps its own reference.
        activity = null;
    }
}
