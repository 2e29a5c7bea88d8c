package com.galnovik.camera;

/**
 * Logs the zoom that the preview starts with.
 */
public class PreviewZoomListener {

    /**
     * The activity is not kept.
     */
    public PreviewZoomListener(MainActivity activity) {
    }

    public void onZoomChanged(int zoom) {
        com.bluefay.b.i.a("Preview zoom: %s", zoom);
    }
}
