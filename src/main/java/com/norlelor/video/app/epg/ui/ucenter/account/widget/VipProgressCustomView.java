/*
 * Draws a circular progress ring. First comes a full circle stroked with a vertical three-colour
 * gradient, then a solid-colour arc on top whose length is set through computeProgress. The stroke
 * width and colour fields hold resource ids, not pixel or colour values, and are resolved on every
 * draw. For the same reason, computeProgress takes a dimension resource id.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.app.epg.R;

public class VipProgressCustomView extends View {
    private Paint paint; // 圆弧画笔

    private LinearGradient gradient; // 渐变色

    // 默认参数
    private static final int strokeWidthRes = R.dimen.dimen_6dp;
    private static final int color1Res = R.color.vip_progress_color1;
    private static final int color2Res = R.color.vip_progress_color2;
    private static final int color3Res = R.color.vip_progress_color3;

    /**
     * Dimension resource id, turned into pixels in draw. computeProgress can replace it.
     */
    private int strokeWidth;
    private int color1;
    private int color2;
    private int color3;
    // 扇形参数
    private float sweepProgress; // 当前扫过的角度

    public VipProgressCustomView(Context context) {
        super(context);
        initPaint(context);
    }

    public VipProgressCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VipProgressCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        strokeWidth = strokeWidthRes;
        color1 = color1Res;
        color2 = color2Res;
        color3 = color3Res;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint newPaint = new Paint();
        newPaint.setAntiAlias(true);
        int[] colors = new int[3];
        // The gradient runs top to bottom: color3 at the top, color2 at 70% of the height and
        // color1 at the bottom. CLAMP keeps the end colours beyond those points.
        float[] positions = new float[]{0f, 0.7f, 1f};
        colors[0] = getColorValue(color3);
        colors[1] = getColorValue(color2);
        colors[2] = getColorValue(color1);

        gradient = new LinearGradient(0, 0, 0, getHeight(), colors, positions, Shader.TileMode.CLAMP);
        newPaint.setShader(gradient);
        newPaint.setStrokeWidth(getDimensionSize(strokeWidth));
        newPaint.setStyle(Paint.Style.STROKE);
        // The radius is reduced by half a stroke on each side so the stroke stays inside the view.
        // For example, width 100 and a 6 px stroke give radius 47, with the outer edge at 50.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, (getWidth() - getDimensionSize(strokeWidth)) / 2, newPaint);

        // 画扇形
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getDimensionSize(strokeWidth));
        paint.setColor(getColorValue(R.color.gala_write));
        // oval :指定圆弧的外轮廓矩形区域。
        // startAngle: 圆弧起始角度，单位为度。
        // 0度表示钟表时间3点位置，顺时针（时间增加方向）增加。
        // sweepAngle: 圆弧扫过的角度，顺时间增加方向，单位为度。
        RectF oval = new RectF(getDimensionSize(strokeWidth) / 2 + 0, getDimensionSize(strokeWidth) / 2 + 0,
                getWidth() - getDimensionSize(strokeWidth) / 2, getHeight() - getDimensionSize(strokeWidth) / 2);
        // Starting at 270 degrees (12 o'clock) with a negative sweep draws the arc
        // counter-clockwise, so a sweepProgress of 90 ends at 9 o'clock. The oval is inset by half
        // a stroke to match the ring underneath.
        canvas.drawArc(oval, 270, -sweepProgress, false, paint); // 绘制圆弧
    }

    /**
     * 设置描边宽度资源和扫过的进度
     */
    public void computeProgress(int mStrokeWidth, float progress) {
        // A zero or negative id falls back to the default stroke resource. The new values appear
        // after postInvalidate, which may be called from any thread.
        this.strokeWidth = mStrokeWidth <= 0 ? strokeWidthRes : mStrokeWidth;
        sweepProgress = progress;
        postInvalidate();
    }

    private int getColorValue(int res) {
        return getResources().getColor(res);
    }

    private int getDimensionSize(int dimensionRes) {
        return (int) getResources().getDimension(dimensionRes);
    }
}
