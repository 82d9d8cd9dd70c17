/*
 * Main menu of the app. Six click targets (name, card, zodiac and palm matching, about, and
 * history) each open their own activity through the interstitial helper, always with true as the
 * second argument. The back key opens QuitConfirmActivity, so leaving goes SignificantActivity to
 * QuitConfirmActivity to QuitActivity. Ad objects are created in setupViews and destroyed in
 * onDestroy.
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
 * 主功能界面
 * 展示应用的四个主要功能：名字匹配、卡片匹配、占星匹配、掌纹匹配
 */
public class SignificantActivity extends AppCompatActivity {

    /**
     * Slot names for the main screen's banner and interstitial.
     */
    private final String bannerAdSlot = "mainInner";
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "mainInt";
    private InterstitialAdHelper adNavigator = null;
    
    // 初始化视图
    private void setupViews() {
        // 初始化插页式广告助手
        adNavigator = new InterstitialAdHelper(this, interstitialAdSlot);
        
        // Needs banner_holder, so setupViews must follow setContentView.
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerAdSlot, BannerSize.MEDIUM);
        // 设置名字匹配按钮点击事件
        findViewById(R.id.rl_name).setOnClickListener(this::onNameClick);
        
        // 设置卡片匹配按钮点击事件
        findViewById(R.id.rl_card).setOnClickListener(this::onCardClick);
        
        // 设置星座匹配按钮点击事件
        findViewById(R.id.rl_xingzuo).setOnClickListener(this::onZodiacClick);
        
        // 设置掌纹匹配按钮点击事件
        findViewById(R.id.rl_zhiwen).setOnClickListener(this::onPalmPrintClick);
        
        // 设置关于按钮点击事件
        findViewById(R.id.about).setOnClickListener(this::onAboutClick);
        
        // 设置历史记录按钮点击事件
        findViewById(R.id.histry).setOnClickListener(this::onHistoryClick);
    }

    // 历史记录点击事件
    private void onHistoryClick(View v) {
        // Opens the history list.
        adNavigator.navigateTo(MarkActivity.class, true);
    }

    // 关于按钮点击事件
    private void onAboutClick(View v) {
        // Opens the about screen.
        adNavigator.navigateTo(RegardActivity.class, true);
    }

    // 掌纹匹配按钮点击事件
    private void onPalmPrintClick(View v) {
        // Starts palm matching.
        adNavigator.navigateTo(PalmPrintAActivity.class, true);
    }

    // 星座匹配按钮点击事件
    private void onZodiacClick(View v) {
        // Starts zodiac matching; PiscesCActivity later returns to this same activity.
        adNavigator.navigateTo(PiscesAActivity.class, true);
    }

    // 卡片匹配按钮点击事件
    private void onCardClick(View v) {
        // Starts card matching.
        adNavigator.navigateTo(FondFicheActivity.class, true);
    }

    // 名字匹配按钮点击事件
    private void onNameClick(View v) {
        // Starts name matching.
        adNavigator.navigateTo(DesignationAActivity.class, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is set before setupViews binds the click listeners.
        setContentView(R.layout.activity_significant);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // 释放插页式广告资源
        if (adNavigator != null) {
            // Destroyed and set to null before super.onDestroy.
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
            // Back starts the quit confirmation instead of reaching the default handler.
            adNavigator.navigateTo(QuitConfirmActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
