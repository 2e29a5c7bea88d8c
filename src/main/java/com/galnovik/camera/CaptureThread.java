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
            Thread.sleep(activity.controlPanel.getCountDown() * 1000L);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Camera camera = CameraHolder.getCamera();
                if (camera != null) {
                    camera.takePicture(activity, null, activity);
                }
            }
        });
    }
}
