/*
 * Wraps the application's default SharedPreferences in one cached static instance. Its typed
 * getters return the caller's default when a key is absent, and its putters write through apply().
 * getInstance must come first, and it builds a new store whenever the application context it is
 * given differs from the cached one.
 */
package com.galnovik.camera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, which the settings screen writes too. One store per
 * application.
 */
public class PreferenceStore {

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static PreferenceStore instance;

    private final Context context;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // Keying on the application context rather than the caller's context keeps the static
        // instance from holding an activity, and a new application gets a fresh store.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PreferenceStore(application);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this call already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
