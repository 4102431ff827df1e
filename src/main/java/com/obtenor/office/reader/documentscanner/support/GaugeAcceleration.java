/*
 * Draws a bubble level. setAcceleration stores the latest sensor x and y values and requests a
 * redraw, and onDraw scales each axis by gravity into a dot offset inside a white ring.
 */
package com.obtenor.office.reader.documentscanner.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bubble level: a ring with a dot moved away from the centre by the x/y tilt.
 */
public class GaugeAcceleration extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float accelerationX;
    private float accelerationY;

    public GaugeAcceleration(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
        ringPaint.setColor(Color.WHITE);
        dotPaint.setColor(Color.YELLOW);
    }

    public void setAcceleration(float x, float y) {
        accelerationX = x;
        accelerationY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulls the radius in by the 4-pixel stroke width so the ring stays inside the view's
        // bounds.
        float radius = Math.min(cx, cy) - 4;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // Each axis is divided by standard gravity and clamped to -1..1; x is negated. For
        // example, x = 4.9 gives dx of about -0.5, so the dot moves left by 0.4 of the radius.
        float dx = Math.max(-1, Math.min(1, -accelerationX / SensorManager.GRAVITY_EARTH));
        float dy = Math.max(-1, Math.min(1, accelerationY / SensorManager.GRAVITY_EARTH));
        // The dot travels at most 0.8 of the radius and has a radius of 0.2, so even at full tilt
        // it stays inside the ring.
        canvas.drawCircle(cx + dx * radius * 0.8f, cy + dy * radius * 0.8f, radius * 0.2f, dotPaint);
    }
}
