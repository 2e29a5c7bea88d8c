package com.galnovik.camera.ads;

import android.app.Activity;

/** Stand-in for the ad helper, whose ad service is not available. It shows no ads. */
public class AdHelper {

    public static void init(Activity activity) {
    }
}
