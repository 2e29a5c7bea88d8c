/*
 * Keeps the activity's mediaSaveService field in step with the binding: set when the service
 * connects, null after the connection is lost.
 */
package com.galnovik.camera;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound save service to the camera screen.
 */
public class MediaServiceConnection implements ServiceConnection {

    private final MainActivity activity;

    public MediaServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the bound service to return a MediaSaveBinder; any other IBinder throws
        // ClassCastException.
        activity.mediaSaveService = ((MediaSaveBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mediaSaveService = null;
    }
}
