/*
 * Checks tap-to-focus, pinch zoom and the focus-area arithmetic. Taps and pinches go through
 * MainActivity.dispatchTouchEvent. Results are read from the shadow camera's parameters, from
 * toasts and from the drawing view's pixels. Camera limits are changed through shadows after
 * launch but before the gesture. The final test calls FocusAreaCalculator directly with a matrix
 * that maps a 200x200 preview onto -1000..1000.
 */
package com.galnovik.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnovik.camera.util.CameraHolder;
import com.galnovik.camera.util.FocusAreaCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusZoomTest extends AppHost {

    /**
     * Any non-transparent pixel counts as a mark, so the ring is detected without knowing where it
     * was drawn.
     */
    static boolean marked(MainActivity activity) {
        int[] pixels = new int[activity.drawingView.getWidth() * activity.drawingView.getHeight()];
        draw(activity.drawingView).getPixels(pixels, 0, activity.drawingView.getWidth(), 0, 0, activity.drawingView.getWidth(), activity.drawingView.getHeight());
        for (int pixel : pixels) {
            if (pixel != 0) {
                return true;
            }
        }
        return false;
    }

    /** Two fingers on a horizontal line, spread apart from the first distance to the second. */
    static void pinch(MainActivity activity, int from, int to) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first finger keeps the default id 0; the second gets id 1.
        ids[1].id = 1;
        // Each row is an action and the spread between the fingers: first finger down, second down
        // at index 1, one move to the new spread, second up, first up.
        int[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, from},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, to}, {MotionEvent.ACTION_UP, to}};
        for (int[] step : steps) {
            // DOWN and UP carry one pointer; the other steps carry two.
            int fingers = step[0] == MotionEvent.ACTION_DOWN || step[0] == MotionEvent.ACTION_UP ? 1 : 2;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 10;
            // Finger 0 stays at x = 10 and finger 1 sits the spread further right, so their
            // distance equals step[1].
            coords[1].x = 10 + step[1];
            coords[0].y = coords[1].y = 200;
            long now = SystemClock.uptimeMillis();
            // After the coordinates come meta state and button state 0, x and y precision 1, then
            // device id, edge flags, source and flags all 0.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], fingers, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void tapFocusesAndMeteringAroundItAndTheResultClearsTheMark() {
        MainActivity activity = launch();
        Camera camera = CameraHolder.getCamera();
        Camera.Parameters params = camera.getParameters();
        // Allowing one focus area and one metering area lets the tap set both.
        shadowOf(params).setMaxNumFocusAreas(1);
        shadowOf(params).setMaxNumMeteringAreas(1);
        tap(activity, 160, 200);
        Rect focus = camera.getParameters().getFocusAreas().get(0).rect;
        Rect metering = camera.getParameters().getMeteringAreas().get(0).rect;
        // The metering rectangle encloses the focus rectangle and is strictly wider, so it is a
        // larger area around the same tap.
        assertTrue(metering.contains(focus) && metering.width() > focus.width());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertTrue(marked(activity));
        // Ending autofocus must clear the ring and the in-progress flag.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertFalse(marked(activity));
        assertFalse(activity.focusInProgress);
    }

    @Test
    public void tapWithoutFocusAreasSaysFocusNotSupported() {
        MainActivity activity = launch();
        // Zero focus areas means the tap yields a toast instead of focusing.
        shadowOf(CameraHolder.getCamera().getParameters()).setMaxNumFocusAreas(0);
        tap(activity, 160, 200);
        assertTrue(ShadowToast.showedToast(app.getString(Strings.focus_not_supported)));
    }

    @Test
    public void pinchZoomsInProportionBoundedByMaxZoom() {
        addBackCamera();
        Camera probe = Camera.open(0);
        // Limits are set on a probe camera opened before launch; the assert on maxZoom then shows
        // the launched activity sees max zoom 30.
        probe.getParameters().set("zoom-supported", "true");
        probe.getParameters().set("max-zoom", "30");
        probe.release();
        MainActivity activity = launch(new android.content.Intent()).get();
        assertEquals(30, CameraHolder.maxZoom);
        pinch(activity, 100, 132);
        // A spread from 100 to 132 pixels gives zoom 3; the next pinch, from 10 to 300, is held at
        // the maximum of 30.
        assertEquals(3, CameraHolder.getCamera().getParameters().getZoom());
        pinch(activity, 10, 300);
        assertEquals(30, CameraHolder.getCamera().getParameters().getZoom());
    }

    @Test
    public void pinchWithoutZoomSaysZoomNotSupported() {
        MainActivity activity = launch();
        pinch(activity, 100, 200);
        // A camera without zoom support answers a pinch with a toast.
        assertTrue(ShadowToast.showedToast(app.getString(Strings.zoom_not_supported)));
    }

    @Test
    public void areaIsScaledMappedAndClamped() {
        Matrix matrix = new Matrix();
        // FILL maps the 200x200 square onto -1000..1000: each axis is scaled by 10 and then
        // shifted by -1000.
        matrix.setRectToRect(new RectF(0, 0, 200, 200), new RectF(-1000, -1000, 1000, 1000), Matrix.ScaleToFit.FILL);
        // Tap (100, 100) with coefficient 1 gives half = 200 / 10 = 20, so the area is 80..120,
        // which maps to 80 * 10 - 1000 = -200 through 200.
        assertEquals(new Rect(-200, -200, 200, 200), FocusAreaCalculator.calculateArea(100, 100, 1F, 200, 200, matrix));
        // Coefficient 1.5 gives half 30, so 70..130 maps to -300..300.
        assertEquals(new Rect(-300, -300, 300, 300), FocusAreaCalculator.calculateArea(100, 100, 1.5F, 200, 200, matrix));
        // At the corner, the area -20..20 maps to -1200..-800, and clamping moves the left and top
        // edges to -1000.
        assertEquals(new Rect(-1000, -1000, -800, -800), FocusAreaCalculator.calculateArea(0, 0, 1F, 200, 200, matrix));
    }
}
