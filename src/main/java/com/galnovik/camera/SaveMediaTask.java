/*
 * Decodes, rotates, crops, filters and writes one picture off the main thread. onPreExecute and
 * onPostExecute both run on the main thread and raise and lower the service's pending-save count
 * around the work. Once the count reaches zero with no screen bound, the service stops itself, and
 * the callback then gets whether the JPEG was written.
 */
package com.galnovik.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.galnovik.camera.callback.SaveCallback;
import com.galnovik.camera.request.MediaSaveRequest;
import com.galnovik.camera.util.CameraHolder;
import com.galnovik.camera.util.CameraUtils;
import com.galnovik.camera.util.Filters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves one picture on the service's executor: turned upright, cropped to a square for rotation
 * 1, filtered, written as a JPEG to the request's Uri or the save folder.
 */
public class SaveMediaTask extends AsyncTask<MediaSaveRequest, Void, Boolean> {

    private final MediaSaveService service;

    private final SaveCallback callback;

    public SaveMediaTask(MediaSaveService service, SaveCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        service.pendingSaves++;
    }

    @Override
    protected Boolean doInBackground(MediaSaveRequest... requests) {
        // Only the first request is used, so execute must be given at least one.
        MediaSaveRequest request = requests[0];
        Bitmap picture = BitmapFactory.decodeByteArray(request.data, 0, request.data.length);
        // A JPEG that does not decode gives false, and no file is written.
        if (picture == null) {
            return false;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int edge = Math.min(width, height);
        Matrix matrix = new Matrix();
        matrix.postRotate(CameraHolder.cameraOrientation);
        // For rotation 1 the centre square is cut out before rotating: a 4000×3000 picture gives
        // edge 3000 and a crop starting at (500, 0). Other rotations keep the whole frame. Both
        // turn by the camera's sensor orientation, with filtering on.
        Bitmap upright = request.rotation == 1
                ? Bitmap.createBitmap(picture, (width - edge) / 2, (height - edge) / 2, edge, edge, matrix, true)
                : Bitmap.createBitmap(picture, 0, 0, width, height, matrix, true);
        // The result is a fresh bitmap drawn through a Paint, because the colour filter only takes
        // effect when drawing.
        Bitmap result = Bitmap.createBitmap(upright.getWidth(), upright.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(Filters.get(request.filterPage, request.filterType));
        new Canvas(result).drawBitmap(upright, 0, 0, paint);
        // A capture request's Uri takes the place of the save folder. try-with-resources closes
        // the stream whether or not compress succeeds.
        try (OutputStream out = request.outputUri != null
                ? service.getContentResolver().openOutputStream(request.outputUri)
                : new FileOutputStream(new File(CameraUtils.getSaveDirectory(), request.fileName))) {
            // Quality 95 of 100. compress reports false when the write fails.
            return result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        service.pendingSaves--;
        // Stops only when no screen is bound and no save is left pending, so a bound screen keeps
        // the service running.
        if (!service.bound && service.pendingSaves <= 0) {
            service.stopSelf();
        }
        callback.onSaveFinished(success);
    }
}
