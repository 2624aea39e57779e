package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Context;

/*
 * Temporary compile stand-in for the app's own FloatingWindowManager (under src/main/java), which
 * cannot be built until the floating-window classes it needs exist. Until then the app has no
 * floating window: none shows and none records. Delete this file when the real class comes into
 * the build (the build then reports the class twice).
 */
public class FloatingWindowManager {
    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    public static FloatingWindowManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isCenterShowing() {
        return false;
    }

    public boolean isOverlayShowing() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    public void hideMenu(boolean stopOverlay) {
    }

    public void showWindowWithOptions(boolean checkMenu, boolean checkOverlay, String reason) {
    }
}
