package com.galnovik.camera;

/**
 * Drops the focus mark when the preview no longer shows what it marked.
 */
public class PreviewFocusListener {

    private final MainActivity activity;

    public PreviewFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onFocusReset() {
        // A new tap focus may start from here on.
        activity.focusInProgress = false;
        activity.drawingView.clear();
    }
}
