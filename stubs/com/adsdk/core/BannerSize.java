// Stand-in for the ad SDK that the app was built against: no ad service can be had here.
package com.adsdk.core;

/**
 * Banner sizes the app asks for.
 */
public enum BannerSize {
    SMALL, MEDIUM
}
