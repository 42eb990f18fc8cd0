/*
 * Keeps a text label and a drawable loaded by resource id, with an anti-aliased fill paint
 * prepared when the object is built.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class IconDrawable extends BaseDrawElement{
	private Context context;
	private String label;
	private Drawable drawable;
	private Paint paint;
	
	private Rect bounds = new Rect();
	private Rect tempRect = new Rect();
	
	public IconDrawable(Context context){
		super();
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Loads through the context passed to the constructor; each call replaces any drawable loaded
	 * before.
	 */
	public void setDrawableResource(int drawableRes) {
		Resources res = context.getResources();
		drawable = res.getDrawable(drawableRes);
	}

	public String getLabel() {
		return label;
	}
}
