/*
 * Draws one line of text at a set position with its own paint. The text is shortened when it is
 * set, and draw shifts it sideways by a caller-given amount.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

public class TextDrawer {
	private Paint paint;
	private float positionX;
	private float positionY;
	private float paddingX;
	private int textSize;
	private int textColor;
	
	private String text;
	
	public TextDrawer() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Starts at 31 px so drawing works before any size is set.
		setTextSize(31);
	}
	
	public void setPosition(float x, float y){
		positionX = x;
		positionY = y;
	}
	
	public void setText(String text){
		this.text = text;
		truncateText();
	}
	
	/**
	 * Keeps the first 25 characters and adds "...": a 30-character title becomes 28 characters.
	 */
	private void truncateText(){
		if(!TextUtils.isEmpty(text)){
			if(text.length()>25) text = text.substring(0, 25)+"...";
		}
	}
	
	public void setTextSize(int size){
		textSize = size;
		paint.setTextSize(textSize);
	}
	
	public void setTextColor(int color){
		textColor = color;
		paint.setColor(textColor);
	}
	
	public void setPaddingX(float paddingX) {
		this.paddingX = paddingX;
	}
	
	public void setTypeface(Typeface typeface){
		paint.setTypeface(typeface);
	}
	
	/**
	 * save and restore keep the translation from leaking to later drawing; x ends at tempTransX +
	 * positionX + paddingX and y is the text baseline.
	 */
	public void draw(Canvas canvas, int tempTransX){
		canvas.save();
		// Draws nothing when the text is empty or the size is not positive.
		if(!TextUtils.isEmpty(text) && textSize>0){
			canvas.translate(tempTransX, 0);
			canvas.drawText(text, positionX+paddingX, positionY, paint);
		}
		canvas.restore();
	}
}
