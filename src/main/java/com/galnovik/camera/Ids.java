/*
 * Each constant holds the generated R.id value of the same name. Classes such as
 * CameraControlPanel look up the views they pass to findViewById here.
 */
package com.galnovik.camera;

/** View ids used by the code. */
public final class Ids {
    public static final int camera_preview = R.id.camera_preview;
    public static final int confactor_view = R.id.confactor_view;
    public static final int filter_grid = R.id.filter_grid;
    public static final int drawing_view = R.id.drawing_view;
    public static final int focus_image = R.id.focus_image;
    public static final int mode_label = R.id.mode_label;
    public static final int timer_button = R.id.timer_button;
    public static final int filter_button = R.id.filter_button;
    public static final int shutter_button = R.id.shutter_button;
    public static final int settings_button = R.id.settings_button;
}
