package com.mibenix.squirrel.lovemagicr.util;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * The twelve tropical signs by birth day and month (month 1-12). Sign indexes run 0 Aries ... 11 Pisces.
 */
public class ZodiacUtil {
    // Day of each month (Jan..Dec) on which a new sign begins; the sign beginning in month m is (m + 9) % 12.
    private static final int[] START_DAY = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    public static int getSignIndex(int day, int month) {
        // Month 1 with day 20 or later gives (1 + 9) % 12 = 10, Aquarius. Earlier days give 9,
        // Capricorn. A month outside 1 to 12 throws, and the day is not checked.
        return day >= START_DAY[month - 1] ? (month + 9) % 12 : (month + 8) % 12;
    }

    /** The date range of the sign of that day, e.g. "Mar 21 - Apr 19". */
    public static String getSignRange(int day, int month) {
        // Sign s begins in month (s + 2) % 12 + 1, so Aries gives month 3. End is the next month,
        // with 12 wrapping to 1. Capricorn gives "Dec 22 - Jan 19".
        int start = (getSignIndex(day, month) + 2) % 12 + 1;
        int end = start % 12 + 1;
        // Month names are the short names of the default locale.
        String[] months = new DateFormatSymbols(Locale.getDefault()).getShortMonths();
        return months[start - 1] + " " + START_DAY[start - 1] + " - " + months[end - 1] + " " + (START_DAY[end - 1] - 1);
    }
}
