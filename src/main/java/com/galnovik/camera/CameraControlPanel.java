/*
 * Wires the bottom-bar views to the camera screen and keeps its own copies of countdown, filter
 * type, filter page and the taken-frame flag. init must run after the activity's layout is set,
 * since it looks up views and then fills the mode label and filter button from CameraSettings.
 * onStart then loads the countdown from the activity's settings. Clicks route to the activity: the
 * shutter picks immediate or background capture by the activity's mode, and the timer cycles and
 * stores the countdown. Page changes go through showFilterPage, which moves the grid and the
 * button together.
 */
package com.galnovik.camera;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnovik.camera.util.CameraSettings;
import com.galnovik.camera.util.Filters;

/**
 * The bottom bar of the camera screen: shutter, filter, timer and settings buttons and the mode
 * label. It also knows whether mode 0's taken frame is showing.
 */
public class CameraControlPanel implements View.OnClickListener {

    /**
     * Countdown choices in seconds, cycled by the timer button. The stored countdown must be one
     * of these values for the search in onClick to stop inside the array.
     */
    private static final int[] COUNT_DOWNS = {0, 3, 5, 10};

    /**
     * Label strings indexed by camera mode, so setCameraMode accepts only modes 0 to 2.
     */
    private static final int[] MODE_NAMES = {Strings.mode_snap, Strings.mode_photo, Strings.mode_square};

    private final MainActivity activity;

    private TextView modeLabel;

    private TextView timerButton;

    private TextView filterButton;

    /**
     * Seconds to wait before a background capture; CaptureThread reads it through getCountDown.
     */
    private int countDown;

    private int filterType;

    private int filterPage;

    /**
     * True while mode 0's taken frame is on screen instead of the live preview.
     */
    private boolean pictureTaken;

    public CameraControlPanel(MainActivity activity) {
        this.activity = activity;
    }

    public void init() {
        modeLabel = activity.findViewById(Ids.mode_label);
        timerButton = activity.findViewById(Ids.timer_button);
        filterButton = activity.findViewById(Ids.filter_button);
        for (int id : new int[]{Ids.timer_button, Ids.filter_button, Ids.shutter_button, Ids.settings_button}) {
            activity.findViewById(id).setOnClickListener(this);
        }
        // This needs modeLabel from the lines above. The two filter fields are loaded before
        // updateFilterMode reads them.
        setCameraMode(CameraSettings.getInstance().getCameraMode());
        filterType = CameraSettings.getInstance().getFilterType();
        filterPage = CameraSettings.getInstance().getFilterPageNum();
        updateFilterMode();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Ids.shutter_button) {
            // Mode 0 shoots at once and shows the frame; the other modes wait out the countdown.
            if (activity.cameraMode == 0) {
                activity.capturePhoto();
            } else {
                activity.captureInBackground();
            }
        } else if (id == Ids.timer_button) {
            // Finds the index of the current countdown, then steps to the next one with
            // wrap-around: 0 → 3 → 5 → 10 → 0.
            int next = 0;
            while (COUNT_DOWNS[next] != countDown) {
                next++;
            }
            countDown = COUNT_DOWNS[(next + 1) % COUNT_DOWNS.length];
            // Stored so that onStart restores the same countdown the next time the screen starts.
            activity.settings.putInt("countDownTime", countDown);
            showCountDown();
        } else if (id == Ids.filter_button) {
            activity.toggleCameraMode();
        } else if (id == Ids.settings_button) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    private void showCountDown() {
        // A countdown of 0 shows the off text; any other value is passed as the format argument,
        // e.g. 5 seconds.
        timerButton.setText(countDown == 0 ? activity.getString(Strings.timer_off) : activity.getString(Strings.timer, countDown));
    }

    public void onStart() {
        // Defaults to 0, timer off, when nothing was stored.
        countDown = activity.settings.getInt("countDownTime", 0);
        showCountDown();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTouchUp() {
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCameraMode(int cameraMode) {
        modeLabel.setText(MODE_NAMES[cameraMode]);
    }

    public void animateModeForward() {
        animateMode(1);
    }

    public void animateModeBackward() {
        animateMode(-1);
    }

    /** Slides the mode label in from the side the mode came from; mode switches wait for it. */
    private void animateMode(int direction) {
        ModeSwitchGuard.getInstance().setBusy(true);
        // The label starts half its width to the side given by direction and slides back to 0 over
        // 300 ms. A 200 px label moving forward starts at +100.
        modeLabel.setTranslationX(direction * modeLabel.getWidth() / 2F);
        modeLabel.animate().translationX(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ModeSwitchGuard.getInstance().setBusy(false);
            }
        });
    }

    /** The filter button is selected in filter mode and names the filter, with the page there. */
    public void updateFilterMode() {
        boolean filterMode = CameraSettings.getInstance().isFilterMode();
        filterButton.setSelected(filterMode);
        // Names are indexed [page][type], so filterPage and filterType must both be valid indexes
        // into Filters.NAMES.
        String name = Filters.NAMES[filterPage][filterType];
        // In filter mode, page 0 of 3 pages shows the name followed by " 1/3". Outside filter mode
        // only the name shows.
        filterButton.setText(filterMode ? name + " " + (filterPage + 1) + "/" + Filters.NAMES.length : name);
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        updateFilterMode();
    }

    public void nextFilterPage(int filterPage) {
        // The argument, not the field, is the base, and pages wrap: with 3 pages, page 2 goes to
        // 0.
        showFilterPage((filterPage + 1) % Filters.NAMES.length);
    }

    public void previousFilterPage(int filterPage) {
        // Adding the page count before the modulo keeps the result non-negative: page 0 of 3 gives
        // (0 + 3 − 1) % 3 = 2.
        showFilterPage((filterPage + Filters.NAMES.length - 1) % Filters.NAMES.length);
    }

    private void showFilterPage(int filterPage) {
        this.filterPage = filterPage;
        // The grid, the field and the button change together, so the button's page number matches
        // the page shown.
        activity.filterGrid.showPage(filterPage);
        updateFilterMode();
    }

    public void setPictureTaken(boolean pictureTaken) {
        this.pictureTaken = pictureTaken;
    }

    public boolean isLastFrameShowing() {
        return pictureTaken;
    }

    /** Ends the showing of mode 0's taken frame: the preview runs again. */
    public void resumeCapture() {
        // The flag clears first, so isLastFrameShowing reports false once the live preview is
        // back.
        pictureTaken = false;
        activity.cameraPreview.resumePreview();
    }
}
