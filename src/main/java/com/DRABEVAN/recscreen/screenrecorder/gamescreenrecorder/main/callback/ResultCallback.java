package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.callback;

/**
 * Told once an action has been carried out, and whether it succeeded.
 */
public interface ResultCallback {
    void onResult(boolean result);
}
