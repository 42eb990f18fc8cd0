/*
 * SurfaceView that plays a list of named bitmaps on its own thread, drawing each stretched to the
 * view followed by a per-frame pause, and ending on the static day_<freeDays> image. Callers set
 * the resource names, the pause array and freeDays, then call start(); the thread runs drawFrame
 * until running is cleared by the last frame, stop(), reStart(), Back or surface destruction.
 * FrameListener callbacks run on that drawing thread, not the UI thread.
 */
package com.norlelor.video.app.epg.home.newuser.freead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class FreeAdAnimation extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private boolean running = true;
    private boolean finished = false;
    private SurfaceHolder holder;
    private Canvas canvas;
    private Bitmap currentBitmap;
    private int frameIndex;
    int freeDays = 0;

    private FrameListener frameListener;

    private String[] bitmapResourceIds;
    private int[] frameGapTimes;

    public interface FrameListener {
        void onStart();

        void onEnd();
    }

    @SuppressWarnings("WeakerAccess")
    public FreeAdAnimation(Context context) {
        this(context, null);
    }

    public FreeAdAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeAdAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        holder = this.getHolder();
        holder.addCallback(this);
        // Placed above the window with a translucent format so pixels cleared in drawFrame show
        // what lies beneath.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed..");
        running = false;
        try {
            // Pauses 50 ms on the calling thread before marking the view finished; once finished,
            // start() no longer spawns a thread.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finished = true;
    }


    private void drawFrame() {

        if (bitmapResourceIds == null) {
            Log.e(TAG, "the bitmapsrcIDs is null");
            running = false;
            return;
        }

        canvas = holder.lockCanvas();
        try {
            if (holder != null && canvas != null) {

                // Clears to transparent so the previous frame does not show through a bitmap with
                // transparent areas.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // The last index draws the static day image instead of its listed bitmap and ends
                // the loop. With three names and pauses {a, b, c}: name 0 then pause a, name 1
                // then pause b, then the day image, pause c, and onEnd.
                if (frameIndex == bitmapResourceIds.length - 1) {
                    BitmapDrawable defaultDrawable =
                            (BitmapDrawable) ResourceUtils.getDrawableByName("day_" + freeDays);
                    if (defaultDrawable == null) {
                        currentBitmap = null;
                    } else {
                        currentBitmap = defaultDrawable.getBitmap();
                    }
                    running = false;

                } else {
                    currentBitmap = ResourceHelper.getInstance().getResourceBitmap(bitmapResourceIds[frameIndex]);
                }

                if (currentBitmap != null) {
                    BitmapDrawable bitmapDrawable =
                            new BitmapDrawable(AppRuntimeEnv.get().getApplicationContext()
                                    .getResources(), currentBitmap);
                    bitmapDrawable.setBounds(0, 0, getWidth(), getHeight());
                    bitmapDrawable.draw(canvas);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Advanced in finally so a failed load still moves on; run() relies on this to read
            // the pause of the frame just drawn at frameIndex - 1.
            frameIndex++;
            if (canvas != null) holder.unlockCanvasAndPost(canvas);
        }
    }


    @Override
    public void run() {
        if (frameListener != null) {
            frameListener.onStart();
        }

        while (running) {
            drawFrame();
            try {
                // frameGapTimes needs an entry for every index of bitmapResourceIds, including the
                // last one.
                Thread.sleep(frameGapTimes[frameIndex - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (frameListener != null) {
            frameListener.onEnd();
        }
    }


    /**
     * 开始绘图
     */
    public void start() {
        // frameIndex and running are reset, so each start replays from the first frame on a fresh
        // thread.
        if (!finished) {
            frameIndex = 0;
            running = true;
            Thread t = new Thread(this);
            t.start();
        }
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setBitmapResoursID(String[] bitmapIds) {
        this.bitmapResourceIds = bitmapIds;
    }

    public void setGapTime(int[] gapTime) {
        this.frameGapTimes = gapTime;
    }

    //停止绘图
    public void stop() {
        running = false;
    }


    /**
     * Only stops the loop, like stop(); a later start() replays from the first frame.
     */
    public void reStart() {
        running = false;

    }

    public void setOnFrameFinisedListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            running = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static final String TAG = "FreeAdAnimation";


}
