package com.galnovik.camera;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the settings a context and remembers the names of the pictures taken.
 */
public class CameraApplication extends Application {

    private static CameraApplication instance;

    private static String lastPictureName;

    private static final List<String> pictureNames = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until the application is created; CameraSettings reads its store through this
        // instance.
        instance = this;
    }

    public static CameraApplication getInstance() {
        return instance;
    }

    public static void setLastPictureName(String name) {
        lastPictureName = name;
    }

    public static void addPictureName(String name) {
        // Names are kept in the order added, for the life of the process.
        pictureNames.add(name);
    }
}
