package com.galnovik.camera;

/** Layout resources used by the code. */
public final class Layouts {
    /**
     * Alias of R.layout.activity_main.
     */
    public static final int activity_main = R.layout.activity_main;
}
