/*
 * Static helpers: whether the screen was opened by an image-capture intent, the DCIM/Camera save
 * folder and its creation, unique time-stamped JPEG names, and dp-to-pixel conversion.
 */
package com.galnovik.camera.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {

    private static long lastNameTime;

    public static boolean isCaptureIntent(Activity activity) {
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(activity.getIntent().getAction());
    }

    public static File getSaveDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    public static void prepareStorage(Context context) {
        // mkdirs also makes missing parent folders and leaves an existing folder as it is.
        getSaveDirectory().mkdirs();
    }

    /** A JPEG name from the time to the millisecond, never the same twice. */
    public static synchronized String generateFileName() {
        // Each name is at least 1 ms after the one before: two calls in the same millisecond get
        // _000 and _001. Being synchronized, no two threads get the same time.
        lastNameTime = Math.max(System.currentTimeMillis(), lastNameTime + 1);
        // Locale.US keeps the digits ASCII whatever the device language; the time is in the
        // default time zone.
        return new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US).format(new Date(lastNameTime));
    }

    public static float dpToPx(int dp, Context context) {
        // Density is pixels per dp, so 16 dp at density 2.75 gives 44.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
