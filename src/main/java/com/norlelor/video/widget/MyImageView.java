/*
 * Acts as a tile whose "image" is the background of a full-size child view, so it draws above the
 * tile's own background. setBackground is routed to setBackgroundDrawable so that both background
 * setters behave the same.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyImageView  extends RelativeLayout{
    View backgroundView;

    public MyImageView(Context context) {
        this(context,null);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundView=new View(context);
        addView(backgroundView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Sets the overlay child's background rather than the layout's, leaving room for a separate
     * background beneath it.
     */
    public void setImageResource(int resId)
    {
        backgroundView.setBackgroundResource(resId);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }
}
