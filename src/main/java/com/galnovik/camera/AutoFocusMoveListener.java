/*
 * Mirrors continuous-focus movement on the drawing view: a mark at the view's centre while focus
 * moves, cleared when it stops.
 */
package com.galnovik.camera;

import android.graphics.PointF;
import android.hardware.Camera;

/**
 * Shows the focus mark while continuous focus moves.
 */
public class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {

    private final MainActivity activity;

    public AutoFocusMoveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (start) {
            // Continuous focus has no touch point, so the mark sits at the centre. A 1080×1920
            // view puts it at (540, 960).
            activity.drawingView.drawFocus(new PointF(activity.drawingView.getWidth() / 2f, activity.drawingView.getHeight() / 2f));
        } else {
            activity.drawingView.clear();
        }
    }
}
