/*
 * Draws a blinking vertical cursor centred in a text view while its text is empty. startCursor
 * starts a background HandlerThread whose handler invalidates the view every blinkInterval ms
 * while running is true. Each onDraw then flips the cursor between visible and hidden. stopCursor
 * ends the thread and redraws once so the cursor is hidden, and detaching from the window stops it
 * too.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class SMSCusorTextView extends TextView {

	private boolean running = false; // 是否启动闪烁
	/**
	 * Flipped on each draw while running; it decides whether the next draw shows or hides the
	 * cursor.
	 */
	private boolean cursorVisible = false;//光标状态
	private HandlerThread handlerThread = null;
	private CursorHandler cursorHandler = null;//绘制光标
	private Drawable cursorDrawable = null;//光标drawable
	private int cursorColor;
	private int cursorWidth = ResourceUtils.scalePx(3);
	
	public SMSCusorTextView(Context context) {
		super(context);
		initCursorColor();
	}

	public SMSCusorTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initCursorColor();
	}

	public SMSCusorTextView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCursorColor();
	}
	
	private void initCursorColor() {
		cursorColor = Color.parseColor("#1DEA16");
	}
	
	/**
	 * 开启光标
	 * @param blinkInterval 闪烁间隔(毫秒)
	 */
	public void startCursor(long blinkInterval){
		// Stopping first means a repeated call never leaves an older thread and handler running.
		stopCursor();
		running = true;
		// create new thread
		this.handlerThread = new HandlerThread("" + getId());
		// Each start gets its own thread; message 0 sent with no delay triggers the first redraw
		// at once.
		this.handlerThread.start();
		//create new handler
		this.cursorHandler = new CursorHandler(this.handlerThread.getLooper(), this, blinkInterval);
		//start cursor
		this.cursorHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 关闭光标
	 */
	public void stopCursor(){		
		if(cursorHandler != null){
			// Removing the pending message 0 ends the repeat loop, because handleMessage is the
			// only place that re-sends it.
			cursorHandler.removeMessages(0);
			cursorHandler = null;
		}
		
		if(this.handlerThread != null){
			this.handlerThread.quit();
			this.handlerThread.interrupt();
			this.handlerThread = null;
		}
		running = false;
		// postInvalidate can be called from any thread; the redraw after running becomes false
		// sets alpha 0, hiding the cursor.
		this.postInvalidate();
	}
	
	/**
	 *   是否正在闪烁
	 */
	public boolean isRunning() {
		return running;
	}
	
	private void resetState() {
		this.running = false;
		this.cursorVisible = false;
		this.handlerThread = null;
		// Clearing cursorDrawable makes the next draw rebuild it with the current height and
		// cursorColor.
		this.cursorDrawable = null;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		stopCursor();
        resetState();
        super.onDetachedFromWindow();
    }
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCursor(canvas);
	}
	
	private void drawCursor(Canvas canvas){
		if(getText().toString().isEmpty()){
			// The drawable is built once, on the first draw with empty text, using the height at
			// that time: a height of 80 gives bounds from y 10 to y 70. Later setCursorColor calls
			// do not change it until resetState clears it.
			if(this.cursorDrawable == null){
				this.cursorDrawable = new ColorDrawable(cursorColor);
				this.cursorDrawable.setBounds(0, getHeight()/8, cursorWidth, getHeight()-getHeight()/8);
			}
			
			// While running, the alpha alternates on each draw, starting visible; when not running
			// it is always 0.
			if(running && !this.cursorVisible){
				this.cursorDrawable.setAlpha(255);
				this.cursorVisible = true;
			}else{
				this.cursorDrawable.setAlpha(0);
				this.cursorVisible = false;
			}
			
			// The integer division happens before conversion to float: a width of 100 and a cursor
			// width of 3 give 97/2 = 48.
			float tx = (getWidth()-cursorWidth)/2;//居中绘制光标
			canvas.save();
			canvas.translate(tx, 0);
			this.cursorDrawable.draw(canvas);
			canvas.restore();
		}
	}
	
	public int getCursorColor(){
		return this.cursorColor;
	}
	
	public void setCursorColor(int color){
		this.cursorColor = color;
	}
	
	private static class CursorHandler extends Handler{
		/**
		 * A weak reference, so pending messages on the handler thread do not keep the view
		 * reachable; once it has been collected the loop stops.
		 */
		private WeakReference<SMSCusorTextView> viewRef;
		private long delayMillis;
		
		public CursorHandler(Looper looper, SMSCusorTextView view, long delayMillis){
			super(looper);//循环处理消息
			viewRef = new WeakReference<SMSCusorTextView>(view);
			this.delayMillis = delayMillis;
		}
		
		@Override
		public void handleMessage(Message msg){
			SMSCusorTextView view = viewRef.get();
			if(view == null){
				return;
			}
			
			// Re-sending only while running is what ends the loop after stopCursor.
			if(view.isRunning()){
				view.postInvalidate();//重绘
				//发送信息取决于view的running
				sendEmptyMessageDelayed(0, this.delayMillis);
			}
		}
	}
}
