/*
 * About screen. It shows the version name formatted into the version string resource, opens a
 * fixed policy address through AppUtils, and returns to SignificantActivity from both the back
 * button and the back key. Ad objects are created in setupViews and freed in onDestroy.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.util.AppUtils;
import com.adsdk.core.BannerSize;

public class RegardActivity extends AppCompatActivity {

    /**
     * Slot names for this screen's banner and interstitial.
     */
    private final String bannerAdSlot = "guanInner";
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "guanInt";
    private InterstitialAdHelper adNavigator = null;

    private void setupViews() {
        adNavigator = new InterstitialAdHelper(this, interstitialAdSlot);
        // Uses banner_holder from the layout set in onCreate.
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerAdSlot, BannerSize.MEDIUM);

        ((TextView) findViewById(R.id.version)).setText(getResources()
                .getString(R.string.version, AppUtils.getVersionName(this)));


        findViewById(R.id.read_policies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened through AppUtils rather than adNavigator.
                AppUtils.openUrl(RegardActivity.this, "https://policy.example/privacy");
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main screen through the interstitial helper.
                adNavigator.navigateTo(SignificantActivity.class, true);
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is set first, because setupViews reads views from it.
        setContentView(R.layout.activity_regard);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // 释放banner广告资源
        if (bannerAd != null) {
            // The banner is released before the interstitial here, the reverse of the other
            // screens; both fields end up null.
            bannerAd.destroy();
            bannerAd = null;
        }
        // 释放插页式广告资源
        if (adNavigator != null) {
            adNavigator.destroy();
            adNavigator = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back matches the back button and does not reach the default handler.
            adNavigator.navigateTo(SignificantActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
