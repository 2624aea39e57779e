package com.pelrabex.android;

import android.content.Context;

/**
 * Looks up resources by name in the app's own package, so this code needs no R class. An unknown
 * name gives 0.
 */
public final class ViewHelper {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
