package com.mibenix.squirrel.lovemagicr.commonapply.model;

import com.mibenix.squirrel.lovemagicr.R;

/** The card backgrounds offered in the card editor's card list. */
public class StickerIds {
    /**
     * Public and not final, so any code can replace or change the array.
     */
    public static int[] ids = {R.drawable.card1, R.drawable.card2, R.drawable.card3, R.drawable.card4};
}
