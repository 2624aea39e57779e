package com.selleto.android;

import android.util.Log;

/**
 * Log output of the Selleto code, written only while loggingEnabled is true.
 */
public final class SelletoLogger {
    public static boolean loggingEnabled = false;

    public static void info(String message) {
        if (loggingEnabled) {
            Log.i("Selleto", message);
        }
    }
}
