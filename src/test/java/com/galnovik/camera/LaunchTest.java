/*
 * Robolectric tests of how the camera screen starts and handles failures: a normal launch previews
 * and shows two toasts, a launch without a camera shows an error alert, unmounted storage shows a
 * storage alert, and a capture that yields no picture data shows a save-failure toast. The launch,
 * idle and wait helpers come from AppHost; launch() returns the activity and launch(Intent)
 * returns its controller.
 */
package com.galnovik.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.galnovik.camera.util.CameraHolder;
import com.galnovik.camera.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHost {

    @Test
    public void launchOpensBackCameraAndShowsPanelGuideAndTip() {
        MainActivity activity = launch();
        // Both the camera shadow and the app's preview view must report previewing; either one
        // alone could be true while the other is not.
        assertTrue(shadowOf(CameraHolder.getCamera()).isPreviewing());
        assertTrue(activity.cameraPreview.isPreviewing());
        assertEquals("Photo", ((TextView) activity.findViewById(Ids.mode_label)).getText().toString());
        assertTrue(ShadowToast.showedToast(app.getString(Strings.guide)));
        assertTrue(ShadowToast.showedToast(app.getString(Strings.tips)));
        // A normal launch must raise no alert dialog at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingCameraShowsErrorAlertWhoseButtonClosesTheScreen() throws Exception {
        // Mode 0 is stored before launch so the activity starts in that mode.
        PreferenceStore.getInstance(app).putInt("cameraMode", 0);
        // No back camera is added here, unlike the storage test, and that absence is what brings
        // up the camera error alert.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(Strings.camera_error_title), shadowOf(alert).getTitle().toString());
        // Showing the alert must not finish the screen by itself.
        assertFalse(activity.isFinishing());
        activity.findViewById(Ids.shutter_button).performClick();
        // The field is set directly, so the second press runs in mode 1 without going through the
        // stored preference.
        activity.cameraMode = 1;
        activity.findViewById(Ids.shutter_button).performClick();
        // Even with no camera, the mode 1 press must eventually clear the capturing flag.
        waitUntil(() -> !activity.capturing);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the button click runs before finishing is checked.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unmountedStorageShowsDefaultAlert() {
        addBackCamera();
        // A back camera is present, so the storage state is the only fault in this launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        launch(new Intent(Intent.ACTION_MAIN));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(Strings.storage_title), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void emptyPictureDataShowsSaveFailure() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(Ids.shutter_button).performClick();
        waitUntil(() -> ShadowToast.showedToast(app.getString(Strings.save_failed)));
        // The failed save must still clear the capturing flag so later presses can capture again.
        assertFalse(activity.capturing);
    }
}
