/*
 * Lists a filter page's names in a grid and makes its cells square by giving each a minimum height
 * of a third of the screen width. It forwards item clicks to a FilterGridClickListener and does no
 * touch handling of its own.
 */
package com.galnovik.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.camera.FilterGridClickListener;
import com.galnovik.camera.util.Filters;

/**
 * The 3x3 grid of a page's filter names, in square cells over the preview's mosaic. It leaves
 * touches to the activity, which maps them to cells.
 */
public class CameraFilterChoiceGrideView extends GridView {

    public CameraFilterChoiceGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterClickListener(FilterGridClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * A new adapter per call replaces the previous page entirely; filterPage indexes
     * Filters.NAMES, so only 0 and 1 are valid.
     */
    public void showPage(int filterPage) {
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, Filters.NAMES[filterPage]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                // A third of the display width matches CameraPreview's cell side of getWidth() / 3
                // when both span the screen width, so each name sits over its mosaic tile.
                cell.setMinHeight(getResources().getDisplayMetrics().widthPixels / 3);
                return cell;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skipping the GridView's own handling means taps neither scroll the grid nor select a
        // cell here.
        return false;
    }
}
