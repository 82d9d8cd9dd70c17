package com.mibenix.squirrel.lovemagicr.ads;

import android.view.View;
import android.view.ViewGroup;

import com.adsdk.core.AdSdk;
import com.adsdk.core.BannerSize;

/**
 * Puts the SDK's banner for a slot into the holder, when the SDK has one.
 */
public class BannerAd {
    private final ViewGroup holder;
    private View banner;

    public BannerAd(ViewGroup holder, String slot, BannerSize size) {
        this.holder = holder;
        // A null result leaves the holder empty, and destroy then does nothing.
        banner = AdSdk.loadBanner(holder.getContext(), slot, size);
        if (banner != null) {
            holder.addView(banner);
        }
    }

    public void destroy() {
        if (banner != null) {
            holder.removeView(banner);
            // Cleared so a second destroy does nothing.
            banner = null;
        }
    }
}
