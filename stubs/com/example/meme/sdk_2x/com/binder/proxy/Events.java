package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

/** Stand-in for the ad SDK, which is not available. It shows no ads. */
public class Events {

    public static void init(Activity activity) {
    }

    public static void loadAndShowAds(String event, Activity activity) {
    }

    public static void onBackpress(Activity activity) {
    }
}
