// Stand-in for the ad SDK that the app was built against: no ad service can be had here,
// so it never has a banner or an interstitial to show.
package com.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AdSdk {

    private AdSdk() {
    }

    /**
     * Returns a banner view for the slot, or null when there is no ad (always, here).
     */
    public static View loadBanner(Context context, String slot, BannerSize size) {
        return null;
    }

    /**
     * Shows an interstitial for the slot and runs onClosed when it is dismissed. Returns false
     * when there is no ad to show (always, here); onClosed is then not run.
     */
    public static boolean showInterstitial(Activity activity, String slot, Runnable onClosed) {
        return false;
    }
}
