/*
 * Robolectric tests of camera modes and filters with AppHost.JpegCamera installed as the camera
 * shadow. They cover swiping between modes 0 to 2, the square frame of the mode one swipe reaches,
 * the frozen last frame in mode 0, and choosing a filter from the paged grid. The filter test
 * checks the choice on a synthetic preview and a saved picture, then checks the back-press
 * sequence and that a new launch restores it. computePreviewBounds is checked against several
 * preview sizes and with no camera. Saved pictures are read back through CaptureTest.savedPicture.
 */
package com.galnovik.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.galnovik.camera.util.CameraHolder;
import com.galnovik.camera.util.CameraSettings;
import com.galnovik.camera.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.JpegCamera.class)
public class ModeFilterTest extends AppHost {

    /**
     * The new size is written back through setParameters, so later getParameters calls, and the
     * activity, see it.
     */
    static void setPreviewSize(int width, int height) {
        Camera.Parameters params = CameraHolder.getCamera().getParameters();
        params.setPreviewSize(width, height);
        CameraHolder.getCamera().setParameters(params);
    }

    /**
     * True when red and green each lie within 7 of blue: (120, 125, 122) is grey, (200, 100, 100)
     * is not.
     */
    static boolean grey(int color) {
        return Math.abs(Color.red(color) - Color.blue(color)) < 8 && Math.abs(Color.green(color) - Color.blue(color)) < 8;
    }

    @Test
    public void swipesMoveModeWithinZeroToTwo() {
        MainActivity activity = launch();
        TextView label = activity.findViewById(Ids.mode_label);
        int[] expected = {2, 2, 1, 0, 0};
        // A swipe from 250 to 50 raises the mode and one from 50 to 250 lowers it. The trace 2, 2,
        // 1, 0, 0 shows the mode stays at 2 and at 0 instead of wrapping.
        float[][] swipes = {{250, 50}, {250, 50}, {50, 250}, {50, 250}, {50, 250}};
        for (int i = 0; i < swipes.length; i++) {
            swipe(activity, swipes[i][0], swipes[i][1]);
            assertEquals(expected[i], activity.cameraMode);
            // The activity field and the CameraSettings singleton must agree after every swipe.
            assertEquals(expected[i], CameraSettings.getInstance().getCameraMode());
        }
        // Mode 0, where the swipes end, is labelled Snap.
        assertEquals("Snap", label.getText().toString());
    }

    @Test
    public void squareModeFramesAndSavesASquareThatFitsTheScreen() throws Exception {
        MainActivity activity = launch();
        // A 16:9 preview, so a square frame has to cut into the longer side.
        setPreviewSize(1280, 720);
        // From the starting mode, one raising swipe reaches mode 2, as the first swipe in the
        // previous test shows.
        swipe(activity, 250, 50);
        Bitmap frame = draw(activity.findViewById(Ids.confactor_view));
        int across = 0;
        int down = 0;
        for (int i = 0; i < frame.getWidth(); i++) {
            // Transparent pixels on the middle row and middle column measure the opening left in
            // the overlay.
            across += Color.alpha(frame.getPixel(i, frame.getHeight() / 2)) == 0 ? 1 : 0;
        }
        for (int i = 0; i < frame.getHeight(); i++) {
            down += Color.alpha(frame.getPixel(frame.getWidth() / 2, i)) == 0 ? 1 : 0;
        }
        // At least part of the middle row must be covered, so the opening is narrower than the
        // view.
        assertTrue(across < frame.getWidth());
        // The ints widen to doubles, so the opening's width and height may differ by up to 2
        // pixels.
        assertEquals(across, down, 2);
        activity.findViewById(Ids.shutter_button).performClick();
        Bitmap picture = CaptureTest.savedPicture();
        assertEquals(picture.getWidth(), picture.getHeight());
    }

    @Test
    public void modeZeroShowsUnfilteredTakenFrameUntilATouch() throws Exception {
        PreferenceStore.getInstance(app).putInt("cameraMode", 0);
        // Filter type 0 is stored as well, yet the saved picture must still not be grey.
        PreferenceStore.getInstance(app).putInt("filterType", 0);
        MainActivity activity = launch();
        activity.findViewById(Ids.shutter_button).performClick();
        assertFalse(grey(CaptureTest.savedPicture().getPixel(20, 20)));
        assertTrue(activity.controlPanel.isLastFrameShowing());
        // After a mode 0 capture the last frame stays on screen and the camera stops previewing; a
        // tap restores both.
        assertFalse(shadowOf(CameraHolder.getCamera()).isPreviewing());
        tap(activity, 160, 200);
        assertFalse(activity.controlPanel.isLastFrameShowing());
        assertTrue(shadowOf(CameraHolder.getCamera()).isPreviewing());
    }

    @Test
    public void filterGridPicksPageAndCellForPreviewAndPictureAndBackLeaves() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(Ids.filter_button).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.filterGrid.getVisibility());
        // While the filter grid is up, the swipe changes the filter page rather than the camera
        // mode.
        swipe(activity, 250, 50);
        assertEquals(1, CameraSettings.getInstance().getFilterPageNum());
        assertEquals("Noir", ((TextView) activity.filterGrid.getChildAt(0)).getText().toString());
        // The tap lands on the first cell of page 1, whose label is Noir; it selects filter type 0
        // and makes the grid INVISIBLE.
        tap(activity, 20, 20);
        assertEquals(0, activity.filterType);
        assertEquals(View.INVISIBLE, activity.filterGrid.getVisibility());

        Camera.Size size = CameraHolder.getCamera().getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 120);
        // Uniform luma 120 with every chroma byte at 200 decodes to a tinted colour, so a grey
        // pixel shows the filter was applied.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 200);
        shadowOf(CameraHolder.getCamera()).invokePreviewCallback(frame);
        assertTrue(grey(draw(activity.cameraPreview).getPixel(100, 100)));
        activity.findViewById(Ids.shutter_button).performClick();
        assertTrue(grey(CaptureTest.savedPicture().getPixel(20, 20)));

        activity.onBackPressed();
        // After the first back press the grid becomes GONE and filter mode ends.
        idle();
        assertFalse(CameraSettings.getInstance().isFilterMode());
        assertEquals(View.GONE, activity.filterGrid.getVisibility());
        activity.onBackPressed();
        // The next two presses are the warn-then-exit pair that SettingsLifecycleTest checks.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A fresh activity must restore filter type 0 and page 1 from stored settings.
        MainActivity next = launch(new android.content.Intent()).get();
        assertEquals(0, next.filterType);
        assertEquals(1, next.filterPageNum);
    }

    @Test
    public void previewBoundsKeepThePreviewRatio() {
        PreferenceStore.getInstance(app).putInt("screenWidth", 1080);
        PreferenceStore.getInstance(app).putInt("screenHeight", 1800);
        MainActivity activity = launch();
        int[][] sizes = {{640, 480}, {1280, 720}, {3000, 1800}};
        // Each bound keeps the preview ratio inside 1080x1800 with the camera width along the
        // screen height: 640x480 gives 1080*640/480 = 1440 tall, 1280x720 gives 1800*720/1280 =
        // 1012.5, truncated to 1012, and 3000x1800 fits exactly at 1080x1800.
        int[][] bounds = {{1080, 1440}, {1012, 1800}, {1080, 1800}};
        for (int i = 0; i < sizes.length; i++) {
            setPreviewSize(sizes[i][0], sizes[i][1]);
            assertArrayEquals(bounds[i], activity.computePreviewBounds());
        }
        CameraHolder.release();
        // With the camera released the bounds fall back to the full stored screen size.
        assertArrayEquals(new int[]{1080, 1800}, activity.computePreviewBounds());
    }
}
