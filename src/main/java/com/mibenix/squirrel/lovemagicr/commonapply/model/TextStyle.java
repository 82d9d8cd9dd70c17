package com.mibenix.squirrel.lovemagicr.commonapply.model;

/** Colour, font name and size of a text; the size is a fraction of the card's width. */
public class TextStyle {
    private int color;
    /**
     * A fraction of the card width, e.g. 0.05 for 54 px on a 1080 px card.
     */
    private float size;
    private String font;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void increaseSize(float step) {
        size += step;
    }

    // Stops before the size would reach zero.
    public void decreaseSize(float step) {
        // Example: with size 0.05 and step 0.02 it goes to about 0.03, then 0.01, and then stays
        // there.
        if (size > step) {
            size -= step;
        }
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
