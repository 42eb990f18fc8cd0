/*
 * Tip badge: a FrameLayout that inflates a layout holding a TextView with id marquee, gives itself
 * the tip background and padding, and forwards text, text size, color, selection and visibility
 * setters to that inner view.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.R;

public class MarqueeTextViewWithNoGlitch extends FrameLayout {

	private TextView marqueeView;
	
	public MarqueeTextViewWithNoGlitch(Context context) {
		this(context, null);
	}
	
	public MarqueeTextViewWithNoGlitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MarqueeTextViewWithNoGlitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout is inflated into this view before init, so init can find the marquee
		// TextView.
		inflate(context,R.layout.no_glitch_layout,this);
		init(context);
	}
	
	public void init(Context context){
		marqueeView = (TextView) findViewById(R.id.marquee);
		// Padding is applied as left 14dp, top 2dp, right 9dp and bottom 2dp, following
		// setPadding's left, top, right, bottom order.
		int ph_normal = getResources()
	            .getDimensionPixelSize(R.dimen.dimen_14dp);
		int ph_left = getResources()
	            .getDimensionPixelSize(R.dimen.dimen_9dp);
		int pv_top = getResources()
	            .getDimensionPixelSize(R.dimen.dimen_2dp);
		int pv_bottom = getResources()
	            .getDimensionPixelSize(R.dimen.dimen_2dp);
        
        // setBackground exists from API level 16; older devices use setBackgroundDrawable for the
        // same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	setBackgroundDrawable(getResources().getDrawable(R.drawable.share_top_actionbar_tip_bg));
        } else {
        	setBackground(getResources().getDrawable(R.drawable.share_top_actionbar_tip_bg));
        }
        setPadding(ph_normal,pv_top,ph_left,pv_bottom);
	}
	
	public void setMarqueeSelected(boolean isSelected){
		// A TextView set to ellipsize as marquee scrolls only while selected, so this is how
		// callers start or stop the scrolling.
		marqueeView.setSelected(isSelected);
	}
	
	public TextView findMarqueeTextView(){
		// Gives callers the inner TextView for settings that have no forwarding method here.
		return marqueeView;
	}
	
	public void setMarqueeText(CharSequence text){
		marqueeView.setText(text);
	}
	
	public void setMarqueeTextSize(int size){
		// The size is taken as raw pixels, not scaled pixels.
		marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
	}
	
	public void setMarqueeTextColor(int color){
		marqueeView.setTextColor(color);
	}
	
	public void setMarqueeVisibility(int visibility){
		marqueeView.setVisibility(visibility);
	}
}
