/*
 * Renders the held camera's preview itself. Each NV21 frame arrives in onPreviewFrame and is
 * converted into a reused ARGB bitmap, which onDraw paints rotated by the camera orientation
 * through a colour filter from Filters. A SurfaceTexture that is never drawn gives the camera its
 * output target. Mode, filter type, page and grid flag are plain fields that the next draw reads,
 * and all four listeners must be set before resume, pause or a mode switch reports to them.
 */
package com.galnovik.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.camera.PreviewFocusListener;
import com.galnovik.camera.PreviewStateListener;
import com.galnovik.camera.PreviewTouchListener;
import com.galnovik.camera.PreviewZoomListener;
import com.galnovik.camera.util.CameraHolder;
import com.galnovik.camera.util.CameraSettings;
import com.galnovik.camera.util.Filters;

import java.io.IOException;

/**
 * Draws the camera's preview frames with the chosen filter; while the filter grid shows, a 3x3
 * mosaic of the page's filters under the grid's cells. Touches are left to the activity.
 */
public class CameraPreview extends View implements Camera.PreviewCallback {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private SurfaceTexture texture;

    /**
     * Reallocated together with pixels whenever the preview size changes; while it is null, onDraw
     * draws nothing.
     */
    private Bitmap frame;

    private int[] pixels;

    private int frameWidth;

    private int frameHeight;

    /**
     * 0 draws the unfiltered cell (type 4); any other value uses filterType.
     */
    private int cameraMode;

    private int filterType;

    /**
     * Starts from the page CameraSettings holds when the view is built; the page methods then
     * replace it.
     */
    private int filterPage = CameraSettings.getInstance().getFilterPageNum();

    /**
     * Set by resumePreview and cleared by pausePreview, so repeated pauses notify the listeners
     * only once.
     */
    private boolean previewing;

    private boolean gridShowing;

    private PreviewFocusListener focusListener;

    private PreviewZoomListener zoomListener;

    private PreviewTouchListener touchListener;

    private PreviewStateListener stateListener;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        invalidate();
    }

    public void setPreviewFocusListener(PreviewFocusListener listener) {
        this.focusListener = listener;
    }

    public void setPreviewZoomListener(PreviewZoomListener listener) {
        this.zoomListener = listener;
    }

    public void setPreviewTouchListener(PreviewTouchListener listener) {
        this.touchListener = listener;
    }

    public void setPreviewStateListener(PreviewStateListener listener) {
        this.stateListener = listener;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Starts the preview of the camera that CameraHolder holds now, if any. */
    public void resumePreview() {
        Camera camera = CameraHolder.getCamera();
        if (camera == null) {
            return;
        }
        if (texture == null) {
            // Texture name 0 is only a placeholder; frames reach this view through the preview
            // callback, not through this texture.
            texture = new SurfaceTexture(0);
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            // If the camera rejects the texture, the preview stays stopped and no listener is
            // told.
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // The frame size is stored before callbacks start, because onPreviewFrame sizes its
        // buffers from these fields.
        frameWidth = params.getPreviewSize().width;
        frameHeight = params.getPreviewSize().height;
        camera.setPreviewCallback(this);
        camera.startPreview();
        previewing = true;
        // zoomListener and stateListener must already be set, or this throws a
        // NullPointerException after the preview has started.
        zoomListener.onZoomChanged(params.getZoom());
        stateListener.onPreviewStateChanged(true);
    }

    public void pausePreview() {
        Camera camera = CameraHolder.getCamera();
        if (camera != null) {
            // Clearing the callback before stopping means no further frames are handed to this
            // view.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        if (previewing) {
            previewing = false;
            focusListener.onFocusReset();
            stateListener.onPreviewStateChanged(false);
        }
    }

    /**
     * Forward and backward do the same thing: they store the mode, reset focus, re-announce the
     * current previewing state and redraw.
     */
    public void switchModeForward(int cameraMode) {
        switchMode(cameraMode);
    }

    public void switchModeBackward(int cameraMode) {
        switchMode(cameraMode);
    }

    private void switchMode(int cameraMode) {
        this.cameraMode = cameraMode;
        focusListener.onFocusReset();
        stateListener.onPreviewStateChanged(previewing);
        invalidate();
    }

    /**
     * With the grid shown, onDraw switches to the 3x3 mosaic; the mode is kept for when the grid
     * hides.
     */
    public void switchFilterMode(int cameraMode, boolean filterMode) {
        this.cameraMode = cameraMode;
        this.gridShowing = filterMode;
        invalidate();
    }

    public void onFilterGridHidden() {
        gridShowing = false;
        invalidate();
    }

    public boolean canSwitchFilterPage() {
        return gridShowing;
    }

    public void nextFilterPage(int filterPage) {
        // Wraps from the page passed in, not from the field: with two pages, 0 becomes 1 and 1
        // becomes 0.
        this.filterPage = (filterPage + 1) % Filters.NAMES.length;
        invalidate();
    }

    public void previousFilterPage(int filterPage) {
        // Adding NAMES.length before the modulo keeps the result non-negative: page 0 gives (0 + 2
        // - 1) % 2 = 1.
        this.filterPage = (filterPage + Filters.NAMES.length - 1) % Filters.NAMES.length;
        invalidate();
    }

    /** The centred square that mode 2 keeps. */
    public Rect getPreviewRect() {
        // For a 1080x1920 view, edge is 1080, left is 0 and top is 420, giving the square (0, 420,
        // 1080, 1500).
        int edge = Math.min(getWidth(), getHeight());
        int left = (getWidth() - edge) / 2;
        int top = (getHeight() - edge) / 2;
        return new Rect(left, top, left + edge, top + edge);
    }

    public void setPictureFileName(String fileName) {
        // The file name is exposed only as the content description, where accessibility services
        // and tests can read it.
        setContentDescription(fileName);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported; returning false means the rest of the gesture is not
        // delivered to this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchListener.onPreviewTouched();
        }
        return false;
    }

    /** Turns an NV21 frame into the bitmap that is drawn, reused while the frame size stays. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (frame == null || frame.getWidth() != frameWidth || frame.getHeight() != frameHeight) {
            // NV21 holds width*height luma bytes followed by interleaved V/U at half resolution,
            // so data must hold width*height*3/2 bytes.
            pixels = new int[frameWidth * frameHeight];
            frame = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        }
        for (int row = 0; row < frameHeight; row++) {
            for (int col = 0; col < frameWidth; col++) {
                int luma = data[row * frameWidth + col] & 0xFF;
                // Each 2x2 block of pixels shares one V,U pair: the chroma row is row/2 and the
                // pair starts at the even column. For width 640, row 3 and col 5, that is luma
                // size + 640 + 4.
                int chroma = frameWidth * frameHeight + (row >> 1) * frameWidth + (col & ~1);
                // In NV21, V comes before U; both are centred on zero by subtracting 128.
                int v = (data[chroma] & 0xFF) - 128;
                int u = (data[chroma + 1] & 0xFF) - 128;
                // Uses BT.601 YUV-to-RGB coefficients; each channel is clamped to 0..255 and
                // packed with full alpha.
                pixels[row * frameWidth + col] = 0xFF000000 | channel(luma + 1.402F * v) << 16
                        | channel(luma - 0.344F * u - 0.714F * v) << 8 | channel(luma + 1.772F * u);
            }
        }
        frame.setPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
        invalidate();
    }

    private static int channel(float value) {
        // The cast truncates before clamping: 300.7 gives 255, and -3.2 gives -3 and then 0.
        return Math.max(0, Math.min(255, (int) value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        if (gridShowing) {
            // Cells are squares of side width/3, so the mosaic is three cells tall whatever the
            // view's height. Types run in reading order, with 0 at the top left and 4 in the
            // centre.
            int cell = getWidth() / 3;
            for (int type = 0; type < 9; type++) {
                int left = type % 3 * cell;
                int top = type / 3 * cell;
                drawFrame(canvas, new Rect(left, top, left + cell, top + cell), type);
            }
        } else {
            // Mode 0 ignores filterType and always draws type 4, the unfiltered cell.
            drawFrame(canvas, new Rect(0, 0, getWidth(), getHeight()), cameraMode == 0 ? 4 : filterType);
        }
    }

    /** Draws the frame turned upright into the cell, through the filter of the type. */
    private void drawFrame(Canvas canvas, Rect cell, int type) {
        paint.setColorFilter(Filters.get(filterPage, type));
        // For a 90 or 270 degree orientation, the bitmap is laid out with width and height
        // swapped, so after the rotation it covers the cell.
        boolean sideways = CameraHolder.cameraOrientation % 180 != 0;
        float width = sideways ? cell.height() : cell.width();
        float height = sideways ? cell.width() : cell.height();
        // save/restore undo the clip, translation and rotation, so each mosaic cell starts from
        // the untransformed canvas.
        canvas.save();
        canvas.clipRect(cell);
        canvas.translate(cell.exactCenterX(), cell.exactCenterY());
        canvas.rotate(CameraHolder.cameraOrientation);
        // The frame is scaled to the rotated cell's size regardless of its own aspect ratio; the
        // clip stops it drawing outside the cell.
        canvas.drawBitmap(frame, null, new RectF(-width / 2, -height / 2, width / 2, height / 2), paint);
        canvas.restore();
    }
}
