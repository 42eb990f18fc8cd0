/*
 * Holds a tip's text with icon and button ids, set through chaining setters. The ids default to -1
 * and the text to null until set.
 */
package com.norlelor.video.app.player.ui.Tip;

public class TipTemplate {
    private int buttonId = -1;
    private int iconId = -1;
    private int reservedId = -1;
    private String text;

    public TipTemplate setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return this.text;
    }

    public TipTemplate setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public int getIconId() {
        return this.iconId;
    }

    public TipTemplate setButtonId(int buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public int getButtonId() {
        return this.buttonId;
    }
}
