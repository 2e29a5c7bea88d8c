/*
 * Static holder of one camera shared across the app. setScreenSize must be called before init,
 * since init picks the preview size from the stored screen size. init then sets display
 * orientation, preview size and continuous focus on the first back camera, and records facing,
 * orientation and maximum zoom in the public fields. release frees the camera and clears the
 * field, after which getCamera returns null until init runs again.
 */
package com.galnovik.camera.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;

/**
 * Holds the shared back camera: opens and releases it, picks its preview size and tells its
 * focus and zoom abilities.
 */
public class CameraHolder {

    public static int cameraFacing;

    /**
     * Sensor orientation in degrees from CameraInfo. It serves both as the display rotation and to
     * turn saved pictures upright.
     */
    public static int cameraOrientation;

    /**
     * 0 when the camera does not support zoom.
     */
    public static int maxZoom;

    private static Camera camera;

    private static int screenWidth;

    private static int screenHeight;

    public static Camera getCamera() {
        return camera;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Opens the first back camera with the preview size nearest the screen's ratio, the larger on
     * a tie. Throws when there is none.
     */
    public static void init(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Camera opened = Camera.open(id);
                cameraFacing = info.facing;
                cameraOrientation = info.orientation;
                // The sensor orientation is applied directly as the display rotation, without the
                // screen's own rotation.
                opened.setDisplayOrientation(info.orientation);
                Camera.Parameters params = opened.getParameters();
                Camera.Size best = null;
                for (Camera.Size size : params.getSupportedPreviewSizes()) {
                    // The size nearest the screen's ratio wins. On an equal distance, such as
                    // 1920×1080 against 1280×720 for a 1080×1920 screen, the wider 1920 is kept.
                    if (best == null || ratioDistance(size) < ratioDistance(best)
                            || ratioDistance(size) == ratioDistance(best) && size.width > best.width) {
                        best = size;
                    }
                }
                params.setPreviewSize(best.width, best.height);
                maxZoom = params.isZoomSupported() ? params.getMaxZoom() : 0;
                // getParameters returns a copy, so changes take effect only once set back on the
                // camera.
                opened.setParameters(params);
                // camera is assigned before resetFocusMode, which does nothing while the field is
                // null.
                camera = opened;
                resetFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                return;
            }
        }
        // Reached when no camera reports back facing, including on a device with no cameras.
        throw new RuntimeException("No back camera");
    }

    private static float ratioDistance(Camera.Size size) {
        // Compares the preview's height over width with the screen's width over height, matching
        // landscape preview sizes to a portrait screen. 1280×720 gives 0.5625, the same as
        // 1080/1920, so the distance is 0.
        return Math.abs(size.height * 1.0F / size.width - screenWidth * 1.0F / screenHeight);
    }

    /** Returns {width, height} of the preview. */
    public static int[] getCameraSize() {
        // Needs an opened camera; before init or after release the field is null.
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new int[]{size.width, size.height};
    }

    public static void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes a second release do nothing and makes getCamera return null.
            camera = null;
        }
    }

    public static boolean isContinuousFocus(Camera.Parameters params) {
        // Only the two continuous modes count; auto, macro or any other mode gives false.
        String mode = params.getFocusMode();
        return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mode)
                || Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(mode);
    }

    /** Sets the focus mode when the camera supports it. */
    public static void resetFocusMode(String focusMode) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            // An unsupported mode is skipped, and the camera keeps its current focus mode.
            if (params.getSupportedFocusModes().contains(focusMode)) {
                params.setFocusMode(focusMode);
                camera.setParameters(params);
            }
        }
    }

    public static boolean isZoomSupported(Camera camera) {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    public static int getPointerDistance(MotionEvent event) {
        // The event must carry at least two pointers. The distance is truncated to whole pixels:
        // points (0, 0) and (300, 400) give 500.
        return (int) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
