package com.galnovik.camera.request;

import android.net.Uri;

/**
 * One picture to save: the camera's JPEG, its filter, its shape (rotation 1 is a square) and
 * where it goes.
 */
public class MediaSaveRequest {

    public final int filterType;

    public final int filterPage;

    public final byte[] data;

    public final int rotation;

    public final String fileName;

    /**
     * Set after construction; null means the file goes to the save folder under fileName.
     */
    public Uri outputUri;

    public MediaSaveRequest(int countDown, int cameraFacing, int filterType, int filterPage, byte[] data, int rotation, String fileName) {
        this.filterType = filterType;
        this.filterPage = filterPage;
        this.data = data;
        this.rotation = rotation;
        this.fileName = fileName;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }
}
