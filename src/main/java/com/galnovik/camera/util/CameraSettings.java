/*
 * A singleton front for four persisted camera values: mode, filter type, filter page and filter
 * mode. Each getter and setter looks up the PreferenceStore of the application instance on every
 * call, so CameraApplication.onCreate must have run first.
 */
package com.galnovik.camera.util;

import com.galnovik.camera.CameraApplication;

/**
 * Camera mode, filter type, filter page and filter mode, kept in the PreferenceStore.
 */
public class CameraSettings {

    private static final CameraSettings instance = new CameraSettings();

    public static CameraSettings getInstance() {
        return instance;
    }

    private PreferenceStore store() {
        return PreferenceStore.getInstance(CameraApplication.getInstance());
    }

    public int getCameraMode() {
        // Mode 1 when nothing is stored. Valid modes index the three mode names in
        // CameraControlPanel.
        return store().getInt("cameraMode", 1);
    }

    public void setCameraMode(int cameraMode) {
        store().putInt("cameraMode", cameraMode);
    }

    public int getFilterType() {
        // By default filter type 4 on page 0; the two must together index a valid filter.
        return store().getInt("filterType", 4);
    }

    public int getFilterPageNum() {
        return store().getInt("filterPageNum", 0);
    }

    public void setFilterPageNum(int filterPageNum) {
        store().putInt("filterPageNum", filterPageNum);
    }

    public boolean isFilterMode() {
        return store().getBoolean("filterMode", false);
    }

    public void setFilterMode(boolean filterMode) {
        store().putBoolean("filterMode", filterMode);
    }
}
