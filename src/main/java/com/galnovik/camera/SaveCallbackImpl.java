package com.galnovik.camera;

import android.app.Activity;

import com.galnovik.camera.callback.SaveCallback;

/**
 * Tells the camera screen how a save ended: a capture request returns its result, a failure is
 * shown.
 */
public class SaveCallbackImpl implements SaveCallback {

    private final MainActivity activity;

    public SaveCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveFinished(boolean success) {
        if (!success) {
            // A failure only shows a message; the screen stays open.
            activity.showMessage(activity.getString(Strings.save_failed));
        } else if (activity.outputUri != null) {
            // With outputUri set, a successful save ends the screen with RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
