package com.galnovik.camera;

import android.hardware.Camera;

import com.galnovik.camera.util.CameraHolder;

/**
 * Waits out the panel's countdown, then takes the picture on the main thread.
 */
public class CaptureThread extends Thread {

    private final MainActivity activity;

    public CaptureThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Seconds to milliseconds; a countdown of 0 takes the picture at once.
            Thread.sleep(activity.controlPanel.getCountDown() * 1000L);
        } catch (InterruptedException e) {
            // An interrupt ends the wait without taking a picture.
            return;
        }
        // The picture is taken on the main thread, not on this waiting thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Camera camera = CameraHolder.getCamera();
                // Without a camera, or when the shot fails, nothing is pending and the next shot may
                // start.
                if (camera == null) {
                    activity.capturing = false;
                    return;
                }
                try {
                    // The activity receives both the shutter and the JPEG callbacks; no raw
                    // callback is used.
                    camera.takePicture(activity, null, activity);
                } catch (RuntimeException e) {
                    activity.capturing = false;
                }
            }
        });
    }
}
