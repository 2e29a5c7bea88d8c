/*
 * Robolectric harness that brings up the camera screen as a device would and records what it
 * shows. It registers a back camera, mounts storage and binds the save service, then starts
 * MainActivity from the package's launcher intent. It feeds one synthetic preview frame, lets the
 * main looper run, draws the window into target/screen.png and prints the preview state, each
 * visible text and whether the guide and tips toasts appeared.
 */
package com.galnovik.camera;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.camera.util.CameraHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as its host would: one back camera that hands over a preview
 * frame, the launcher intent, the save service bound. Writes target/screen.png and prints what
 * the screen shows. Run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera id 0 becomes a back-facing camera mounted at 90 degrees, so the activity finds a
        // camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // LaunchTest shows that unmounted storage brings up a storage alert, which would hide the
        // normal screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaSaveService service = Robolectric.buildService(MediaSaveService.class).create().get();
        // bindService calls for the MediaSaveService component now receive this instance's binder,
        // so the activity's binding succeeds without a real service process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaSaveService.class), service.onBind(null));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() carries the activity through create, start and resume, so the camera is open
        // once it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Camera.Size size = CameraHolder.getCamera().getParameters().getPreviewSize();
        // NV21 layout: a full luma plane plus a chroma plane half its size, for example 640x480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Luma bytes form a left-to-right ramp: at width 640, column 320 gets 320*255/640 =
            // 127. Chroma bytes alternate 100 and 160, so the frame is tinted rather than grey.
            frame[i] = (byte) (i < size.width * size.height ? i % size.width * 255 / size.width : 100 + i % 2 * 60);
        }
        shadowOf(CameraHolder.getCamera()).invokePreviewCallback(frame);
        // Runs main-looper tasks due within the next second, such as work the preview callback
        // posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The decor view has already been laid out by setup(), so its width and height give the
        // bitmap size.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight() + ", preview running: "
                + activity.cameraPreview.isPreviewing());
        print(screen);
        for (int id : new int[]{Strings.guide, Strings.tips}) {
            // showedToast is true if any toast with exactly that text has been shown since the
            // test began.
            System.out.println("Toast shown: " + app.getString(id) + ": " + ShadowToast.showedToast(app.getString(id)));
        }
    }

    /**
     * Walks the view tree depth-first and prints the class and text of each TextView, including
     * subclasses such as Button. A view that is INVISIBLE or GONE stops the walk, so its children
     * are never printed even if they are themselves visible.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
