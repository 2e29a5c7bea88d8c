/*
 * Holds one optional focus point and draws a green ring of 36 dp radius around it on each draw.
 * drawFocus sets the point and clear removes it; both force a redraw.
 */
package com.galnovik.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the focus mark, a ring around the focused point.
 */
public class DrawingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PointF focusPoint;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF4CAF50);
    }

    public void drawFocus(PointF point) {
        // The point is stored as given, in this view's coordinates, so later changes to the same
        // PointF show on the next draw.
        focusPoint = point;
        invalidate();
    }

    public void clear() {
        focusPoint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusPoint != null) {
            // The radius scales with screen density: on a density-2 screen it is 72 px.
            canvas.drawCircle(focusPoint.x, focusPoint.y, getResources().getDisplayMetrics().density * 36, paint);
        }
    }
}
