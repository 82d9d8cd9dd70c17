package com.mibenix.squirrel.lovemagicr.util;

import android.content.Context;

import com.mibenix.squirrel.lovemagicr.R;

/**
 * Match scores: by names (matchScore) or by signs (computeScore). Sign indexes run 0 Aries ... 11 Pisces.
 */
public class ZodiacMatch {
    /**
     * Both arrays are indexed by sign 0 to 11 in the same order. An index outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] SIGN_IMAGES = {R.drawable.sign_aries, R.drawable.sign_taurus, R.drawable.sign_gemini,
            R.drawable.sign_cancer, R.drawable.sign_leo, R.drawable.sign_virgo, R.drawable.sign_libra, R.drawable.sign_scorpio,
            R.drawable.sign_sagittarius, R.drawable.sign_capricorn, R.drawable.sign_aquarius, R.drawable.sign_pisces};
    private static final int[] SIGN_ICONS = {R.drawable.icon_aries, R.drawable.icon_taurus, R.drawable.icon_gemini,
            R.drawable.icon_cancer, R.drawable.icon_leo, R.drawable.icon_virgo, R.drawable.icon_libra, R.drawable.icon_scorpio,
            R.drawable.icon_sagittarius, R.drawable.icon_capricorn, R.drawable.icon_aquarius, R.drawable.icon_pisces};

    private final String name1;
    private final String name2;

    public ZodiacMatch(String name1, String name2) {
        // Trimming and lower-casing make " Ann" and "ann" score alike.
        this.name1 = name1.trim().toLowerCase();
        this.name2 = name2.trim().toLowerCase();
    }

    /** 0 to 100, the same for the same two names in either order. */
    public int matchScore() {
        // The sum makes the order of the names irrelevant. The mask drops the sign bit, so an
        // overflowing sum still gives 0 to 100. For example, a sum of 205 gives 205 % 101 = 3.
        return ((name1.hashCode() + name2.hashCode()) & 0x7fffffff) % 101;
    }

    public static String getSignName(Context context, int sign) {
        return context.getResources().getStringArray(R.array.sign_names)[sign];
    }

    public static int getSignImage(int sign) {
        return SIGN_IMAGES[sign];
    }

    public static int getSignIconRes(int sign) {
        return SIGN_ICONS[sign];
    }

    /** By element (sign % 4: fire, earth, air, water): same element 95, fire-air or earth-water 80, else 50. */
    public static int computeScore(int sign1, int sign2) {
        // Aries 0 and Leo 4 both give 0, so 95. Taurus 1 and Cancer 3 have the same parity, so 80.
        // Aries 0 and Taurus 1 give 50.
        int e1 = sign1 % 4, e2 = sign2 % 4;
        return e1 == e2 ? 95 : e1 % 2 == e2 % 2 ? 80 : 50;
    }

    /** Bands: below 60, 60s, 70s, 80s, 90 and up. */
    public static String getScoreDescription(Context context, int score) {
        String[] words = context.getResources().getStringArray(R.array.score_descriptions);
        // 65 gives index 1, 85 gives 3, and 100 gives 5, which is clamped to the last entry.
        // Scores below 60, including negatives, give 0.
        return words[score < 60 ? 0 : Math.min(words.length - 1, (score - 50) / 10)];
    }
}
