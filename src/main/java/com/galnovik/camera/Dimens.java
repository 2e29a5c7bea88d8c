package com.galnovik.camera;

/** Dimension resources used by the code. */
public final class Dimens {
    /**
     * Alias of R.dimen.top_padding.
     */
    public static final int top_padding = R.dimen.top_padding;
}
