/*
 * Handles the alert's positive button. The click dismisses the alert before finishing the camera
 * screen, so no open dialog is left on a finishing activity.
 */
package com.galnovik.camera;

import android.content.DialogInterface;

/**
 * The alert's button: closes the alert and the camera screen.
 */
public class AlertDialogListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    private final AlertDialogHelper helper;

    public AlertDialogListener(MainActivity activity, AlertDialogHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.dismiss();
        activity.finish();
    }
}
