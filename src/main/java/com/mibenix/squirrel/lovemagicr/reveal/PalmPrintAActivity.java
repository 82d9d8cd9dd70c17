/*
 * Checks that both trimmed names are filled, showing the tip1 toast otherwise, then opens
 * PalmPrintBActivity with the names as extras and finishes this screen, after the interstitial
 * when one is shown. The back button and back key go to SignificantActivity the same way, and
 * onDestroy releases both ad objects.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.adsdk.core.BannerSize;

/**
 * First step of the palm match: collects two names and passes them on as "name1" and "name2".
 */
public class PalmPrintAActivity extends AppCompatActivity {
    EditText nameInput1;
    EditText nameInput2;
    private BannerAd bannerAd = null;
    private InterstitialAdHelper interstitialHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_printa);
        interstitialHelper = new InterstitialAdHelper(this, "win1Int");
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), "win1Inner", BannerSize.MEDIUM);
        nameInput1 = findViewById(R.id.ed1);
        nameInput2 = findViewById(R.id.ed2);
        findViewById(R.id.back).setOnClickListener(v -> interstitialHelper.navigateTo(SignificantActivity.class, true));
        findViewById(R.id.bt).setOnClickListener(v -> {
            String name1 = nameInput1.getText().toString().trim();
            String name2 = nameInput2.getText().toString().trim();
            if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                Toast.makeText(this, R.string.tip1, Toast.LENGTH_SHORT).show();
                return;
            }
            // The extra keys are plain strings, so any screen reading them has to use the same
            // names "name1" and "name2".
            Bundle extras = new Bundle();
            extras.putString("name1", name1);
            extras.putString("name2", name2);
            // finish true ends this screen once the next one opens, so it is no longer in the back
            // stack behind it.
            interstitialHelper.navigateTo(PalmPrintBActivity.class, extras, true);
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the helper drops its activity reference; the checks let this run even if
        // onCreate did not get as far as creating them.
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
            interstitialHelper.navigateTo(SignificantActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
