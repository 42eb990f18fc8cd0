/*
 * Shows a verification code of up to six characters as six single-character cells, each with an
 * underline, plus a blinking cursor in the next empty cell. setText stores the code and calls
 * updateCursor, which fills the cells, colours the underlines of filled positions and moves the
 * cursor. The cursor move happens in two steps: the other cells stop at once, then after 200 ms a
 * main-thread runnable stops them again and starts the target cell blinking with blinkInterval.
 * startCursor only changes the interval and reruns the same update.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SMSInputCurorView extends RelativeLayout {
	
	private Context context;
	private SMSCusorTextView cursorText1;
	private SMSCusorTextView cursorText2;
	private SMSCusorTextView cursorText3;
	private SMSCusorTextView cursorText4;
	private SMSCusorTextView cursorText5;
	private SMSCusorTextView cursorText6;
	/**
	 * Matches the six cells; setText rejects longer text, and updateCursor has branches only for
	 * lengths 0 to 6.
	 */
	private int maxLength = 6; // 默认验证码最大长度
	/**
	 * Never null, because setText ignores null, so updateCursor can always call text.length().
	 */
	private String text = ""; //存放的验证码
	/**
	 * Handed to the cell that blinks. The delayed runnables read it when they run, so a
	 * startCursor call made before they fire changes the interval they use.
	 */
	private long blinkInterval = 650; //光标闪烁时间
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;

	private List<View> lineViews;
	
	public SMSInputCurorView(Context context){
		super(context);
		initView(context);
	}
	
	public SMSInputCurorView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SMSInputCurorView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		inflate(this.context, R.layout.epg_sms_input_cusor, this);
		cursorText1 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_1);
		cursorText2 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_2);
		cursorText3 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_3);
		cursorText4 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_4);
		cursorText5 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_5);
		cursorText6 = (SMSCusorTextView) findViewById(R.id.epg_txt_cursor_6);
		line1 = findViewById(R.id.epg_line_1);
		line2 = findViewById(R.id.epg_line_2);
		line3 = findViewById(R.id.epg_line_3);
		line4 = findViewById(R.id.epg_line_4);
		line5 = findViewById(R.id.epg_line_5);
		line6 = findViewById(R.id.epg_line_6);
		
		// Index i is the underline under cell i+1; updateLines relies on this order.
		lineViews = new ArrayList<View>();
		lineViews.add(line1);
		lineViews.add(line2);
		lineViews.add(line3);
		lineViews.add(line4);
		lineViews.add(line5);
		lineViews.add(line6);
	}
	
	/**
	 * 设置输入验证码
	 */
	public void setText(String text){
		// Null or over-long text is ignored, leaving the current code and display unchanged; a
		// seven-character string keeps the old text.
		if(text != null && text.length() <=maxLength){
			this.text = text;
			updateCursor();//移动光标
		}
	}
	/**
	 * 获得输入验证码
	 * @return text
	 */
	public String getText(){
		return this.text;
	}
	
	/**
	 * 移动光标
	 */
	public void startCursor(long blinkInterval){
		// Reruns the update so the cursor starts at the current position with the new interval,
		// for example at cell 1 when the code is empty.
		this.blinkInterval = blinkInterval;
		updateCursor();
	}
	/**
	 * Created on the thread that constructs the view, normally the main thread, so the delayed
	 * runnables below run there.
	 */
	Handler handler = new Handler();
	private void updateCursor(){
		// For a code of length n, cells 1 to n show its characters and the rest are cleared,
		// underlines 0 to n-1 are highlighted, and after 200 ms cell n+1 blinks. For example,
		// length 2 fills cells 1 and 2, highlights two lines and makes cell 3 blink.
		int length = this.text.length();
		if(length == 0){//0 position
			cursorText1.setText("");
			cursorText2.setText("");
			cursorText3.setText("");
			cursorText4.setText("");
			cursorText5.setText("");
			cursorText6.setText("");
			
			updateLines(-1);
			
			// The target cell is left alone here; its later startCursor calls stopCursor first, so
			// any earlier blinking is restarted cleanly.
			cursorText2.stopCursor();
			cursorText3.stopCursor();
			cursorText4.stopCursor();
			cursorText5.stopCursor();
			cursorText6.stopCursor();
			
			// Delayed runnables are never cancelled, so quick successive setText calls queue
			// several of them. They run in posting order, and each one stops the other cells
			// before starting its own, so the last one leaves only its cell blinking.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText2.stopCursor();
					cursorText3.stopCursor();
					cursorText4.stopCursor();
					cursorText5.stopCursor();
					cursorText6.stopCursor();
					cursorText1.startCursor(blinkInterval);
				}
			}, 200);
			
		}else if(length == 1){//cursor移至1
			cursorText1.setText(String.valueOf(this.text.charAt(0)));
			cursorText2.setText("");
			cursorText3.setText("");
			cursorText4.setText("");
			cursorText5.setText("");
			cursorText6.setText("");
			
			updateLines(0);
			
			cursorText1.stopCursor();
			cursorText3.stopCursor();
			cursorText4.stopCursor();
			cursorText5.stopCursor();
			cursorText6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText1.stopCursor();
					cursorText3.stopCursor();
					cursorText4.stopCursor();
					cursorText5.stopCursor();
					cursorText6.stopCursor();
					cursorText2.startCursor(blinkInterval);
				}
			}, 200);
			
		}else if(length == 2){//cursor移至2
			cursorText1.setText(String.valueOf(this.text.charAt(0)));
			cursorText2.setText(String.valueOf(this.text.charAt(1)));
			cursorText3.setText("");
			cursorText4.setText("");
			cursorText5.setText("");
			cursorText6.setText("");
			
			updateLines(1);
			
			cursorText1.stopCursor();
			cursorText2.stopCursor();
			cursorText4.stopCursor();
			cursorText5.stopCursor();
			cursorText6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText1.stopCursor();
					cursorText2.stopCursor();
					cursorText4.stopCursor();
					cursorText5.stopCursor();
					cursorText6.stopCursor();
					cursorText3.startCursor(blinkInterval);
				}
			}, 200);
			
		}else if(length == 3){//cursor移至3
			cursorText1.setText(String.valueOf(this.text.charAt(0)));
			cursorText2.setText(String.valueOf(this.text.charAt(1)));
			cursorText3.setText(String.valueOf(this.text.charAt(2)));
			cursorText4.setText("");
			cursorText5.setText("");
			cursorText6.setText("");
			
			updateLines(2);
			
			cursorText1.stopCursor();
			cursorText2.stopCursor();
			cursorText3.stopCursor();
			cursorText5.stopCursor();
			cursorText6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText1.stopCursor();
					cursorText2.stopCursor();
					cursorText3.stopCursor();
					cursorText5.stopCursor();
					cursorText6.stopCursor();
					cursorText4.startCursor(blinkInterval);
				}
			}, 200);
			
		}else if(length == 4){//cursor移至4
			cursorText1.setText(String.valueOf(this.text.charAt(0)));
			cursorText2.setText(String.valueOf(this.text.charAt(1)));
			cursorText3.setText(String.valueOf(this.text.charAt(2)));
			cursorText4.setText(String.valueOf(this.text.charAt(3)));
			cursorText5.setText("");
			cursorText6.setText("");
			
			updateLines(3);
			
			cursorText1.stopCursor();
			cursorText2.stopCursor();
			cursorText3.stopCursor();
			cursorText4.stopCursor();
			cursorText6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText1.stopCursor();
					cursorText2.stopCursor();
					cursorText3.stopCursor();
					cursorText4.stopCursor();
					cursorText6.stopCursor();
					cursorText5.startCursor(blinkInterval);
				}
			}, 200);
			
		}else if(length == 5){//cursor移至5
			cursorText1.setText(String.valueOf(this.text.charAt(0)));
			cursorText2.setText(String.valueOf(this.text.charAt(1)));
			cursorText3.setText(String.valueOf(this.text.charAt(2)));
			cursorText4.setText(String.valueOf(this.text.charAt(3)));
			cursorText5.setText(String.valueOf(this.text.charAt(4)));
			cursorText6.setText("");
			
			updateLines(4);
			
			cursorText1.stopCursor();
			cursorText2.stopCursor();
			cursorText3.stopCursor();
			cursorText4.stopCursor();
			cursorText5.stopCursor();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText1.stopCursor();
					cursorText2.stopCursor();
					cursorText3.stopCursor();
					cursorText4.stopCursor();
					cursorText5.stopCursor();
					cursorText6.startCursor(blinkInterval);
				}
			}, 200);
		}else if(length == 6){//cursor移至6
			cursorText1.setText(String.valueOf(this.text.charAt(0)));
			cursorText2.setText(String.valueOf(this.text.charAt(1)));
			cursorText3.setText(String.valueOf(this.text.charAt(2)));
			cursorText4.setText(String.valueOf(this.text.charAt(3)));
			cursorText5.setText(String.valueOf(this.text.charAt(4)));
			cursorText6.setText(String.valueOf(this.text.charAt(5)));
			
			updateLines(5);
			
			cursorText1.stopCursor();
			cursorText2.stopCursor();
			cursorText3.stopCursor();
			cursorText4.stopCursor();
			cursorText5.stopCursor();
			cursorText6.stopCursor();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					cursorText1.stopCursor();
					cursorText2.stopCursor();
					cursorText3.stopCursor();
					cursorText4.stopCursor();
					cursorText5.stopCursor();
					cursorText6.stopCursor();
				}
			}, 200);
		}
	}
	
	private void updateLines(int activeIndex) {
		int size = lineViews.size();
		View view = null;
		for(int i = 0; i < size; i++){
			view = lineViews.get(i);
			if(activeIndex == -1){
				view.setBackgroundColor(ResourceUtils.getColor2(R.color.keyboard_line));
			} else {
				if(i <= activeIndex){
					view.setBackgroundColor(ResourceUtils.getColor2(R.color.item_normal_focus_color));
				} else {
					view.setBackgroundColor(ResourceUtils.getColor2(R.color.keyboard_line));
				}
			}
		}
	}
}
