/*
 * Shows two texts through CustomToast for 3000 ms each. The guide appears centred, and only while
 * the stored "guideShown" flag is unset. The tip appears at the top on every call.
 */
package com.galnovik.camera.tips;

import android.app.Activity;
import android.view.Gravity;

import com.galnovik.camera.Strings;
import com.galnovik.camera.toast.CustomToast;
import com.galnovik.camera.util.PreferenceStore;

/**
 * The guide, shown on the first launch only, and the tip.
 */
public class UserTipsHelper {

    public static void showGuide(Activity activity) {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        if (!store.getBoolean("guideShown", false)) {
            show(activity, Strings.guide, Gravity.CENTER);
            // The flag is stored straight after showing, so later calls find it set and skip the
            // guide.
            store.putBoolean("guideShown", true);
        }
    }

    public static void showTips(Activity activity) {
        show(activity, Strings.tips, Gravity.TOP);
    }

    private static void show(Activity activity, int resId, int gravity) {
        CustomToast toast = CustomToast.make(activity, resId);
        toast.setDuration(3000);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
