package com.galnovik.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galnovik.camera.util.CameraSettings;

/**
 * Messages of the camera screen: 4 shows or hides the filter grid by filter mode, 5 is the
 * inactivity timeout that closes the screen.
 */
public class MainHandler extends Handler {

    private final MainActivity activity;

    public MainHandler(MainActivity activity) {
        // Bound to the main looper, so handlers touch views on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            if (CameraSettings.getInstance().isFilterMode()) {
                // The page is set before the grid is shown, so the old page never appears.
                activity.filterGrid.showPage(activity.filterPageNum);
                activity.filterGrid.setVisibility(View.VISIBLE);
            } else {
                activity.filterGrid.setVisibility(View.GONE);
            }
        } else if (msg.what == 5) {
            activity.finish();
        }
    }
}
