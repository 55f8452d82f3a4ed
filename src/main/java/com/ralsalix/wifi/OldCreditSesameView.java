/*
 * Draws a gauge: setSesameValues stores a number and invalidates, and onDraw sizes the arc to the
 * largest centred square, paints a grey full-length track, then the coloured value arc over it,
 * then the number.
 */
package com.ralsalix.wifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Credit dial: a 240-degree arc filled in proportion to the value (0 to 950) with the value
 * written in its middle.
 */
public class OldCreditSesameView extends View {

    /**
     * Value that fills the whole sweep: the coloured arc spans 240 × value / 950 degrees, so 475
     * gives 120.
     */
    private static final int MAX_VALUE = 950;
    /**
     * Canvas angles run clockwise from three o'clock, so the arc runs from lower left over the top
     * to lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int valueColor;
    private int sesameValue;

    public OldCreditSesameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        valueColor = context.getResources().getColor(R.color.border_color);
        textPaint.setColor(valueColor);
    }

    public void setSesameValues(int value) {
        sesameValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // Insetting by the stroke width keeps the thick stroke inside the square: a 240×300 view
        // gives stroke 20 and bounds from (20, 50) to (220, 250).
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        arcBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        arcPaint.setStrokeWidth(stroke);

        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(valueColor);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * sesameValue / MAX_VALUE, false, arcPaint);

        textPaint.setTextSize(size / 4);
        // The baseline is moved down by size/12 so the digits sit near the vertical middle.
        canvas.drawText(String.valueOf(sesameValue), getWidth() / 2f, getHeight() / 2f + size / 12, textPaint);
    }
}
