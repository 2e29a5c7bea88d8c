package com.galnovik.camera;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the tapped cell's filter for the preview, the panel and the next pictures, then hides the
 * grid.
 */
public class FilterGridClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;

    public FilterGridClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is the filter type within the page being shown.
        activity.filterType = position;
        activity.cameraPreview.setFilterType(position);
        activity.controlPanel.setFilterType(position);
        // Hidden only after the preview and panel carry the new filter.
        activity.hideFilterGrid();
    }
}
