/*
 * Posted to the window's handler so that running it dismisses the HeadsUpWindow.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

class HideRunnable implements Runnable {
    final HeadsUpWindow window;

    HideRunnable(HeadsUpWindow window) {
        this.window = window;
    }

    public void run() {
        this.window.dismiss();
    }
}
