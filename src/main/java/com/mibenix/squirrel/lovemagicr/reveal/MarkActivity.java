/*
 * Shows the HistoryStore records in a one-line list, with the empty view in its place when there
 * are none, under a medium banner. The back button and back key open SignificantActivity through
 * the interstitial and finish this screen; onDestroy releases both ad objects.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.adsdk.core.BannerSize;

/**
 * The history: every saved match result, with both names and the score.
 */
public class MarkActivity extends AppCompatActivity {
    private BannerAd bannerAd = null;
    private InterstitialAdHelper interstitialHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        interstitialHelper = new InterstitialAdHelper(this, "histInt");
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), "histInner", BannerSize.MEDIUM);
        ListView list = findViewById(R.id.list);
        // The records are read once here, so entries saved while this screen is open appear only
        // when it is created again; each row shows the record's toString text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, HistoryStore.getRecords(this)));
        list.setEmptyView(findViewById(R.id.empty));
        findViewById(R.id.back).setOnClickListener(v -> interstitialHelper.navigateTo(SignificantActivity.class, true));
    }

    @Override
    protected void onDestroy() {
        if (interstitialHelper != null) {
            interstitialHelper.destroy();
            interstitialHelper = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is routed like the on-screen back button, so both leave through the
            // interstitial.
            interstitialHelper.navigateTo(SignificantActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
