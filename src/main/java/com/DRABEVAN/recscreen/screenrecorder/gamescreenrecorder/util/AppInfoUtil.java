/*
 * Finds the name of a foreground process from the ActivityManager's list of running app processes.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppInfoUtil {

    /**
     * The process in the foreground, as far as the system tells; empty when it tells none.
     */
    public static String getForegroundProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first foreground entry, in the order the list gives, wins; any later
                // foreground entries are ignored.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return process.processName;
                }
            }
        }
        // Also reached when the system returns null instead of a list.
        return "";
    }
}
