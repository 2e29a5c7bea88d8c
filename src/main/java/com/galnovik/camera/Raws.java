package com.galnovik.camera;

/** Raw resources used by the code. */
public final class Raws {
    /**
     * Alias of R.raw.shutter.
     */
    public static final int shutter = R.raw.shutter;
}
