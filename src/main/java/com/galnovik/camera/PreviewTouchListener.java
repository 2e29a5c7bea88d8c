package com.galnovik.camera;

import com.galnovik.camera.util.CameraSettings;

/**
 * With "touch to take picture" on, a touch on the preview takes a picture, outside filter mode.
 */
public class PreviewTouchListener {

    private final MainActivity activity;

    public PreviewTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onPreviewTouched() {
        // Both conditions are required; filter mode blocks touch capture.
        if (activity.touchTakePicture && !CameraSettings.getInstance().isFilterMode()) {
            activity.captureInBackground();
        }
    }
}
