package com.galnovik.camera;

import android.os.Binder;

/**
 * Binder of the save service; gives the bound screen the service itself.
 */
public class MediaSaveBinder extends Binder {

    private final MediaSaveService service;

    public MediaSaveBinder(MediaSaveService service) {
        this.service = service;
    }

    public MediaSaveService getService() {
        // The binder hands the service object itself, not a copy.
        return service;
    }
}
