package com.galnovik.camera.callback;

/**
 * Told how a save ended.
 */
public interface SaveCallback {

    /**
     * Success is false when the picture could not be decoded or written.
     */
    void onSaveFinished(boolean success);
}
