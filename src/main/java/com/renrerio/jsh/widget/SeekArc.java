/*
 * Draws a read-only circular progress ring: a full track circle, an arc in the progress colour
 * running clockwise from twelve o'clock, and a dot at the end of the arc. setProgress clamps the
 * value and triggers a redraw, and onDraw derives every size from the smaller side of the padded
 * area.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（0-100），从顶部顺时针画，进度末端画一个圆点。
 */
public class SeekArc extends View {

    private static final int COLOR_TRACK = 0xFFE5E5E5;
    private static final int COLOR_PROGRESS = 0xFFFF8A00;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mProgress;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(COLOR_PROGRESS);
    }

    public void setProgress(int progress) {
        // Clamped to 0-100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // With a 200 px content square, the stroke is 10 and the dot radius is 15.
        float stroke = size / 20f;
        float thumbRadius = stroke * 1.5f;
        // 留出圆点的位置
        float inset = thumbRadius;
        float left = getPaddingLeft() + (width - size) / 2f + inset;
        float top = getPaddingTop() + (height - size) / 2f + inset;
        // Inset by the dot radius so the dot stays inside the view; in the example above, the ring
        // is 170 px across with a radius of 85.
        mArcRect.set(left, top, left + size - inset * 2, top + size - inset * 2);

        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(COLOR_TRACK);
        // Android measures angles clockwise from three o'clock, so -90 starts at the top.
        canvas.drawArc(mArcRect, -90f, 360f, false, mArcPaint);
        float sweep = 360f * mProgress / 100f;
        mArcPaint.setColor(COLOR_PROGRESS);
        canvas.drawArc(mArcRect, -90f, sweep, false, mArcPaint);

        // The dot sits at sweep minus 90 degrees. Progress 25 gives a 90 degree sweep and an angle
        // of 0, placing the dot right of centre; at progress 0 the dot sits at the top.
        double angle = Math.toRadians(sweep - 90f);
        float radius = mArcRect.width() / 2f;
        canvas.drawCircle(mArcRect.centerX() + (float) (radius * Math.cos(angle)),
                mArcRect.centerY() + (float) (radius * Math.sin(angle)), thumbRadius, mThumbPaint);
    }
}
