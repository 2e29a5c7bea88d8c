package com.galnovik.camera;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the camera screen: the actions its helpers and views call back into.
 */
public abstract class BaseCameraActivity extends Activity {

    public abstract void updateConfactorLayout(boolean visible);

    public abstract void toggleCameraMode();

    public abstract void capturePhoto();

    public abstract void captureInBackground();

    public abstract void hideFilterGrid();

    /**
     * Called with the new focus type as an int.
     */
    public abstract void onAutoFocusChanged(int type);

    public void showMessage(String message) {
        // Short toast on this activity.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
