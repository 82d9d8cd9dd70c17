/*
 * Serves as both steps of a birth-date picker: position 1 asks for the first person's date and
 * position 2 for the second's. Tapping a day or scrolling a month updates the shared calendar and
 * shows the zodiac sign image, name and date range for that day. On step 1 the button relaunches
 * this activity with position 2 and sign1. On step 2 it opens PiscesCActivity with both names and
 * both signs. Back from step 2 reopens step 1, and back from step 1 returns to PiscesAActivity.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.util.ZodiacMatch;
import com.mibenix.squirrel.lovemagicr.util.ZodiacUtil;
import com.adsdk.core.BannerSize;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PiscesBActivity extends AppCompatActivity {
    String firstName;
    String secondName;
    /**
     * Defaults to 1 when the intent carries no position, which is how step 1 is reached.
     */
    int position;
    private TextView titleText;
    private TextView subTitleText;
    private ImageView signImage;
    CompactCalendarView calendarView;
    private TextView monthText;
    Button startButton;
    /**
     * Holds the currently selected date, starting at today. Only its day and month feed the sign
     * lookups.
     */
    Calendar calendar;
    /**
     * On step 1 it is computed when the button is clicked; on step 2 it is read from the intent so
     * that it can be forwarded.
     */
    int firstSign;
    int secondSign;
    private final String innerAdSlot = "xing2Inner";
    private BannerAd bannerAd = null;
    private final String interstitialAdSlot = "xing2Int";
    private InterstitialAdHelper interstitialHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piscesb);
        initViews();
    }

    private void initViews() {
        interstitialHelper = new InterstitialAdHelper(this, interstitialAdSlot);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), innerAdSlot, BannerSize.MEDIUM);
        firstName = getIntent().getStringExtra("name1");
        secondName = getIntent().getStringExtra("name2");
        position = getIntent().getIntExtra("position", 1);

        titleText = findViewById(R.id.title1);
        subTitleText = findViewById(R.id.sub_title);
        signImage = findViewById(R.id.sign);
        monthText = findViewById(R.id.month);
        calendarView = findViewById(R.id.compactcalendar_view);
        startButton = findViewById(R.id.bt);

        TextView title = findViewById(R.id.title);

        if (position == 1) {
            title.setText(getResources().getString(R.string.birth_date, firstName));
        } else {
            firstSign = getIntent().getExtras().getInt("sign1");
            title.setText(getResources().getString(R.string.birth_date, secondName));
            // On step 2 the button label changes to the start text.
            startButton.setText(getResources().getString(R.string.start));
        }
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; for example, 15 March is looked up as
        // getSignIndex(15, 3).
        signImage.setImageResource(ZodiacMatch.getSignImage(ZodiacUtil.getSignIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1)));
        titleText.setText(ZodiacMatch.getSignName(this, ZodiacUtil.getSignIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1)));
        subTitleText.setText(ZodiacUtil.getSignRange(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1));
        updateMonthText(calendar.getTime());

        findViewById(R.id.back).setOnClickListener((v) -> onBackClick(v));

        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                updateSignForDate(dateClicked);
            }

            @Override
            public void onMonthScroll(Date firstDateOfNewMonth) {
                // A month scroll selects the first day of the new month, so the sign shown is day
                // 1's.
                updateSignForDate(firstDateOfNewMonth);
                updateMonthText(firstDateOfNewMonth);
            }
        });
        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putString("name1", firstName);
                bundle.putString("name2", secondName);
                // The sign is taken from the calendar at click time, which is either the last date
                // picked or today.
                if (position == 1) {
                    intent = new Intent(PiscesBActivity.this, PiscesBActivity.class);
                    firstSign = ZodiacUtil.getSignIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1);
                    bundle.putInt("position", 2);
                    bundle.putInt("sign1", firstSign);
                } else {
                    intent = new Intent(PiscesBActivity.this, PiscesCActivity.class);
                    secondSign = ZodiacUtil.getSignIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1);
                    bundle.putInt("sign1", firstSign);
                    bundle.putInt("sign2", secondSign);
                }
                intent.putExtras(bundle);
                interstitialHelper.navigateTo(intent, true);
            }
        });
    }

    /**
     * The year is overwritten with a fixed value; the sign lookups read only the day and month.
     */
    public void setCalendarDate(Date date) {
        calendar.setTime(date);
        calendar.set(Calendar.YEAR, 2018);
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
            navigateBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBackClick(View view) {
        navigateBack();
    }

    private void navigateBack() {
        if (position == 1) {
            interstitialHelper.navigateTo(PiscesAActivity.class, true);
        } else {
            // Step 1 is relaunched with the names only, so its position defaults to 1 and no sign
            // carries over.
            Intent intent = new Intent(PiscesBActivity.this, PiscesBActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name1", firstName);
            bundle.putString("name2", secondName);
            intent.putExtras(bundle);
            interstitialHelper.navigateTo(intent, true);
        }
    }

    private void updateSignForDate(Date date) {
        setCalendarDate(date);
        signImage.setImageResource(ZodiacMatch.getSignImage(ZodiacUtil.getSignIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1)));
        titleText.setText(ZodiacMatch.getSignName(PiscesBActivity.this, ZodiacUtil.getSignIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1)));
        subTitleText.setText(ZodiacUtil.getSignRange(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1));
    }

    private void updateMonthText(Date date) {
        // Formats the full month name in the device locale, for example "March" in an English
        // locale.
        SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM", Locale.getDefault());
        monthText.setText(dateFormatForMonth.format(date.getTime()));
    }
}
