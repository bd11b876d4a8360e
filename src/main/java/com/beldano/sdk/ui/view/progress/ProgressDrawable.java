/*
 * Draws a 270° stroked arc inset into its bounds. While started, a frame runnable reposts itself
 * through scheduleSelf every 16 ms, advancing the start angle by 10° and invalidating.
 * scheduleSelf and unscheduleSelf go through the drawable's callback, so the arc only turns while
 * a view is set as that callback.
 */
package com.beldano.sdk.ui.view.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载圈：一段 3/4 圆弧，start 后不停旋转。It draws into its bounds, so the view that shows it
 * gives it its size.
 */
public class ProgressDrawable extends Drawable implements Animatable {
    /**
     * 10° per frame gives a full turn in 36 frames, about 576 ms.
     */
    private static final long FRAME_MS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;
    private boolean running;

    /**
     * Each frame turns the arc 10 degrees and schedules the next one until stop.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle between 0 and 350.
            angle = (angle + 10) % 360;
            invalidateSelf();
            // Reposts itself; only unscheduleSelf in stop ends the chain.
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    };

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is a tenth of the shorter side; bounds of 100×60, for example, give a 6 px
        // stroke.
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(bounds);
        // Insets by half the stroke, because the stroke is centred on the oval's edge and would
        // otherwise be clipped at the bounds.
        oval.inset(stroke / 2, stroke / 2);
        // Sweeps 270° from the current angle; with useCenter false only the arc is drawn, without
        // lines to the centre.
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    public void start() {
        // Without this guard a second chain of frames would start and double the speed.
        if (running) {
            return;
        }
        running = true;
        scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(frame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of the bounds and its alpha can change.
        return PixelFormat.TRANSLUCENT;
    }
}
