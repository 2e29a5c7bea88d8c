/*
 * Aliases for the string resources, each holding the generated R.string value of the same name.
 * Other classes in the package pass them to getString or to toasts and dialogs.
 */
package com.galnovik.camera;

/** String resources used by the code. */
public final class Strings {
    public static final int camera_error_title = R.string.camera_error_title;
    public static final int camera_error_message = R.string.camera_error_message;
    public static final int storage_title = R.string.storage_title;
    public static final int storage_message = R.string.storage_message;
    public static final int ok = R.string.ok;
    public static final int focus_not_supported = R.string.focus_not_supported;
    public static final int zoom_not_supported = R.string.zoom_not_supported;
    public static final int press_back_again = R.string.press_back_again;
    public static final int save_failed = R.string.save_failed;
    public static final int guide = R.string.guide;
    public static final int tips = R.string.tips;
    public static final int timer_off = R.string.timer_off;
    /**
     * Takes the countdown seconds as a format argument, as CameraControlPanel passes them to
     * getString.
     */
    public static final int timer = R.string.timer;
    public static final int mode_snap = R.string.mode_snap;
    public static final int mode_photo = R.string.mode_photo;
    public static final int mode_square = R.string.mode_square;
    public static final int touch_take_picture = R.string.touch_take_picture;
    public static final int shutter_sound = R.string.shutter_sound;
}
