package com.galnovik.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frames the picture area: dims what lies outside it and outlines it.
 */
public class ConfactorView extends View {

    private final Paint paint = new Paint();

    private int frameWidth;

    private int frameHeight;

    public ConfactorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Centres a frame of the given height/width ratio, as large as fits in width x height.
     */
    public void updateLayout(float ratio, int width, int height) {
        // For example, ratio 0.75 in 1080x1920 gives min(1080, 1440) = 1080 wide and 1080 / 0.75 =
        // 1440 high. With ratio 1 it gives 1080x1080.
        frameWidth = (int) Math.min(width, height * ratio);
        frameHeight = (int) (frameWidth / ratio);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until updateLayout has run once.
        if (frameWidth == 0) {
            return;
        }
        int left = (getWidth() - frameWidth) / 2;
        int top = (getHeight() - frameHeight) / 2;
        Rect frame = new Rect(left, top, left + frameWidth, top + frameHeight);
        canvas.save();
        // Dims only what lies outside the frame. clipOutRect needs API level 26.
        canvas.clipOutRect(frame);
        canvas.drawColor(0x99000000);
        canvas.restore();
        // Drawn after restore, so the stroke, which straddles the frame's edge, isn't clipped.
        canvas.drawRect(frame, paint);
    }
}
