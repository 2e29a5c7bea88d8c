/*
 * Base for the Robolectric tests. It shadows Camera so takePicture answers like hardware,
 * registers a real MediaSaveService binder so MainActivity's bind succeeds, launches the activity,
 * and drives the main looper for taps, swipes and waits. Before each test, external storage is
 * marked mounted; after each test, CameraHolder.release() is called, so a camera opened by one
 * test is not left to the next.
 */
package com.galnovik.camera;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.camera.util.CameraHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: the camera device, the bound save service, touches. */
public abstract class AppHost {

    /**
     * The Robolectric application of the current test, used for preferences, binding and strings.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Like a device: stops the preview, then hands over a 64x48 JPEG on the main thread. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Fill colour of every fake picture; it is static, so a change carries into all later
         * shots in the same JVM.
         */
        static int color = 0xFF3366CC;

        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The fake camera stops the preview when the picture is taken.
            stopPreview();
            // Posting makes the callbacks asynchronous, so a test must run the main looper before
            // the picture arrives.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shutter != null) {
                    shutter.onShutter();
                }
                // The raw callback is never called, and jpeg must not be null.
                jpeg.onPictureTaken(jpeg(), camera);
            });
        }
    }

    static byte[] jpeg() {
        // 64 wide by 48 tall; with the back camera's 90 degree orientation, an upright save is
        // 48x64, which CaptureTest checks.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(JpegCamera.color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A 90 degree sensor makes CameraPreview draw the frame sideways and makes saved pictures
        // need rotating.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    ActivityController<MainActivity> launch(Intent intent) {
        MediaSaveService service = Robolectric.buildService(MediaSaveService.class).create().get();
        // Robolectric's bindService then hands the activity this real service's binder for the
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaSaveService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs posted start-up work, such as the service connection, before the test continues.
        idle();
        return controller;
    }

    MainActivity launch() {
        // Without the added camera info there would be no camera to open.
        addBackCamera();
        return launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void releaseCamera() {
        CameraHolder.release();
    }

    static void idle() {
        // Runs main-looper tasks scheduled within the next second of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, running looper tasks between checks,
        // because the service saves on its executor and posts back. The final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void touch(MainActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both times are now and meta state is zero; dispatching through the activity lets its own
        // touch routing choose the target.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(MainActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static void swipe(MainActivity activity, float fromX, float toX) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, 200);
        // A single move at a fixed y of 200 carries the whole distance.
        touch(activity, MotionEvent.ACTION_MOVE, toX, 200);
        touch(activity, MotionEvent.ACTION_UP, toX, 200);
        idle();
    }

    static Bitmap draw(View view) {
        // Renders the view off screen at its laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
