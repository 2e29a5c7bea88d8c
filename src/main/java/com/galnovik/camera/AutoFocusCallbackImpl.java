package com.galnovik.camera;

import android.hardware.Camera;

import com.galnovik.camera.util.CameraHolder;

/**
 * Ends a tap focus: clears the mark and goes back to continuous focus.
 */
public class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {

    private final MainActivity activity;

    public AutoFocusCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The outcome in success is ignored; the mark is cleared either way.
        activity.drawingView.clear();
        // A new tap focus may start from here on.
        activity.focusInProgress = false;
        // Has no effect when the camera lacks continuous picture focus.
        CameraHolder.resetFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
}
