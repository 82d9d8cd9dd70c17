/*
 * Asks whether to quit. Yes moves to QuitActivity, while no and the back key return to
 * SignificantActivity. Every move goes through the interstitial helper, and the ad objects created
 * in setupViews are destroyed in onDestroy.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.adsdk.core.BannerSize;

public class QuitConfirmActivity extends AppCompatActivity {

    /**
     * Slot names used for this screen's banner and interstitial.
     */
    private final String bannerAdSlot = "tuiInner";
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "tuiInt";
    private InterstitialAdHelper adNavigator = null;

    private void setupViews() {
        adNavigator = new InterstitialAdHelper(this, interstitialAdSlot);
        // Relies on banner_holder existing, so the layout must already be set.
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerAdSlot, BannerSize.MEDIUM);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming goes on to the final exit screen rather than closing here.
                adNavigator.navigateTo(QuitActivity.class, true);
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining returns to the main screen.
                adNavigator.navigateTo(SignificantActivity.class, true);
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set before setupViews so its findViewById calls succeed.
        setContentView(R.layout.activity_quit_confirm);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // 释放插页式广告资源
        if (adNavigator != null) {
            // Each ad object is destroyed once and then nulled.
            adNavigator.destroy();
            adNavigator = null;
        }
        // 释放banner广告资源
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back acts like "no" and does not reach the default handler.
            adNavigator.navigateTo(SignificantActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
