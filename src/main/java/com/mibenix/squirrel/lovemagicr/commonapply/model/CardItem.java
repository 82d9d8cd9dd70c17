package com.mibenix.squirrel.lovemagicr.commonapply.model;

/** A card background offered by selectCard: a drawable resource. */
public class CardItem {
    private final int resId;

    public CardItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /** Only read for a card without a resource (resId -1); the built-in cards have no Uri. */
    public String getUri() {
        // Always null here, so callers must accept null.
        return null;
    }
}
