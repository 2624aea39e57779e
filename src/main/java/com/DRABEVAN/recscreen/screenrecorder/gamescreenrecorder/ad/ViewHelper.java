package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

/**
 * Looks up resources by name in the app's own package (for the ad and splash code, which has no
 * R import), and writes the ad debug log. An unknown name gives 0.
 */
public final class ViewHelper {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    static void log(String message) {
        Logger.debug("Ad", message);
    }
}
