/*
 * Runs a two-hand palm "scan": pressing a hand's PressView sweeps that hand's indicator down the
 * image, and a hold that completes marks the hand done, swaps its image and vibrates. Both hands
 * share the single scanAnimator, so only one scan can run at a time. Once both hands are done, a
 * ZodiacMatch score plus random noise is forced into 85–100. That score is counted up in scoreText
 * one fading step at a time, shown with its description and saved to HistoryStore. The back
 * button, the bottom button and the back key all leave for PalmPrintAActivity through the
 * interstitial helper.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.commonapply.PressView;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.util.HistoryStore;
import com.mibenix.squirrel.lovemagicr.util.ZodiacMatch;
import com.adsdk.core.BannerSize;

import java.util.ArrayList;
import java.util.List;

public class PalmPrintBActivity extends AppCompatActivity {
    String firstName;
    String secondName;
    PressView pressView1;
    PressView pressView2;
    ImageView indicator1;
    ImageView indicator2;
    TextView scoreText;
    TextView loveText;
    ImageView backgroundImage;
    TextView tipsText;
    TextView tipText1;
    TextView tipText2;
    private final String innerAdSlot = "win2Inner";
    private BannerAd bannerAd = null;
    /**
     * Each flag is set once its hand's hold completes and is never cleared here, so a finished
     * hand ignores later presses.
     */
    boolean firstDone;
    boolean secondDone;
    /**
     * This is the one scan in progress for either hand. While it is non-null no new scan starts;
     * the end listener and the cancel paths set it back to null.
     */
    ObjectAnimator scanAnimator;
    private final String interstitialAdSlot = "win2Int";
    private InterstitialAdHelper interstitialHelper = null;
    /**
     * This is the sweep length in ms. The press listeners get scanDuration - 500 = 2000 ms as
     * their hold time, so a completed hold fires while the 2500 ms sweep is still running.
     */
    long scanDuration = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_printb);
        initViews();
    }

    private void initViews() {
        // On API 23 and up, only the permissions not yet granted are collected and requested in
        // one call; older releases ask for nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.VIBRATE};
            List<String> mPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                int granted = ContextCompat.checkSelfPermission(this, permission);
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
            if (!mPermissionList.isEmpty()) {
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 100);
            }
        }
        // The activity expects to be started with both names in its intent extras.
        firstName = getIntent().getExtras().getString("name1");
        secondName = getIntent().getExtras().getString("name2");

        interstitialHelper = new InterstitialAdHelper(this, interstitialAdSlot);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), innerAdSlot, BannerSize.MEDIUM);
        pressView1 = findViewById(R.id.iv1);
        pressView2 = findViewById(R.id.iv2);
        indicator1 = findViewById(R.id.smb1);
        indicator2 = findViewById(R.id.smb2);
        scoreText = findViewById(R.id.score);
        loveText = findViewById(R.id.love_text);
        backgroundImage = findViewById(R.id.ivbg);
        tipsText = findViewById(R.id.tips);
        tipText1 = findViewById(R.id.tips1);
        tipText2 = findViewById(R.id.tips2);

        ((TextView) findViewById(R.id.tv1)).setText(firstName);
        ((TextView) findViewById(R.id.tv2)).setText(secondName);

        // The digital font is applied only to the score digits.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/dsdigib.ttf");
        scoreText.setTypeface(tf);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialHelper.navigateTo(PalmPrintAActivity.class, true);
            }
        });

        pressView1.setPressListener(new PressView.PressListener() {
            @Override
            public void onPressDown() {
                // A scan already running for either hand blocks a new one, so the hands are
                // scanned one after the other.
                if (scanAnimator != null) {
                    return;
                }
                // A hand that is already done starts no second scan.
                if (!firstDone) {
                    startScan(pressView1, indicator1);
                }
            }

            @Override
            public void onPressUp() {
                // PressView calls this after the hold time passed below, while this hand's scan is
                // still running; a hold that started no scan for this hand counts for nothing.
                if (scanAnimator == null || scanAnimator.getTarget() != indicator1) {
                    return;
                }
                firstDone = true;
                tipText1.setVisibility(View.VISIBLE);
                onPressed(pressView1);
            }

            @Override
            public void onPressCancel() {
                // Cancelling runs the listener's cancel callback, which hides the indicator. The
                // field is cleared so that the next press can start a fresh scan.
                if (scanAnimator != null && scanAnimator.isRunning()) {
                    scanAnimator.cancel();
                    scanAnimator = null;
                }
                // The text switches to the cancel message only when a tip such as "scanning" is
                // showing. The message is cleared after 1200 ms by tipsHandler, unless a new
                // scan's start removes that pending clear first.
                if (!TextUtils.isEmpty(tipsText.getText())) {
                    tipsText.setText(getResources().getString(R.string.scan_cancel));
                    tipsHandler.sendEmptyMessageDelayed(0, 1200);
                }
            }
        }, scanDuration - 500);

        // This listener mirrors the first hand's, using pressView2, indicator2 and secondDone.
        pressView2.setPressListener(new PressView.PressListener() {
            @Override
            public void onPressDown() {
                if (scanAnimator != null) {
                    return;
                }
                if (!secondDone) {
                    startScan(pressView2, indicator2);
                }
            }

            @Override
            public void onPressUp() {
                // A release counts only if the running scan is this hand's indicator.
                if (scanAnimator == null || scanAnimator.getTarget() != indicator2) {
                    return;
                }
                secondDone = true;
                tipText2.setVisibility(View.VISIBLE);
                onPressed(pressView2);
            }

            @Override
            public void onPressCancel() {
                if (scanAnimator != null && scanAnimator.isRunning()) {
                    scanAnimator.cancel();
                    scanAnimator = null;
                }
                if (!TextUtils.isEmpty(tipsText.getText())) {
                    tipsText.setText(getResources().getString(R.string.scan_cancel));
                    tipsHandler.sendEmptyMessageDelayed(0, 1200);
                }
            }
        }, scanDuration - 500);

        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialHelper.navigateTo(PalmPrintAActivity.class, true);
            }
        });
    }


    /**
     * Clears the tip, shows a random palm image and vibrates for 600 ms. The score is computed
     * only on the call that finds both hands done.
     */
    @SuppressLint("WrongConstant")
    private void onPressed(ImageView view) {
        tipsText.setText("");
        view.setImageResource(randomPalmImage());
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(600);
        if (firstDone && secondDone) {
            ZodiacMatch match = new ZodiacMatch(firstName, secondName);
            int score = match.matchScore();
            // The base score gets 0–9 added. For example, 80+7=87 is kept as is. 70+3=73 is below
            // 85, so it is replaced by a fresh 85–94. 98+5=103 is capped at 100. The final score
            // therefore always lies between 85 and 100.
            int randomScore = (int) Math.floor(Math.random() * 10);
            score = score + randomScore;
            if (score < 85) {
                score = (int) Math.floor(Math.random() * 10) + 85;
            }
            if (score > 100) {
                score = 100;
            }
            backgroundImage.setVisibility(View.VISIBLE);
            animateScore(0, score);
            // The record is saved right away, before the count-up animation finishes.
            HistoryStore.saveRecord(this, firstName, secondName, score);
        }


    }


    /**
     * Shows current%, fades it out, and from the fade's end listener calls itself with current+1;
     * it stops once current exceeds target. For target 90, values 0–80 take 50 ms each, 81–85 take
     * 200 ms, 86–88 take 400 ms, and 89–90 take 1100 ms.
     */
    private void animateScore(final int current, final int target) {
        if (current <= target) {
            scoreText.setText(current + "%");
            Animation alphaAnimation = new AlphaAnimation(1f, 0f);
            // the count slows down as it nears the target
            if (current > target - 2) {
                alphaAnimation.setDuration(1100);
            } else if (current > target - 5) {
                alphaAnimation.setDuration(400);
            } else if (current > target - 10) {
                alphaAnimation.setDuration(200);
            } else {
                alphaAnimation.setDuration(50);
            }
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // On the final value, the score description is faded in over 2 s and scoreText
                    // is kept visible.
                    if (current == target) {
                        loveText.setText(ZodiacMatch.getScoreDescription(PalmPrintBActivity.this, target).toUpperCase());
                        Animation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(2000);
                        loveText.setVisibility(View.VISIBLE);
                        loveText.startAnimation(fadeIn);
                        scoreText.setVisibility(View.VISIBLE);
                    }
                    // After the final value this call gets current > target and does nothing,
                    // which ends the chain.
                    animateScore(current + 1, target);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            scoreText.startAnimation(alphaAnimation);
        }
    }

    /**
     * Picks one of the two palm drawables with roughly even odds.
     */
    private int randomPalmImage() {
        if (Math.random() > 0.5) {
            return R.drawable.zw1;
        }
        return R.drawable.zw2;
    }

    private void startScan(final ImageView view, final ImageView scan) {
        // The sweep runs over the pressed view's layout bounds with a 10 px inset. For example,
        // top 200 and bottom 600 give translationY 210 to 590, traversed linearly over 2500 ms.
        scanAnimator = ObjectAnimator.ofFloat(scan, "translationY", view.getTop() + 10, view.getBottom() - 10);
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Removing the pending clear stops an earlier cancel message's timer from wiping
                // the new "scanning" tip.
                tipsHandler.removeCallbacksAndMessages(null);
                tipsText.setText(getResources().getString(R.string.scanning));
                scan.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scan.setVisibility(View.INVISIBLE);
                // Clearing the field here lets the next press start a scan once the sweep has
                // finished.
                scanAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                scan.setVisibility(View.INVISIBLE);
            }
        });
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setDuration(scanDuration);
        scanAnimator.start();
    }

    /**
     * Every message it receives simply empties the tip text. It is used for the delayed clear
     * after a cancel.
     */
    Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipsText.setText("");
        }
    };

    @Override
    protected void onDestroy() {
        // The scan and any pending tip clear are stopped so that no callback touches the views
        // after destruction.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        tipsHandler.removeCallbacksAndMessages(null);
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
        // The back key is routed through the interstitial helper instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialHelper.navigateTo(PalmPrintAActivity.class, true);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
