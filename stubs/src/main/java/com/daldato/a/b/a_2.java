// Stand-in for the daldato device info helper (com.daldato.a.b.a_2). Written from the app's
// callers only (ScreenEncoder appends both values to a telemetry label).
package com.daldato.a.b;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Two plain values about the app, for a telemetry label.
 */
public class a_2 {

    /**
     * @return the app's package name
     */
    public static String k(Context context) {
        return context.getPackageName();
    }

    /**
     * @return the app's version name, or "" when it cannot be read
     */
    public static String l(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
