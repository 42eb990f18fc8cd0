/*
 * Text view for a tab name whose colour is chosen again on every change of focus, selection, size
 * or shader colours. Focus comes first and gives plain white text; a selected tab with a width and
 * a shader colour set draws a horizontal gradient across its width; any other state uses the
 * normal colour. vipColorInit sets which normal colour is used.
 */
package com.norlelor.video.app.epg.home.widget.tabhost;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * A tab's name: plain while the tab is neither focused nor selected, drawn with the start-to-end
 * shader colours while it is selected, white while focused; a VIP tab starts in its gold colour.
 */
public class TabNameView extends TextView {
    private static final int NORMAL_COLOR = 0xB3FFFFFF;
    private static final int VIP_COLOR = 0xFFE8C787;
    private int shaderStart;
    private int shaderEnd;
    /**
     * The colour for the state that is neither focused nor gradient-selected; vipColorInit
     * switches it.
     */
    private int normalColor = NORMAL_COLOR;
    /**
     * Set only through onFocusChange, which its owner has to call; View focus does not update it.
     */
    private boolean focused;

    public TabNameView(Context context) {
        super(context);
        setSingleLine(true);
        setTextColor(normalColor);
    }

    public void vipColorInit(Context context, boolean vip) {
        normalColor = vip ? VIP_COLOR : NORMAL_COLOR;
        setTextColor(normalColor);
    }

    /**
     * Two zero colours mean no gradient, so a selected tab then keeps the normal colour.
     */
    public void setTextShaderColor(int start, int end) {
        shaderStart = start;
        shaderEnd = end;
        updateShader();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateShader();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the view's width, so it is rebuilt when the size changes.
        updateShader();
    }

    private void updateShader() {
        if (focused) {
            getPaint().setShader(null);
            setTextColor(Color.WHITE);
        } else if (isSelected() && getWidth() > 0 && (shaderStart != 0 || shaderEnd != 0)) {
            // White gives the paint full alpha, so the gradient underneath is drawn opaque.
            setTextColor(Color.WHITE);
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, shaderStart, shaderEnd, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
            setTextColor(normalColor);
        }
        invalidate();
    }
}
