/*
 * Indeterminate spinner. A faint full circle is drawn with a 100-degree arc on top. The arc's
 * angle comes from the uptime clock on each draw, and every onDraw requests the next frame, so the
 * arc keeps turning while the view is drawn.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：一段圆弧绕着浅色圆环一直旋转，每次绘制按时间算角度。
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share the same 4dp stroke width, so the bar lies exactly on the rim.
        float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        // Translucent black, so the rim shows as a faint ring over any background.
        rimPaint.setColor(0x22000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFFD8251D);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 48dp square unless the parent's spec decides otherwise.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = barPaint.getStrokeWidth();
        // Inset by the stroke width so the ring is not clipped at the view's edges.
        float d = Math.min(getWidth(), getHeight()) - 2 * stroke;
        float left = (getWidth() - d) / 2, top = (getHeight() - d) / 2;
        rect.set(left, top, left + d, top + d);
        canvas.drawArc(rect, 0, 360, false, rimPaint);
        // One full turn per second. For example, an uptime of 1250ms leaves 250 after the modulo,
        // which gives 90 degrees.
        float angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(rect, angle, 100, false, barPaint);
        // Asks for another draw on the next frame, which drives the rotation without a separate
        // animator.
        postInvalidateOnAnimation();
    }
}
