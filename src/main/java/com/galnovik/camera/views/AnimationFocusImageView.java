/*
 * Shows the ring at full opacity, then fades it to transparent over 400 ms. The view stays VISIBLE
 * afterwards and is hidden only by its alpha.
 */
package com.galnovik.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shutter animation: the ring flashes and fades.
 */
public class AnimationFocusImageView extends ImageView {

    public AnimationFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        setVisibility(VISIBLE);
        setAlpha(1F);
        animate().alpha(0F).setDuration(400);
    }
}
