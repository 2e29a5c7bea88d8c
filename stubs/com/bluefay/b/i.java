package com.bluefay.b;

import android.util.Log;

/** Stand-in for the bluefay framework's logger, which is not available. */
public class i {

    public static void a(String format, Object... args) {
        Log.d("bluefay", args.length == 0 ? format : String.format(format, args));
    }
}
