package com.galnovik.camera.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FocusAreaCalculator {

    /**
     * The area around a tap, a tenth of the preview's shorter side from the tap on each side
     * times the coefficient, mapped through the matrix into the camera's -1000..1000 space and
     * clamped to it.
     */
    public static Rect calculateArea(int x, int y, float coefficient, int previewHeight, int previewWidth, Matrix matrix) {
        // For example, a 200x200 preview with coefficient 1 gives a half side of 20, so a 40-pixel
        // square around the tap.
        float half = Math.min(previewWidth, previewHeight) / 10F * coefficient;
        RectF area = new RectF(x - half, y - half, x + half, y + half);
        matrix.mapRect(area);
        return new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
    }

    /**
     * Rounds before clamping, so an area at the preview's edge is cut short: a tap at 0,0 maps to
     * -1200..-800 and keeps -1000..-800.
     */
    private static int clamp(float value) {
        return Math.max(-1000, Math.min(1000, Math.round(value)));
    }
}
