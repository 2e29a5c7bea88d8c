package com.galnovik.camera.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The filters, two pages of nine, for both the preview and the saved pictures. The centre cell
 * (type 4) of each page is the unfiltered picture.
 */
public final class Filters {

    public static final String[][] NAMES = {
            {"Mono", "Sepia", "Warm", "Cool", "Normal", "Vivid", "Faded", "Rose", "Lime"},
            {"Noir", "Gold", "Ice", "Mint", "Normal", "Pop", "Dusk", "Ocean", "Sunset"}};

    /** Saturation, then red, green and blue scales, of each filter. */
    private static final float[][][] VALUES = {
            {{0, 1, 1, 1}, {0, 1.07F, 0.74F, 0.43F}, {1, 1.1F, 1, 0.85F}, {1, 0.85F, 1, 1.15F}, {1, 1, 1, 1},
                    {1.8F, 1, 1, 1}, {0.5F, 1, 1, 1}, {1, 1.15F, 0.9F, 1}, {1, 0.9F, 1.15F, 0.9F}},
            {{0, 0.8F, 0.8F, 0.8F}, {1, 1.15F, 1.05F, 0.7F}, {0.6F, 0.9F, 1, 1.2F}, {1, 0.85F, 1.1F, 1}, {1, 1, 1, 1},
                    {2.5F, 1, 1, 1}, {0.8F, 0.9F, 0.8F, 1}, {1, 0.7F, 0.9F, 1.2F}, {1.2F, 1.2F, 0.85F, 0.7F}}};

    /**
     * Builds a new filter on each call: saturation first, then the channel scales. Page must be 0
     * or 1 and type 0 to 8, or the array lookup throws.
     */
    public static ColorMatrixColorFilter get(int page, int type) {
        float[] values = VALUES[page][type];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(values[0]);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(values[1], values[2], values[3], 1);
        // postConcat puts the scale after the saturation, so a grey filter such as Sepia
        // (saturation 0) still comes out tinted.
        matrix.postConcat(scale);
        return new ColorMatrixColorFilter(matrix);
    }
}
