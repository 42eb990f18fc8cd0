/*
 * Mutable holder for the text, gradient background, icon and text colour applied to a panel; each
 * setter returns this, so all values can be set in one chain.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class PanelStyle
{
    private String text = null;
    /**
     * Typed as GradientDrawable, so only gradient backgrounds can be stored, while the icon
     * accepts any Drawable.
     */
    private GradientDrawable background = null;
    private Drawable icon = null;
    /**
     * Stays -1 until setTextColor is called, so an unset colour reads back as -1.
     */
    private int textColor = -1;

    public PanelStyle setText(String text)
    {
        this.text = text;
        return this;
    }

    public PanelStyle setBackground(GradientDrawable gradient)
    {
        this.background = gradient;
        return this;
    }

    public PanelStyle setIcon(Drawable icon)
    {
        this.icon = icon;
        return this;
    }

    public PanelStyle setTextColor(int color)
    {
        textColor = color;
        return this;
    }

    public String getText()
    {
        return text;
    }

    public GradientDrawable getBackground()
    {
        return background;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public int getTextColor()
    {
        return textColor;
    }
}
