/*
 * Sets the activity's playShutterSound flag once the shutter sample loads; a failed load leaves
 * the flag as it was.
 */
package com.galnovik.camera;

import android.media.SoundPool;

/**
 * Lets the shutter sound play once it has loaded.
 */
public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    private final MainActivity activity;

    public SoundLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // SoundPool reports status 0 for a load that succeeded.
        if (status == 0) {
            activity.playShutterSound = true;
        }
    }
}
