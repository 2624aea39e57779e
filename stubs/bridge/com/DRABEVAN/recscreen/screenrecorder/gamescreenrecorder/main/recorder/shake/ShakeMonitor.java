package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.shake;

/*
 * Temporary compile stand-in for the app's shake detection (shake/ShakeDetector under
 * src/main/java, which the floating window calls ShakeMonitor), left out of the build until the
 * shake part comes in. Until then a shake does nothing. Delete this file then.
 */
public class ShakeMonitor {

    public static void start() {
    }

    public static void stop() {
    }
}
