package com.selleto.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtil {

    /**
     * True when this app (or the app calling it) holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
