/*
 * Draws a 270-degree gauge. A grey background arc sits under a gradient arc whose length follows
 * the current value from 0 to 100, and the integer percentage is written in the center. The value
 * is clamped in setCurrentValues, and onDraw derives the geometry from the view's size on every
 * draw.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 渐变色的弧形进度：270度的灰色底弧上画出当前值（0~100）所占的彩色弧，中间写出百分数。
 */
public class ColorArcProgressBar extends View {
    /**
     * Angles are in degrees, clockwise from 3 o'clock. Starting at 135 (lower left) and sweeping
     * 270 ends at 45 (lower right), which leaves the gap at the bottom.
     */
    private static final float START = 135, SWEEP = 270, MAX = 100;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float current;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(10 * density);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(0xFFE5E5E5);
        // arcPaint copies the stroke width, cap and style. Its grey color is replaced by the
        // shader set in onDraw.
        arcPaint.set(bgPaint);
        textPaint.setColor(0xFFD8251D);
        textPaint.setTextSize(30 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置显示的值（百分数，0~100） */
    public void setCurrentValues(float currentValues) {
        // Clamped to the range 0 to 100. For example, 120 gives 100 and -5 gives 0. invalidate()
        // schedules a redraw with the new value.
        current = Math.max(0, Math.min(MAX, currentValues));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        // Defaults to 160dp square, unless the parent's spec fixes the size or limits it below
        // that.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = bgPaint.getStrokeWidth();
        // The arc rectangle is inset by the stroke width, so the thick stroke stays inside the
        // view.
        float d = Math.min(getWidth(), getHeight()) - 2 * stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        rect.set(cx - d / 2, cy - d / 2, cx + d / 2, cy + d / 2);
        canvas.drawArc(rect, START, SWEEP, false, bgPaint);
        // Color stops are fractions of a full turn, and a SweepGradient starts at 3 o'clock.
        // Rotating it by START-5 (130 degrees) makes green begin just before the arc's start, so
        // the arc shades from green through yellow to red along its length.
        SweepGradient gradient = new SweepGradient(cx, cy,
                new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.RED}, new float[]{0, 0.4f, 0.78f, 1});
        Matrix matrix = new Matrix();
        matrix.setRotate(START - 5, cx, cy);
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
        // The sweep is proportional to the value. For example, 50 gives 135 degrees.
        canvas.drawArc(rect, START, SWEEP * current / MAX, false, arcPaint);
        // The cast truncates, so 99.9 shows "99%". Offsetting the baseline by -(ascent+descent)/2
        // centers the text vertically on cy.
        canvas.drawText((int) current + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
