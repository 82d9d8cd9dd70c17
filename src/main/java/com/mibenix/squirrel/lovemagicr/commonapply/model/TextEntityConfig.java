/*
 * Holds a text entity's text and style; both are null until set, and TextEntity reads them when it
 * measures and draws.
 */
package com.mibenix.squirrel.lovemagicr.commonapply.model;

/** The text of a TextEntity and its style. */
public class TextEntityConfig {
    private String text;
    private TextStyle style;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }
}
