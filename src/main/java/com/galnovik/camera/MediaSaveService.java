/*
 * Runs photo saves in the background for a bound activity. saveMedia wraps each request in a
 * SaveMediaTask and queues it on a single-thread executor, so saves run one at a time in the order
 * they arrive. The service stops itself on unbind when pendingSaves is 0 or less, and onDestroy
 * shuts the executor down.
 */
package com.galnovik.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnovik.camera.callback.SaveCallback;
import com.galnovik.camera.request.MediaSaveRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 保存照片等文件的服务
 */
public class MediaSaveService extends Service {
    
    private MediaSaveBinder binder = new MediaSaveBinder(this);
    
    /**
     * Created in onCreate with one thread. shutdown in onDestroy lets queued tasks finish but
     * accepts no new ones.
     */
    private ExecutorService executor;
    
    int pendingSaves = 0;
    
    boolean bound = false;
    
    
    
    // pub methods
    
    public final void saveMedia(MediaSaveRequest request, SaveCallback callback) {
        // Once pendingSaves exceeds 125, requests are dropped and their callback is never called.
        if (pendingSaves <= 125) {
            SaveMediaTask saveMediaTask = new SaveMediaTask(this, callback);
            saveMediaTask.executeOnExecutor(executor, request);
        }
    }
    
    
    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        if (pendingSaves <= 0) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    
    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newFixedThreadPool(1);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    
}
