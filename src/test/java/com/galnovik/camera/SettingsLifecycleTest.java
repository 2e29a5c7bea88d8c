/*
 * Robolectric tests of the camera screen across settings changes and lifecycle. One test turns on
 * two switches in SettingActivity, carries MainActivity through stop and restart, and expects a
 * tap to take a picture and the camera key to play the shutter sound. The others check the
 * back-press warning, the 150-second idle close, and that stopping releases the camera and
 * restarting opens a new one that previews. Tests that need the controller call addBackCamera and
 * launch(Intent); the rest use launch().
 */
package com.galnovik.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.KeyEvent;

import com.galnovik.camera.util.CameraHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.JpegCamera.class)
public class SettingsLifecycleTest extends AppHost {

    @Test
    public void settingsSwitchesChangeTheCameraScreenWhenItComesBack() throws Exception {
        addBackCamera();
        ActivityController<MainActivity> controller = launch(new Intent());
        MainActivity activity = controller.get();
        activity.findViewById(Ids.settings_button).performClick();
        // The settings button must start SettingActivity through an intent that the shadow records
        // instead of launching it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        // The settings fragment sits in android.R.id.content, where the framework base activity
        // puts it.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        for (String key : new String[]{"touchTakePicture", "isShutterEnable"}) {
            SwitchPreference preference = (SwitchPreference) fragment.findPreference(key);
            // Both switches start off, so turning them on is a real change the camera screen has
            // to pick up.
            assertFalse(preference.isChecked());
            preference.setChecked(true);
        }
        // The full stop-and-restart round trip is where the test expects the changed settings to
        // take effect.
        controller.pause().stop().restart().start().resume();
        // With touchTakePicture on, this tap is expected to take a picture, which
        // CaptureTest.savedPicture reads back.
        tap(activity, 160, 200);
        CaptureTest.savedPicture();
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        // The shutter sound is marked as loaded; the test then expects the camera key, with
        // isShutterEnable on, to play it.
        shadowOf(soundPool).notifyResourceLoaded(Raws.shutter, true);
        activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        waitUntil(() -> shadowOf(soundPool).wasResourcePlayed(Raws.shutter));
    }

    @Test
    public void firstBackWarnsAndSecondExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast(app.getString(Strings.press_back_again)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back press right after the warning finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idleForHundredFiftySecondsClosesAndATouchRestartsTheCount() {
        MainActivity activity = launch();
        for (int i = 0; i < 2; i++) {
            tap(activity, 160, 200);
            // Each tap resets the idle count, so 148 seconds after it the screen is still open;
            // the two rounds add up to 296 seconds in total.
            ShadowLooper.idleMainLooper(148, TimeUnit.SECONDS);
            assertFalse(activity.isFinishing());
        }
        // Two more seconds make 150 since the last tap, and the screen finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopReleasesCameraAndRestartPreviewsANewOne() {
        addBackCamera();
        ActivityController<MainActivity> controller = launch(new Intent());
        Camera first = CameraHolder.getCamera();
        controller.pause().stop();
        // Stopping must release the camera and clear the camera CameraHolder holds.
        assertTrue(shadowOf(first).isReleased());
        assertNull(CameraHolder.getCamera());
        controller.restart().start().resume();
        // Restarting opens a different Camera object, not the released one.
        assertNotSame(first, CameraHolder.getCamera());
        assertTrue(shadowOf(CameraHolder.getCamera()).isPreviewing());
        assertTrue(controller.get().cameraPreview.isPreviewing());
    }
}
