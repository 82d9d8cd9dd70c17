/*
 * Collects two names and, when both are non-blank after trimming, sends them as name1 and name2 to
 * PiscesBActivity through the interstitial helper; otherwise it shows a toast. The back button and
 * the back key both lead to SignificantActivity. The banner and interstitial are created in
 * initViews and released in onDestroy.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.adsdk.core.BannerSize;

public class PiscesAActivity extends AppCompatActivity {
    EditText nameInput1;
    EditText nameInput2;
    private final String innerAdSlot = "xing1Inner";
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "xing1Int";
    private InterstitialAdHelper interstitialHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piscesa);
        initViews();
    }

    private void initViews() {
        interstitialHelper = new InterstitialAdHelper(this, interstitialAdSlot);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), innerAdSlot, BannerSize.MEDIUM);
        nameInput1 = findViewById(R.id.ed1);
        nameInput2 = findViewById(R.id.ed2);
        findViewById(R.id.back).setOnClickListener((v) -> onBackClick(v));

        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a name of only spaces counts as empty.
                if (!TextUtils.isEmpty(nameInput1.getText().toString().trim()) && !TextUtils.isEmpty(nameInput2.getText().toString().trim())) {
                    Bundle extras = new Bundle();
                    extras.putString("name1", nameInput1.getText().toString().trim());
                    extras.putString("name2", nameInput2.getText().toString().trim());
                    // No position extra is sent, so PiscesBActivity opens on its first step.
                    interstitialHelper.navigateTo(PiscesBActivity.class, extras, true);
                } else {
                    Toast.makeText(PiscesAActivity.this, getResources().getString(R.string.tip1), Toast.LENGTH_SHORT).show();
                }
            }
        });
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
        // The back key goes through the interstitial helper to SignificantActivity instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialHelper.navigateTo(SignificantActivity.class, true);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBackClick(View view) {
        interstitialHelper.navigateTo(SignificantActivity.class, true);
    }
}
