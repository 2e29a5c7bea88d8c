/*
 * Shows a toast for a duration in milliseconds, 2000 by default. It shows a long toast and posts a
 * cancel after that duration.
 */
package com.galnovik.camera.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for a given number of milliseconds at a given place.
 */
public class CustomToast {

    private final Toast toast;

    private int duration = 2000;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast make(Context context, int resId) {
        // LENGTH_LONG is the upper bound: the posted cancel can only cut the toast short, never
        // keep it up longer.
        return new CustomToast(Toast.makeText(context, resId, Toast.LENGTH_LONG));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
        // The cancel is posted to the main looper whatever thread calls show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
