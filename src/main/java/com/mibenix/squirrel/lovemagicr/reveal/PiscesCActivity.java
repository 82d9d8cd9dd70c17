/*
 * Shows a zodiac pairing result. It reads two names and two sign indexes from the launching
 * intent, shows them with their sign icons, and gets a score from ZodiacMatch. The score is
 * clamped into 60–100 and saved to HistoryStore. It is then counted up from 0 by a chain of
 * fade-out animations, where each animation's end callback starts the next step. When the count
 * reaches the score, the description and the next button appear. Next leads to PiscesAActivity;
 * the back button and back key lead to PiscesBActivity.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.mibenix.squirrel.lovemagicr.util.ZodiacMatch;
import com.adsdk.core.BannerSize;

/**
 * 占卜匹配结果界面 - 显示星座匹配结果，点击按钮跳转到PiscesA
 */
public class PiscesCActivity extends AppCompatActivity {

    private final String bannerAdSlot = "xing3Inner";
    /**
     * Created in setupViews and destroyed, then set back to null, in onDestroy.
     */
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "xing3Int";
    /**
     * Every move away from this screen goes through this helper, with true as the second argument.
     */
    private InterstitialAdHelper adNavigator = null;

    /**
     * Shown and saved value; setupViews keeps it within 60..100.
     */
    int score; //评分
    String name1;
    String name2;
    /**
     * Sign indexes from the extras, used for the icon, name and score lookups.
     */
    int sign1;
    int sign2;
    TextView loveText;
    TextView scoreText;
    Button nextButton;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void setupViews() {
        adNavigator = new InterstitialAdHelper(this, interstitialAdSlot);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerAdSlot, BannerSize.MEDIUM);

        name1 = getIntent().getStringExtra("name1");
        name2 = getIntent().getStringExtra("name2");
        // Bundle.getInt returns 0 when a key is absent, so a missing sign is treated as index 0.
        sign1 = getIntent().getExtras().getInt("sign1");
        sign2 = getIntent().getExtras().getInt("sign2");
        
        loveText = findViewById(R.id.love_text);
        scoreText = findViewById(R.id.score);
        nextButton = findViewById(R.id.bt);
        ((TextView) findViewById(R.id.tv1)).setText(name1);
        ((TextView) findViewById(R.id.tv2)).setText(name2);
        ((ImageView) findViewById(R.id.iv1)).setImageResource(ZodiacMatch.getSignIconRes(sign1));
        ((ImageView) findViewById(R.id.iv2)).setImageResource(ZodiacMatch.getSignIconRes(sign2));

        // Typeface.createFromAsset throws at runtime if this asset path is not packaged.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/dsdigib.ttf");
        scoreText.setTypeface(fontFace);

        // 计算评分
        score = ZodiacMatch.computeScore(sign1, sign2);

        // 特殊处理：低于60分显示60-69分
        if (score < 60) {
            // Math.random is in [0, 1), so floor(r * 10) is 0..9 and the score lands in 60..69;
            // for example, r = 0.57 gives 65.
            double randomValue = Math.random();
            score = 60 + (int) Math.floor(randomValue * 10);
        }

        // 高于100分显示100分
        if (score > 100) {
            // For example, a computed 112 is shown as 100.
            score = 100;
        }

        // 开始动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the score field when the task fires, after both clamps have been applied.
                animateScore(0, score);
            }
        }, 300);

        // 保存记录
        HistoryStore.saveRecord(this, name1, name2, score);

        // 设置点击监听
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        nextButton.setOnClickListener(this::onNextClick);
    }

    // 分数动画
    private void animateScore(final int current, final int target) {
        // Stops the chain once current passes target; the last call, with target + 1, ends here.
        if (current <= target) {
            scoreText.setText(current + "%");

            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            long duration;

            // The count slows down near the score: nearest range first; steps before that take 50 ms.
            if (current > target - 2) {
                // For target 75: steps 74–75 take 1100 ms each, 71–73 take 400 ms, 66–70 take 200
                // ms and 0–65 take 50 ms, about 7.7 s in total.
                duration = 1100;
            } else if (current > target - 5) {
                duration = 400;
            } else if (current > target - 10) {
                duration = 200;
            } else {
                duration = 50;
            }

            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the final number reveals the text; the chain call below still runs and
                    // then ends at the guard.
                    if (current == target) {
                        String sign1Name = ZodiacMatch.getSignName(PiscesCActivity.this, sign1);
                        String sign2Name = ZodiacMatch.getSignName(PiscesCActivity.this, sign2);
                        
                        // Produces "SIGN1 & SIGN2 : DESCRIPTION", all in upper case.
                        String message = sign1Name + " & " + sign2Name + " : ";
                        loveText.setText(message.toUpperCase() + ZodiacMatch.getScoreDescription(
                                PiscesCActivity.this, target).toUpperCase());
                        loveText.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        
                        // This fades the text in over 2 s.
                        Animation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
                        fadeAnimation.setDuration(2000);
                        loveText.startAnimation(fadeAnimation);
                    }
                    animateScore(current + 1, target);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Without fillAfter the view returns to full opacity after each fade, so the next
            // number shows at once.
            scoreText.startAnimation(animation);
        }
    }

    // 点击按钮跳转到PiscesA
    private void onNextClick(View view) {
        // Goes to PiscesAActivity through the interstitial helper.
        adNavigator.navigateTo(PiscesAActivity.class, true);
    }

    // 跳转到PiscesB
    private void openPiscesB() {
        // Carries the names, the first sign and position 2; sign2 and the score are not passed on.
        Bundle bundle = new Bundle();
        bundle.putString("name1", name1);
        bundle.putString("name2", name2);
        bundle.putInt("position", 2);
        bundle.putInt("sign1", sign1);
        Intent intent = new Intent(this, PiscesBActivity.class);
        intent.putExtras(bundle);
        adNavigator.navigateTo(intent, true);
    }

    // 返回按钮
    private void onBackClick(View view) {
        // Takes the same path as the back key.
        openPiscesB();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews looks up views.
        setContentView(R.layout.activity_piscesc);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Null checks let teardown skip objects that were never created.
        if (adNavigator != null) {
            adNavigator.destroy();
            adNavigator = null;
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
            // The back key goes to PiscesB and does not reach super.onKeyDown.
            openPiscesB();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
