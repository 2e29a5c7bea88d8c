/*
 * Drives each way of taking a picture end to end through the fake camera and the bound save
 * service: the shutter button, a volume key with the shutter sound, the countdown timer, touch
 * capture and an image-capture intent. Four tests wait until exactly one non-empty, decodable JPEG
 * is in the save directory and then check its name or size. The service test calls
 * MediaSaveService directly and checks that requests end in submission order and that the service
 * stops only after it is unbound and its queue is empty.
 */
package com.galnovik.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.galnovik.camera.callback.SaveCallback;
import com.galnovik.camera.request.MediaSaveRequest;
import com.galnovik.camera.util.CameraUtils;
import com.galnovik.camera.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.JpegCamera.class)
public class CaptureTest extends AppHost {

    /** Waits for the one picture in the save folder and returns it decoded. */
    static Bitmap savedPicture() throws InterruptedException {
        // Also requiring a successful decode avoids reading a file whose bytes are still being
        // written.
        waitUntil(() -> saved().length == 1 && BitmapFactory.decodeFile(saved()[0].getPath()) != null);
        // The name is IMG_ followed by digit groups of 8, 6 and 3 separated by underscores, then
        // .jpg.
        assertTrue(saved()[0].getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        return BitmapFactory.decodeFile(saved()[0].getPath());
    }

    static File[] saved() {
        // Only non-empty files count; a missing directory makes listFiles return null, which
        // becomes an empty array.
        File[] files = CameraUtils.getSaveDirectory().listFiles((dir, name) -> new File(dir, name).length() > 0);
        return files == null ? new File[0] : files;
    }

    @Test
    public void shutterButtonSavesUprightJpeg() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(Ids.shutter_button).performClick();
        Bitmap picture = savedPicture();
        // The 64x48 shot comes back 48 wide and 64 tall, so the save rotated it by the 90 degree
        // orientation.
        assertEquals(48, picture.getWidth());
        assertEquals(64, picture.getHeight());
    }

    @Test
    public void volumeKeyTakesPictureWithShutterSoundOnceLoaded() throws Exception {
        // Written before launch so the activity finds it already set at start-up.
        PreferenceStore.getInstance(app).putBoolean("isShutterEnable", true);
        MainActivity activity = launch();
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        // The shutter sample is reported as loaded before the key press, so the play check
        // afterwards covers a loaded sound.
        shadowOf(soundPool).notifyResourceLoaded(Raws.shutter, true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        savedPicture();
        assertTrue(shadowOf(soundPool).wasResourcePlayed(Raws.shutter));
    }

    @Test
    public void timerWaitsItsSecondsBeforeTheShot() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(Ids.timer_button).performClick();
        // One click on the timer button sets the countdown to 3 seconds in the activity's
        // settings.
        assertEquals(3, activity.settings.getInt("countDownTime", 0));
        long start = System.currentTimeMillis();
        activity.findViewById(Ids.shutter_button).performClick();
        savedPicture();
        // Wall-clock time is measured, so this test takes at least three real seconds; an earlier
        // save fails it.
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    @Test
    public void touchTakesPictureWhenTouchCaptureIsOn() throws Exception {
        PreferenceStore.getInstance(app).putBoolean("touchTakePicture", true);
        MainActivity activity = launch();
        // With touch capture on, a tap on the preview at (160, 200) leads to a saved picture.
        tap(activity, 160, 200);
        savedPicture();
    }

    @Test
    public void captureRequestWritesToItsUriAndReturnsOk() throws Exception {
        addBackCamera();
        File output = new File(app.getCacheDir(), "out.jpg");
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        MainActivity activity = launch(request).get();
        activity.findViewById(Ids.shutter_button).performClick();
        waitUntil(activity::isFinishing);
        // A capture request writes only to its output file, 64 tall and so upright, and adds
        // nothing to the save folder.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(64, BitmapFactory.decodeFile(output.getPath()).getHeight());
        assertEquals(0, saved().length);
    }

    @Test
    public void serviceSavesInOrderAndStopsWhenUnboundAndIdle() throws Exception {
        ServiceController<MediaSaveService> controller = Robolectric.buildService(MediaSaveService.class).create();
        MediaSaveService service = controller.get();
        service.onBind(null);
        CameraUtils.prepareStorage(app);
        List<String> ended = new ArrayList<>();
        // The second request carries no bytes, so its save fails and its callback receives false.
        byte[][] data = {jpeg(), new byte[0]};
        for (int i = 0; i < 2; i++) {
            String name = "request" + i;
            // Each callback records its request's name with the outcome, so the list shows both
            // order and success.
            SaveCallback callback = success -> ended.add(name + " " + success);
            service.saveMedia(new MediaSaveRequest(0, 0, 4, 0, data[i], 0, name), callback);
        }
        // Unbinding while the saves are pending must not stop the service; it stops itself only
        // once both have ended.
        service.onUnbind(null);
        assertFalse(shadowOf(service).isStoppedBySelf());
        waitUntil(() -> ended.size() == 2);
        assertEquals(Arrays.asList("request0 true", "request1 false"), ended);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Destroying the service must also shut down its executor.
        assertTrue(ReflectionHelpers.<ExecutorService>getField(service, "executor").isShutdown());
    }
}
