/*
 * Reads two trimmed names and, when both are filled, shows the ZodiacMatch score as a percentage
 * with its description and saves the names and score through HistoryStore. A medium banner sits on
 * the screen; the back button and the back key open SignificantActivity through the interstitial
 * and finish this screen, and onDestroy releases both ad objects.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.mibenix.squirrel.lovemagicr.util.ZodiacMatch;
import com.adsdk.core.BannerSize;

/**
 * The name match: two names give a score and its description, which is saved to history.
 */
public class DesignationAActivity extends AppCompatActivity {
    private BannerAd bannerAd = null;
    private InterstitialAdHelper interstitialHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designationa);
        interstitialHelper = new InterstitialAdHelper(this, "name1Int");
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), "name1Inner", BannerSize.MEDIUM);
        EditText nameInput1 = findViewById(R.id.ed1);
        EditText nameInput2 = findViewById(R.id.ed2);
        TextView scoreText = findViewById(R.id.score);
        TextView loveText = findViewById(R.id.love_text);
        findViewById(R.id.back).setOnClickListener(v -> interstitialHelper.navigateTo(SignificantActivity.class, true));
        findViewById(R.id.bt).setOnClickListener(v -> {
            // Trimming first means a name of only spaces counts as empty, and surrounding spaces
            // never reach the score.
            String name1 = nameInput1.getText().toString().trim();
            String name2 = nameInput2.getText().toString().trim();
            if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                Toast.makeText(this, R.string.tip1, Toast.LENGTH_SHORT).show();
                return;
            }
            int score = new ZodiacMatch(name1, name2).matchScore();
            // Example: a score of 72 shows as "72%", with the description ZodiacMatch gives for 72
            // below it.
            scoreText.setText(score + "%");
            loveText.setText(ZodiacMatch.getScoreDescription(this, score));
            // Reached only after a filled pair is scored; an empty field returns earlier with the
            // tip1 toast and saves nothing.
            HistoryStore.saveRecord(this, name1, name2, score);
        });
    }

    @Override
    protected void onDestroy() {
        // The null checks and the reset to null let the release run once, even if onCreate stopped
        // before the helpers were made.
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
            // The back key takes the same route as the on-screen back button.
            interstitialHelper.navigateTo(SignificantActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
