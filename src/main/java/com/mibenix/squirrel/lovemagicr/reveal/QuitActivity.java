/*
 * Final exit screen. The cancel button and the back key both go to SignificantActivity through the
 * interstitial helper, and the exit button finishes only this activity. Both ad objects are
 * created in setupViews and released and nulled in onDestroy.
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

/**
 * 退出界面
 */
public class QuitActivity extends AppCompatActivity {

    /**
     * Ad slot names for this screen, passed to BannerAd and InterstitialAdHelper in setupViews.
     */
    private final String bannerAdSlot = "tui2Inner";
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "tui2Int";
    private InterstitialAdHelper adNavigator = null;
    
    // 初始化视图
    private void setupViews() {
        // 初始化插页式广告助手
        adNavigator = new InterstitialAdHelper(this, interstitialAdSlot);
        
        // Needs banner_holder from the inflated layout, so it runs after setContentView.
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerAdSlot, BannerSize.MEDIUM);
        // 设置取消按钮点击事件
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main screen instead of exiting.
                adNavigator.navigateTo(SignificantActivity.class, true);
            }
        });
        
        // 设置退出按钮点击事件
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity only; no navigation or ad helper is involved.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setupViews, which looks up views by id.
        setContentView(R.layout.activity_quit);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // 释放插页式广告资源
        if (adNavigator != null) {
            // Released and set to null, so a later check sees nothing to destroy.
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
            // Back behaves like cancel and does not reach the default handler.
            adNavigator.navigateTo(SignificantActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
