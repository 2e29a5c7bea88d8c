package com.galnovik.camera;

/**
 * Frames the picture area while the preview runs and removes the frame when it stops.
 */
public class PreviewStateListener {

    private final MainActivity activity;

    public PreviewStateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onPreviewStateChanged(boolean previewing) {
        // Frame shown exactly while previewing.
        activity.updateConfactorLayout(previewing);
    }
}
